/*
 * Runs the sign-up screen: it validates the form, builds a PostSignUpData with device details and
 * posts it through Retrofit, then logs the new member in with the same email and password.
 * onSignUpClick checks the fields in a fixed order and stops at the first error. register reports
 * a successful sign-up to several analytics libraries before calling login, and login's callback
 * hands the first user record to saveUserData, which stores it as JSON in preferences and sets
 * shared flags in Utils. The progress dialog that register opens stays up across both requests and
 * is dismissed by whichever callback ends the flow. signUpResponse carries the register result
 * over to login.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.apsalar.sdk.Apsalar;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.others.LoginResponse;
import com.ralvivik.others.PostSignUpData;
import com.ralvivik.others.SignUpResponse;
import com.ralvivik.others.UserData;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SignUpActivity extends BaseActivity {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.radio_male)
    RadioButton radioMale;
    @Bind(R.id.radio_female)
    RadioButton radioFemale;
    @Bind(R.id.layout_input_referral_code)
    TextInputLayout textInputLayoutReferralCode;
    @Bind(R.id.et_referral_code)
    EditText etReferralCode;
    @Bind(R.id.layout_referral)
    LinearLayout layoutReferral;
    /**
     * Set in register's callback and read again in login's callback to decide how the screen
     * finishes; it stays null until a register response with a body arrives.
     */
    private SignUpResponse signUpResponse;
    /**
     * Created once in onCreate and reused for the sign-up event in register and the login event in
     * saveUserData.
     */
    private AppEventsLogger mAppEventsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        // The callbacks and the Utils dialogs below all use context, so it is assigned here before
        // any of them can run.
        context = this;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            getSupportActionBar().setCustomView(R.layout.custom_logo);
        }

        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("SignUpActivity");
        // Sent in onCreate, so one screen-view hit goes out per creation of the activity; the
        // per-visit open and close events are handled in onStart and onStop.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mAppEventsLogger = AppEventsLogger.newLogger(context);

        // The referral section is shown only while Utils.isReferAndEarnActive is true.
        // onSignUpClick tests the same flag again before reading a code, so a hidden section never
        // contributes one.
        if (Utils.isReferAndEarnActive) {
            layoutReferral.setVisibility(View.VISIBLE);
        } else {
            layoutReferral.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the code input only while the box is checked. onSignUpClick tests that visibility, not
     * the checkbox, to decide whether a code is required.
     */
    @OnCheckedChanged(R.id.cb_got_a_referral_code)
    public void onChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            textInputLayoutReferralCode.setVisibility(View.VISIBLE);
        } else {
            textInputLayoutReferralCode.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the call still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_sign_up)
    public void onSignUpClick(View view) {
        // Validation runs name, email, mobile, password, gender, then referral code. Each step
        // clears that field's old error before testing it, and the first failure sets an error and
        // ends the method. Later fields keep whatever error they showed before: an empty email
        // together with a bad mobile marks only the email.
        String name = etName.getText().toString().trim();
        if (name.length() == 0) {
            etName.setError(getString(R.string.error_name_empty));
        } else {
            etName.setError(null);
            if (!Utils.isValidName(name)) {
                etName.setError(getString(R.string.error_name_not_valid));
            } else {
                etName.setError(null);
                String email = etEmail.getText().toString().trim();
                if (email.length() == 0) {
                    etEmail.setError(getString(R.string.error_email_empty));
                } else {
                    etEmail.setError(null);
                    if (!Utils.isValidEmail(email)) {
                        etEmail.setError(getString(R.string.error_email_not_valid));
                    } else {
                        etEmail.setError(null);
                        String mobile = etMobile.getText().toString().trim();
                        if (mobile.length() == 0) {
                            etMobile.setError(getString(R.string.error_mobile_empty));
                        } else {
                            etMobile.setError(null);
                            if (!Utils.isValidMobileNo(mobile)) {
                                etMobile.setError(getString(R.string.error_mobile_not_valid));
                            } else {
                                etMobile.setError(null);
                                String password = etPassword.getText().toString().trim();
                                if (password.length() == 0) {
                                    etPassword.setError(getString(R.string.error_password_empty));
                                } else {
                                    etPassword.setError(null);
                                    if (!Utils.isValidPassword(password)) {
                                        etPassword.setError(getString(R.string.error_password_not_valid));
                                    } else {
                                        etPassword.setError(null);
                                        // Neither option checked shows a dialog instead of a field
                                        // error. Otherwise gender starts as Female and becomes
                                        // Male only when radioMale is checked.
                                        if (!radioMale.isChecked() && !radioFemale.isChecked()) {
                                            Utils.showAlertDialog(context, getString(R.string.error_gender_select));
                                        } else {
                                            String gender = "Female";
                                            if (radioMale.isChecked()) {
                                                gender = "Male";
                                            }
                                            final PostSignUpData postSignUpData = new PostSignUpData(name, email, password, mobile, gender);
                                            // The version name and the Android id may be null
                                            // here, while the IMEI falls back to "0"; see the
                                            // helpers at the end of the class.
                                            postSignUpData.setAppVersion(getVersionName());
                                            postSignUpData.setDeviceId(getAndroidId());
                                            postSignUpData.setImeiNo(getImeiNo());
                                            // A code is required only when the feature flag is on
                                            // and the user has opened the input by checking the
                                            // box; otherwise any text in the field is ignored.
                                            if (Utils.isReferAndEarnActive && textInputLayoutReferralCode.getVisibility() == View.VISIBLE) {
                                                etReferralCode.setError(null);
                                                String referralCode = etReferralCode.getText().toString().trim();
                                                // Non-numeric or out-of-range input counts as an invalid code
                                                int referralNumber;
                                                try {
                                                    referralNumber = referralCode.length() > 0 ? Integer.parseInt(referralCode) : 0;
                                                } catch (NumberFormatException e) {
                                                    referralNumber = 0;
                                                }
                                                // Accepts only positive integers. "007" parses to 7
                                                // and is sent, while "-5" parses to -5 and an empty
                                                // field gives 0, and both of those are rejected.
                                                if (referralCode.length() > 0 && referralNumber > 0) {
                                                    postSignUpData.setReferralCode(referralNumber);
                                                } else {
                                                    // On rejection the field is cleared and the method
                                                    // returns before any network call, so nothing is
                                                    // sent.
                                                    etReferralCode.setText("");
                                                    etReferralCode.setError("Enter valid referral code");
                                                    return;
                                                }
                                            }

                                            // Connectivity is checked only after every field has
                                            // passed, so an offline user still sees validation
                                            // errors first.
                                            if (Utils.networkAvailable(context)) {
                                                register(postSignUpData);
                                            } else {
                                                Utils.showNoInterNetConnectionDialog(context, null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void register(final PostSignUpData postSignUpData) {
        // This dialog stays up until the whole flow ends. Every branch below that does not go on
        // to login dismisses it itself.
        showProgressDialog();
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().register(postSignUpData).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Response<SignUpResponse> response, Retrofit retrofitInstance) {
                // A non-successful reply and an empty body both end in the generic retry alert.
                if (response.isSuccess() && response.body() != null) {
                    signUpResponse = response.body();
                    // On success the event goes to each analytics library with the submitted
                    // values. login then reuses the same email and password, and the dialog stays
                    // open for it.
                    if (signUpResponse.isRegsuccess()) {
                        mAppEventsLogger.logEvent("SignUp");

                        Apsalar.event("SignUp", "key", "VASData", "user", postSignUpData.getName());
                        Apsalar.setGender(postSignUpData.getGender());

                        AdWordsConversionReporter.reportWithConversionId(context, "YOUR_ADWORDS_CONVERSION_ID", "YOUR_SIGNUP_CONVERSION_LABEL", "0.00", true);
                        JSONObject prop = new JSONObject();
                        try {
                            prop.put("name", postSignUpData.getName());
                            prop.put("gender", postSignUpData.getGender());
                            prop.put("mobile", postSignUpData.getMobile());
                            prop.put("email", postSignUpData.getEmail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MoEHelper.getInstance(context).trackEvent("SignUp", prop);

                        AttributeBuilder vizBuilder = new AttributeBuilder.Builder().addAttribute("name", postSignUpData.getName()).addAttribute("gender", postSignUpData.getGender()).addAttribute("mobile", postSignUpData.getMobile()).addAttribute("email", postSignUpData.getEmail()).build();
                        EvnoliaHelper.getInstance(context).logEvent("SignUp", vizBuilder);

                        login(postSignUpData.getEmail(), postSignUpData.getPassword());
                    } else if (signUpResponse.isExistingUser()) {
                        dismissProgressDialog();
                        if (signUpResponse.getMessage() != null && signUpResponse.getMessage().length() > 0) {
                            Utils.showAlertDialog(context, signUpResponse.getMessage());
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.already_registered, postSignUpData.getEmail()));
                        }
                    } else {
                        // Any other outcome shows the server message only when it has text. With
                        // an empty or null message, the dialog closes and nothing else appears.
                        dismissProgressDialog();
                        if (signUpResponse.getMessage() != null && signUpResponse.getMessage().length() > 0) {
                            Utils.showAlertDialog(context, signUpResponse.getMessage());
                        }
                    }
                } else {
                    dismissProgressDialog();
                    Utils.showAlertDialog(context, getString(R.string.please_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport or conversion failures close the dialog, print the trace and show the
                // retry alert.
                dismissProgressDialog();
                t.printStackTrace();
                Utils.showAlertDialog(context, getString(R.string.please_try_again));
            }
        });
    }

    private void login(final String email, String password) {
        // Uses getServiceInstanceWithOutHeader rather than the instance register uses. The dialog
        // opened in register is still showing when this request starts.
        ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().login(email, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response, Retrofit retrofitInstance) {
                // The dialog is dismissed first on every response, because this callback is where
                // the register flow ends.
                dismissProgressDialog();
                LoginResponse loginResponse = response.body();
                // Requires a successful reply with at least one user record. Otherwise login_error
                // is shown and the screen stays open.
                if (response.isSuccess() && loginResponse != null && loginResponse.getUserDetail() != null && loginResponse.getUserDetail().size() > 0) {
                    saveUserData(loginResponse.getUserDetail());
                    if (signUpResponse != null) {
                        // Only the new-and-registered case finishes the screen. With a non-empty
                        // message it waits for the dialog button before returning RESULT_OK; with
                        // no message it returns RESULT_OK at once.
                        if (!signUpResponse.isExistingUser() && signUpResponse.isRegsuccess()) {
                            if (signUpResponse.getMessage() != null && signUpResponse.getMessage().length() > 0) {
                                Utils.showAlertDialog(context, "Hi " + loginResponse.getUserDetail().get(0).getMemberName(), signUpResponse.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } else if (signUpResponse.isExistingUser() && !signUpResponse.isRegsuccess()) {
                            Utils.showAlertDialog(context, signUpResponse.getMessage(), null);
                        } else if (!signUpResponse.isExistingUser() && !signUpResponse.isRegsuccess()) {
                            Utils.showAlertDialog(context, signUpResponse.getMessage(), null);
                        }
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.login_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed login closes the dialog and prints the trace, without showing an alert.
                dismissProgressDialog();
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads only the first record; login calls this only after checking that the list is
     * non-empty. Shared state is updated first (the points balance, the saved user and
     * Utils.isLoggedInUser), then the login is reported to the analytics libraries.
     */
    private void saveUserData(ArrayList<LoginResponse.UserDetail> userDetailList) {
        LoginResponse.UserDetail userDetail = userDetailList.get(0);

        Utils.redeemPoints = userDetail.getTotalPoints();

        UserData userData = new UserData();
        userData.setMemberId(userDetail.getMemberId());
        userData.setName(userDetail.getMemberName());
        userData.setEmail(userDetail.getMemberEmail());
        userData.setMobile(userDetail.getMobile());
        userData.setGender(userDetail.getGender());

        // The user is kept as a Gson JSON string under the SavedUser key in app preferences.
        AppPreferenceManager.getInstance(context).saveString("SavedUser", new Gson().toJson(userData));
        Utils.isLoggedInUser = true;

        MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", userDetail.getMemberId());
        MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", userDetail.getMemberEmail());
        MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_NAME", userDetail.getMemberName());

        mAppEventsLogger.logEvent("Login");

        AttributeBuilder vizBuilder = new AttributeBuilder.Builder().addAttribute("email", userDetail.getMemberEmail()).addAttribute("id", String.valueOf(userData.getMemberId())).addAttribute("mobile", userData.getMobile()).addAttribute("gender", userDetail.getGender()).build();
        EvnoliaHelper.getInstance(context).logEvent("Login", vizBuilder);

        JSONObject newJson = new JSONObject();
        try {
            newJson.put("email", userDetail.getMemberEmail());
            newJson.put("id", String.valueOf(userDetail.getMemberId()));
            newJson.put("mobile", String.valueOf(userDetail.getMobile()));
            newJson.put("gender", userData.getGender());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MoEHelper.getInstance(context).trackEvent("Login", newJson);

        Apsalar.setGender(userData.getGender());
        MoEHelper.getInstance(context).setUserAttribute("Login", true);
        Apsalar.event("Login", "key", "VASData", "email", userData.getEmail(), "id", userData.getMemberId(), "mobile", userData.getMobile());

        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);

        mTracker.send(new HitBuilders.EventBuilder()
                .setAction("LoginActivity")
                .setCategory("Login")
                .setLabel(userData.getEmail())
                .build());

        AdWordsConversionReporter.reportWithConversionId(context, "YOUR_ADWORDS_CONVERSION_ID", "YOUR_LOGIN_CONVERSION_LABEL", "0.00", true);

        // The member id, mobile and email are pushed to the data layer Base64-encoded with
        // NO_WRAP, so no line breaks are added. getMobile and getEmail must be non-null here, or
        // getBytes throws.
        TagManager.getInstance(context).getDataLayer()
                .pushEvent("tvc_userid_data", DataLayer.mapOf(
                        "user_id", Base64.encodeToString(String.valueOf(userData.getMemberId()).getBytes(), Base64.NO_WRAP),
                        "ph_no", Base64.encodeToString(userData.getMobile().getBytes(), Base64.NO_WRAP),
                        "email_id", Base64.encodeToString(userData.getEmail().getBytes(), Base64.NO_WRAP)));

        JSONObject prop = new JSONObject();
        try {
            prop.put("gender", userData.getGender());
            prop.put("mobile", userData.getMobile());
            prop.put("userId", userData.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the close event in onStop, so each start and stop of the screen is reported
        // once.
        Utils.pushOpenScreenEvent(this, "SignUpActivity", Utils.getGCM(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(this, "SignUpActivity");
    }

    /**
     * Returns null if the package lookup throws, and onSignUpClick passes that value straight to
     * setAppVersion.
     */
    private String getVersionName() {
        String version = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Falls back to "0" when the telephony service gives no id or any call throws, for example a
     * SecurityException without the phone-state permission, so the result is never null.
     */
    private String getImeiNo() {
        String imeiNo = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imeiNo = telephonyManager.getDeviceId();
            if (imeiNo == null) {
                imeiNo = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeiNo;
    }

    /**
     * Returns null on any exception; unlike getImeiNo, there is no fallback value.
     */
    private String getAndroidId() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
