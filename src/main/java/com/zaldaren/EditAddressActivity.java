/*
 * Lets the user enter a new delivery address or edit one passed in the intent extra "address".
 * Once the pin code field holds six characters, a remote lookup fills the locality spinner, city
 * and state, and stores the list that both the spinner and isValid index into. Saving runs
 * isValid, which also settles the locality value, then inserts or updates the address. Guests
 * (memberId 0) are written to the local database; members go through the remote service. Both
 * paths finish with RESULT_OK on success. Back, up and cancel all go through onBackPressed.
 */
package com.zaldaren;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.dao.AddressController;
import com.dao.DBHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.JToast;
import com.helper.Utils;
import com.helper.Validator;
import com.helper.ZaldarenServices;
import com.ralvivik.address.MemberAddress;
import com.ralvivik.address.MembersAddressData;
import com.ralvivik.others.PinCodeData;
import com.ralvivik.others.PinCodeDataResponse;
import com.ralvivik.others.UserData;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EditAddressActivity extends BaseActivity {

    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_city)
    EditText etCity;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pin_code)
    EditText etPinCode;
    @Bind(R.id.et_state)
    EditText etState;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.et_others)
    EditText etOthers;
    /**
     * Set true only when an address arrived in the extras; it makes save call updateAddress
     * instead of addAddress.
     */
    boolean isToUpdate;
    @Bind(R.id.layout_locality)
    LinearLayout layoutLocality;
    /**
     * The saved member's email, or the guest email; only addAddress uses it, since updates keep
     * the email of the edited address.
     */
    private String emailId;
    /**
     * Zero marks a guest and sends saves to the local database instead of the remote service.
     */
    private int memberId;
    private MembersAddressData mAdd;
    private SQLiteDatabase db;
    /**
     * Null until a lookup returns a non-zero city id; then it holds "Select", the towns, and
     * "Others" last, or just "Others" when there are no towns.
     */
    private ArrayList<String> localityList;
    /**
     * Holds the edited address's locality so the first lookup can preselect it; isValid overwrites
     * it with the chosen value before saving.
     */
    private String locality="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Address");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
        }

        // Obtain the shared Tracker instance.
        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("EditAddressActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        db = DBHelper.getInstance(context, true);
        UserData userData = Utils.getSavedUser(this);
        // A missing user or a member id of zero or below is treated as a guest.
        if (userData != null && userData.getMemberId() > 0) {
            memberId = userData.getMemberId();
            emailId = userData.getEmail();
        } else {
            memberId = 0;
            emailId = Utils.guestUserEmail;
        }


        // setData runs before the pin watcher below is attached, so its setText on the pin field
        // starts no second lookup; setData starts its own lookup with preselection on.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAdd = (MembersAddressData) bundle.getSerializable("address");
            if (mAdd != null) {
                getSupportActionBar().setTitle("Edit Address");
                isToUpdate = true;
                setData();
            }
        }

        etPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pin = s.toString();
                // Only a length of exactly six starts a lookup: "56001" does nothing, while the
                // sixth digit giving "560012" sends one request, and each later edit back to six
                // characters sends another.
                if (pin.length() == 6) {
                    // setLocality is false, so a typed pin never preselects the stored locality.
                    getPinCodeData(Integer.parseInt(pin), 0,false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnItemSelected(R.id.spinner)
    public void onItemSelected(int position) {
        // The position indexes localityList, the same list the spinner adapter was built from, so
        // the two must stay in step.
        if (localityList.get(position).equalsIgnoreCase("Others")) {
            etOthers.setVisibility(View.VISIBLE);
        } else {
            etOthers.setVisibility(View.GONE);
        }
    }

    private void setData() {
        etName.setText(mAdd.getName());
        etAddress.setText(mAdd.getAddress());
        etPhone.setText(mAdd.getMobileNo());
        etPinCode.setText(mAdd.getPinCode());
        locality = mAdd.getLocality();
        // Passing true makes the response select the stored locality, or put it in etOthers when
        // the new list lacks it.
        getPinCodeData(Integer.parseInt(mAdd.getPinCode()), 0,true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back, the up arrow and cancel all end here, so every one of them reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows a progress dialog and sends the pin with a one-element partner id list. Whether the
     * call succeeds or fails, the dialog is dismissed. A response with a city id of zero clears
     * the pin and alerts the user; any other response rebuilds the locality list and fills city
     * and state.
     */
    private void getPinCodeData(int pinCode, int mpPartnerId,final boolean setLocality) {
        showProgressDialog();
        ArrayList<Integer> mpPartnerIdList = new ArrayList<>();
        mpPartnerIdList.add(mpPartnerId);
        PinCodeData pinCodeData = new PinCodeData(pinCode, true, mpPartnerIdList);
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().
                fetchPinCodeData(pinCodeData).enqueue(new Callback<PinCodeDataResponse>() {
            @Override
            public void onResponse(Response<PinCodeDataResponse> response, Retrofit retrofitInstance) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    PinCodeDataResponse pinCodeDataResponse = response.body();
                    if (pinCodeDataResponse != null) {
                        // A city id of zero means the service cannot deliver there; clearing the
                        // pin leaves a length of 0, so the watcher starts no new lookup.
                        if (pinCodeDataResponse.getCityId() == 0) {
                            etPinCode.setText("");
                            Utils.showAlertDialog(context, getString(R.string.not_able_to_deliver));
                        } else {
                            localityList = pinCodeDataResponse.getTown();
                            if (localityList != null && localityList.size() > 0) {
                                // Example: towns [A, B] become [Select, A, B, Others], leaving
                                // position 0 as the placeholder that isValid rejects.
                                localityList.add(0, "Select");
                                localityList.add("Others");
                            } else {
                                // With no towns the list is just [Others], so position 0 is
                                // "Others" and the user must type the locality.
                                localityList = new ArrayList<>();
                                localityList.add("Others");
                            }
                            layoutLocality.setVisibility(View.VISIBLE);
                            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout
                                    .simple_list_item_1, localityList));
                            // Example: a stored "B" is found at index 2 and selected; a stored
                            // "Foo" is not found, so "Others" is selected and "Foo" goes into
                            // etOthers.
                            if (setLocality && locality!=null &&!locality.isEmpty()){
                                assert localityList != null;
                                int position = localityList.indexOf(locality);
                                if (position>-1){
                                    spinner.setSelection(position);
                                    etOthers.setVisibility(View.GONE);
                                } else {
                                    spinner.setSelection(localityList.indexOf("Others"));
                                    etOthers.setVisibility(View.VISIBLE);
                                    etOthers.setText(locality);
                                }
                            }
                            // City and state are shown with camelCase, so "BANGALORE" becomes
                            // "Bangalore".
                            String city = pinCodeDataResponse.getCity();
                            if (city!=null)
                                etCity.setText(camelCase(city));
                            String state = pinCodeDataResponse.getState();
                            if (state!=null)
                                etState.setText(camelCase(state));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the dialog is dismissed; the spinner and fields keep whatever an
                // earlier lookup left.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed so it also sets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_cancel)
    public void cancelAddress() {
        onBackPressed();
    }

    @OnClick(R.id.tv_save)
    public void saveAddress() {
        // isValid must run first because it sets locality, which updateAddress and addAddress both
        // read.
        if (isValid()) {
            if (isToUpdate)
                updateAddress();
            else
                addAddress();
        }
    }

    private boolean isValid() {
        boolean status = false;
        // The && chain short-circuits, so validation stops at the first field that fails.
        boolean fieldsValid = Validator.isValidName(etName) &&
                Validator.isNotEmpty(etAddress,getString(R.string.error_address_empty)) &&
                Validator.validPhone(etPhone) &&
                Validator.validPincode(etPinCode);
        if (fieldsValid){
            // With the list [Others], position 0 is "Others" and its field is visible, so this
            // placeholder check does not block. Before a pin lookup has filled the list, nothing
            // is selected (-1).
            if (etOthers.getVisibility() == View.GONE &&
                    spinner.getSelectedItemPosition() <= 0){
                JToast.makeText(context,"Select locality",Toast.LENGTH_LONG).show();
            } else if (localityList.get(spinner.getSelectedItemPosition()).
                    equalsIgnoreCase("Others") && etOthers.getText().toString().trim().length() < 3){
                etOthers.setError("Enter valid locality");
            } else {
                etOthers.setError(null);
                // A visible etOthers means "Others" was picked, so the typed text is saved instead
                // of the literal word "Others".
                if (etOthers.getVisibility() == View.VISIBLE)
                    locality = etOthers.getText().toString().trim();
                else
                    locality = localityList.get(spinner.getSelectedItemPosition());
                // The result is true only when both city and state are non-empty.
                status = Validator.isNotEmpty(etCity) && Validator.isNotEmpty(etState);
            }
        }
        return status;
    }

    private void updateAddress() {
        // An update keeps the stored address id and email from mAdd and takes every other value
        // from the form and the current memberId.
        MemberAddress address = new MemberAddress(String.valueOf(mAdd.getMemberAddressId()),
                String.valueOf(memberId), etName.getText().toString(), mAdd.getEmail(),
                etPhone.getText().toString(), etAddress.getText().toString(),
                etPinCode.getText().toString(), etCity.getText().toString(),
                etState.getText().toString(), locality);
        // For a guest the write to the local database happens at once, and the screen finishes
        // straight away with RESULT_OK.
        if (memberId == 0) {
            AddressController.update(db, address);
            JToast.makeText(this, "Address updated successfully", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            showProgressDialog();
            ZaldarenServices.getInstance().getServiceInstanceWithHeader().
                    updateAddress(address).enqueue(new Callback<MemberAddress>() {

                @Override
                public void onResponse(Response<MemberAddress> response, Retrofit retrofit) {
                    dismissProgressDialog();
                    // An unsuccessful response only dismisses the dialog and leaves the screen
                    // open with no result set; a transport failure instead finishes with
                    // RESULT_CANCELED.
                    if (response.isSuccess()) {
                        JToast.makeText(EditAddressActivity.this, "Address updated successfully",
                                Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    dismissProgressDialog();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    private void addAddress() {
        // A new address is sent with "0" as its address id and with emailId, the member's or the
        // guest's email.
        MemberAddress address = new MemberAddress("0", String.valueOf(memberId),
                etName.getText().toString(), emailId,
                etPhone.getText().toString(), etAddress.getText().toString(),
                etPinCode.getText().toString(), etCity.getText().toString(),
                etState.getText().toString(),locality);
        if (memberId == 0) {
            AddressController.insert(db, address);
            JToast.makeText(this, "Address added successfully", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            showProgressDialog();
            ZaldarenServices.getInstance().getServiceInstanceWithHeader().
                    addAddress(address).enqueue(new Callback<MemberAddress>() {

                @Override
                public void onResponse(Response<MemberAddress> response, Retrofit retrofit) {
                    dismissProgressDialog();
                    // As with update, an unsuccessful response keeps the screen open, while
                    // onFailure closes it as canceled.
                    if (response.isSuccess()) {
                        JToast.makeText(EditAddressActivity.this, "Address added successfully",
                                Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    dismissProgressDialog();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest of the whole string, so "NEW DELHI"
     * becomes "New delhi"; only the first word is capitalised.
     */
    private String camelCase(String area) {
        return area.substring(0, 1).toUpperCase() +
                area.substring(1).toLowerCase();
    }
}
