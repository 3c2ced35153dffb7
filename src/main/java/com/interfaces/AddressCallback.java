package com.interfaces;

import com.ralvivik.address.MemberAddress;
import com.ralvivik.address.MembersAddressData;

/**
 * Actions on a row of the address list.
 */
public interface AddressCallback {
    void delete(MemberAddress address);

    void edit(MembersAddressData addressData);

    void select(int position);
}
