/*
 * Shows the current user's delivery addresses, lets them add, edit, delete and select one, and
 * carries the selected address on to payment. A member's list comes from the server through
 * getAddresses, and a guest's from the local database table. Both paths end by rebuilding the list
 * adapter with the selection marked. The adapter reports taps back through the AddressCallback
 * methods delete, edit and select, which share addressList, selectedIndex and selectedAddressData
 * with the loaders. Adding and editing happen on EditAddressActivity, and an OK result from either
 * re-runs init to reload the list.
 */
package com.zaldaren;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldeto.AddressAdapter;
import com.dao.AddressController;
import com.dao.DBHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.AppPreferenceManager;
import com.helper.JToast;
import com.helper.RippleButton;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.interfaces.AddressCallback;
import com.ralvivik.address.Address;
import com.ralvivik.address.MemberAddress;
import com.ralvivik.address.MembersAddressData;
import com.ralvivik.others.UserData;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyAddresses extends BaseActivity implements AddressCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Request codes for EditAddressActivity; onActivityResult reloads on OK for both, but only a
     * cancelled add can close this screen.
     */
    private static final int REQUEST_CODE_ADD = 200;
    private static final int REQUEST_CODE_EDIT = 201;
    @Bind(R.id.layout_add_address)
    RelativeLayout layoutAddAddress;
    @Bind(R.id.choose_delivery_address)
    TextView tvChooseDeliveryAddress;
    @Bind(R.id.list)
    ListView listView;
    @Bind(R.id.btn_proceed_to_payment)
    RippleButton btnProceedToPayment;
    /**
     * Passed to every AddressAdapter; onCreate sets it true when the screen is opened for checkout
     * rather than from My Account.
     */
    boolean hideDelete = false;
    /**
     * Last server response, kept so onActivityResult can tell whether a member has any addresses.
     */
    private Address address;
    private ArrayList<MembersAddressData> addressList;
    private UserData userData;
    /**
     * Survives reloads: each load clamps it to the new list size and marks that entry, so the
     * choice is kept across edits and deletes.
     */
    private int selectedIndex = 0;
    private MembersAddressData selectedAddressData;

    private SQLiteDatabase db;

    /**
     * True when launched with the ByMyAccount extra; it hides the payment button and the
     * choose-address hint.
     */
    private boolean isByMyAccount = false;
    /**
     * Stays 0 for a guest, since only the member branch of init sets it.
     */
    private int memberId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("My Addresses");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
        }
        // Read before init runs, since init and both response paths consult it.
        isByMyAccount = getIntent().getBooleanExtra("ByMyAccount", false);

        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("MyAddresses");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        AppPreferenceManager.getInstance(context).saveString("lastPage", "MyAddresses");

        // Local database handle used for a guest's addresses in init and delete.
        db = DBHelper.getInstance(context, true);

        if (isByMyAccount) {
            btnProceedToPayment.setVisibility(View.GONE);
            hideDelete = false;
        } else {
            btnProceedToPayment.setVisibility(View.VISIBLE);
            hideDelete = true;
        }

        // Called last, after binding and the flags above, because init touches the bound views and
        // passes hideDelete to the adapter.
        init();
    }

    private void init() {
        userData = Utils.getSavedUser(MyAddresses.this);
        // A saved user means a member; the list is then fetched asynchronously and this method
        // returns before it arrives.
        if (userData != null) {
            memberId = userData.getMemberId();
            getAddresses(userData.getMemberId());
        } else {
            addressList = AddressController.getAllAddresses(db);
            if (addressList != null && addressList.size() > 0) {
                // At three or more stored addresses the add row is hidden, e.g. 3 entries hide it
                // and 2 show it.
                if (addressList.size() >= 3) {
                    layoutAddAddress.setVisibility(View.GONE);
                } else {
                    layoutAddAddress.setVisibility(View.VISIBLE);
                }
                if (!isByMyAccount) {
                    tvChooseDeliveryAddress.setVisibility(View.VISIBLE);
                }

                selectedAddressData = null;
                // Once the selected last address is deleted, the new last one is selected.
                selectedIndex = Math.min(selectedIndex, addressList.size() - 1);
                // Clears every flag and sets only the clamped index, e.g. selectedIndex 2 with a
                // list shrunk to 2 entries becomes min(2, 1) = 1.
                for (int i = 0; i < addressList.size(); i++) {
                    addressList.get(i).setSelected(false);
                    if (i == selectedIndex) {
                        addressList.get(i).setSelected(true);
                        selectedAddressData = addressList.get(i);
                    }
                }

                AddressAdapter mAddressAdapter = new AddressAdapter(context, addressList, memberId, isByMyAccount, hideDelete, this);
                listView.setAdapter(mAddressAdapter);
            } else {
                tvChooseDeliveryAddress.setVisibility(View.GONE);
                // An empty local list sends the user straight to the add screen; a cancelled add
                // then finishes this screen in onActivityResult.
                gotoActivity(EditAddressActivity.class, REQUEST_CODE_ADD);
            }
        }
    }

    private void getAddresses(int id) {
        // Both callbacks dismiss this dialog before doing anything else.
        showProgressDialog();
        ZaldarenServices
                .getInstance()
                .getServiceInstanceWithHeader()
                .getAddresses(id)
                .enqueue(new Callback<Address>() {
                    @Override
                    public void onResponse(Response<Address> response, Retrofit retrofitClient) {
                        dismissProgressDialog();
                        // Retrofit leaves the body null for an unsuccessful response, which falls
                        // to the else branch and opens the add screen.
                        address = response.body();
                        if (address != null && address.getMembersAddressData() != null && address.getMembersAddressData().size() > 0) {

                            ArrayList<MembersAddressData> tempAddressList = address.getMembersAddressData();
                            if (tempAddressList != null && tempAddressList.size() > 0) {
                                // Builds a fresh list, skipping any entry equal by
                                // MembersAddressData.equals to one already added, so a repeated
                                // server entry appears once.
                                addressList = new ArrayList<>();
                                for (int i = 0; i < tempAddressList.size(); i++) {
                                    MembersAddressData tempMembersAddressData = tempAddressList.get(i);
                                    if (!addressList.contains(tempMembersAddressData)) {
                                        addressList.add(tempMembersAddressData);
                                    }
                                }
                            }

                            if (addressList != null && addressList.size() >= 3) {
                                layoutAddAddress.setVisibility(View.GONE);
                            } else {
                                layoutAddAddress.setVisibility(View.VISIBLE);
                            }

                            if (addressList.size() > 0 && !isByMyAccount) {
                                tvChooseDeliveryAddress.setVisibility(View.VISIBLE);
                            } else {
                                tvChooseDeliveryAddress.setVisibility(View.GONE);
                            }

                            selectedAddressData = null;
                            // Same clamp as the guest path; the list is non-empty here, so the
                            // index is at least 0.
                            selectedIndex = Math.min(selectedIndex, addressList.size() - 1);
                            for (int i = 0; i < addressList.size(); i++) {
                                if (i == selectedIndex) {
                                    selectedAddressData = addressList.get(i);
                                    addressList.get(i).setSelected(true);
                                }
                            }
                            AddressAdapter mAddressAdapter = new AddressAdapter(context, addressList, memberId, isByMyAccount, hideDelete, MyAddresses.this);
                            listView.setAdapter(mAddressAdapter);
                        } else {
                            // A member with no addresses also goes straight to the add screen.
                            gotoActivity(EditAddressActivity.class, REQUEST_CODE_ADD);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        t.printStackTrace();
                        // On a network failure the previous list, if any, stays on screen.
                        JToast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // animate is inherited and runs after the default back handling.
        animate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow follows the same back path, including its animation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.layout_add_address)
    public void addAddress() {
        gotoActivity(EditAddressActivity.class, REQUEST_CODE_ADD);
    }

    @OnClick(R.id.btn_proceed_to_payment)
    public void onProceedToPayment() {
        // Reuses the extras this screen was started with and adds the selected address under
        // 'address'; with no extras the tap does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putSerializable("address", selectedAddressData);
            // CITRUSPAY, in any case, opens CitrusPaymentActivity; PAYU and every other value open
            // PaymentActivity.
            if (Utils.paymentGateway.equalsIgnoreCase("CITRUSPAY")) {
                goWithBundle(CitrusPaymentActivity.class, bundle);
            } else if (Utils.paymentGateway.equalsIgnoreCase("PAYU")) {
                goWithBundle(PaymentActivity.class, bundle);
            } else {
                goWithBundle(PaymentActivity.class, bundle);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from add or edit reloads through init, which keeps the selection by index.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD || requestCode == REQUEST_CODE_EDIT) {
                init();
            }
        } else if (requestCode == REQUEST_CODE_ADD) {
            // A guest's addresses come from the local table, a member's from the server's answer.
            if (userData == null ? addressList == null || addressList.isEmpty()
                    : address == null || address.getMembersAddressData() == null || address.getMembersAddressData().size() == 0) {
                // A cancelled add closes the screen only when there is still nothing to list, for
                // example the first visit where init jumped straight to the add screen; a
                // cancelled edit changes nothing.
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the close event sent in onStop.
        Utils.pushOpenScreenEvent(this, "MyAddresses", Utils.getGCM(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(this, "MyAddresses");
    }

    @Override
    public void delete(MemberAddress address) {
        // A member with a non-zero id deletes on the server and then reloads from it; anyone else
        // deletes the row locally and reloads at once.
        if (userData != null && userData.getMemberId() != 0) {
            showProgressDialog();
            ZaldarenServices
                    .getInstance()
                    .getServiceInstanceWithHeader()
                    .deleteAddress(address)
                    .enqueue(new Callback<MemberAddress>() {
                        @Override
                        public void onResponse(Response<MemberAddress> response, Retrofit retrofitClient) {
                            dismissProgressDialog();
                            if (response.isSuccess()) {
                                JToast.makeText(context, "Address deleted successfully", Toast.LENGTH_SHORT).show();
                                // The reload keeps selectedIndex, so deleting the selected last
                                // entry moves the selection to the new last one.
                                init();
                            } else {
                                // On an unsuccessful answer the list is left as it was.
                                JToast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            t.printStackTrace();
                            dismissProgressDialog();
                            JToast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            AddressController.deleteAddress(db, address);
            init();
        }

    }

    @Override
    public void edit(MembersAddressData addressData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", addressData);
        // REQUEST_CODE_EDIT makes an OK result from the editor reload the list.
        goToResultBundle(EditAddressActivity.class, bundle, REQUEST_CODE_EDIT);
    }

    @Override
    public void select(int position) {
        // position comes from the adapter and must be a valid index into addressList.
        selectedAddressData = addressList.get(position);
        selectedIndex = position;
        // Clears every flag and sets only the tapped one, e.g. tapping position 1 of three leaves
        // entries 0 and 2 unselected.
        for (int i = 0; i < addressList.size(); i++) {
            addressList.get(i).setSelected(false);
            if (i == selectedIndex) {
                addressList.get(i).setSelected(true);
            }
        }
        // A new adapter is set so the list redraws with the new flags.
        AddressAdapter mAddressAdapter = new AddressAdapter(context, addressList, memberId, isByMyAccount, hideDelete, MyAddresses.this);
        listView.setAdapter(mAddressAdapter);
    }
}
