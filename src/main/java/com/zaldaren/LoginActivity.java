/*
 * Runs the sign-in screen, where a user can log in with email and password, with Facebook, or as a
 * guest by email only, or can move on to sign-up or password reset. Email and Facebook logins end
 * in the same chain: a server login call returns user details, saveUserData stores them in
 * preferences and reports them to analytics, and fetchWishList downloads the member's wishlist.
 * processWishlistResponse then writes that wishlist to the local database, after which the screen
 * finishes with RESULT_OK. Guest login and a successful sign-up also finish with RESULT_OK, so the
 * caller learns that a login happened but not which kind. The guest tab appears only when the
 * starting intent carries the GuestUser extra set to true.
 */
package com.zaldaren;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apsalar.sdk.Apsalar;
import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.Debugger;
import com.helper.RippleButton;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.others.FavWishListData;
import com.ralvivik.others.LoginResponse;
import com.ralvivik.others.PostFbData;
import com.ralvivik.others.UserData;
import com.ralvivik.wishlist.GetWishlistDataResponse;
import com.ralvivik.wishlist.WishlistData;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Activity class for Login screen
 */
public class LoginActivity extends BaseActivity {
    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate; like the other
     * bound fields, it is null before that call.
     */
    @Bind(R.id.btn_login)
    RippleButton btnLogin;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.layout_login)
    LinearLayout layoutLogin;
    @Bind(R.id.card_guest)
    CardView cardGuest;
    @Bind(R.id.et_email_guest)
    EditText etEmailGuest;
    /**
     * Request code passed when starting sign-up and matched in onActivityResult to close this
     * screen after a successful registration.
     */
    private final int SIGN_UP_REQUEST_CODE = 1001;
    /**
     * Created in onCreate and given every activity result not handled as a sign-up result, so the
     * Facebook login flow can receive its outcome.
     */
    private CallbackManager callbackManager;
    /**
     * Created in onCreate; saveUserData uses it to log the Login app event.
     */
    private AppEventsLogger mAppEventsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised and the callback manager created before the layout is set, so
        // onFbLogInClick and onActivityResult always find a ready callbackManager.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks up views in the inflated layout and
        // fails if a required id is missing.
        ButterKnife.bind(this);
        // context is inherited from BaseActivity; the click handlers and network callbacks here
        // use it for toasts, dialogs, preferences and analytics.
        context = this;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The title is turned off just above, so only this custom logo view shows in the
            // action bar.
            getSupportActionBar().setCustomView(R.layout.custom_logo);
        }
        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("LoginActivity");
        // The screen view hit is sent from onCreate, so an activity recreated after a rotation
        // reports it again.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mAppEventsLogger = AppEventsLogger.newLogger(context);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the email and password form and any other tab shows the guest email
                // card, so exactly one of the two is visible after each selection.
                if (tab.getPosition() == 0) {
                    layoutLogin.setVisibility(View.VISIBLE);
                    cardGuest.setVisibility(View.GONE);
                } else {
                    layoutLogin.setVisibility(View.GONE);
                    cardGuest.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Without the GuestUser extra the tab bar is hidden and the user stays on the default
        // login form.
        boolean offerGuest = getIntent().getBooleanExtra("GuestUser", false);
        if (offerGuest) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the layout's login IME action or a hardware Enter key (IME_NULL) submits
                // the form as if the login button were pressed. Returning false leaves the
                // keyboard's default handling in place.
                if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
                    onLogInClick(btnLogin);
                }
                return false;
            }
        });
    }


    /**
     * Checks that the guest email is non-empty and then that it is valid, setting an error on the
     * field at the first failed check. A valid address is kept in Utils.guestUserEmail and
     * reported with Logged Via set to guest, and the screen finishes with RESULT_OK without any
     * server call.
     */
    @OnClick(R.id.btn_guest_continue)
    public void onGuestGoClick(View view) {
        String email = etEmailGuest.getText().toString().trim();
        if (email.length() == 0) {
            etEmailGuest.setError(getString(R.string.error_email_empty));
        } else {
            etEmailGuest.setError(null);
            if (!Utils.isValidEmail(email)) {
                etEmailGuest.setError(getString(R.string.error_email_not_valid));
            } else {
                etEmailGuest.setError(null);
                Utils.guestUserEmail = email;
                MoEHelper.getInstance(context).setUserAttribute("Logged Via", "guest");
                // A JSONException from put is only printed, so the event is skipped but the guest
                // still continues.
                try {
                    JSONObject newJson = new JSONObject();
                    newJson.put("Logged Via", "guest");
                    MoEHelper.getInstance(context).trackEvent("Login", newJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so each visible period of this screen is reported as an open event
        // and a close event.
        Utils.pushOpenScreenEvent(this, "LoginActivity", Utils.getGCM(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(this, "LoginActivity");
    }

    /**
     * Validates in a fixed order: email empty, email format, password empty, password format. Each
     * failure sets an error on that field and stops, and each passed check clears that field's
     * earlier error. The login call is sent only when all four pass and a network is available.
     * For example, a valid email with an empty password sets error_password_empty on etPassword
     * and never touches the network.
     */
    @OnClick(R.id.btn_login)
    public void onLogInClick(View view) {
        String email = etEmail.getText().toString().trim();
        if (email.length() == 0) {
            etEmail.setError(getString(R.string.error_email_empty));
        } else {
            etEmail.setError(null);
            if (!Utils.isValidEmail(email)) {
                etEmail.setError(getString(R.string.error_email_not_valid));
            } else {
                etEmail.setError(null);
                // The password is trimmed like the email, so leading or trailing spaces are never
                // sent.
                String password = etPassword.getText().toString().trim();
                if (password.length() == 0) {
                    etPassword.setError(getString(R.string.error_password_empty));
                } else {
                    etPassword.setError(null);
                    if (!Utils.isValidPassword(password)) {
                        etPassword.setError(getString(R.string.error_password_not_valid));
                    } else {
                        etPassword.setError(null);
                        if (Utils.networkAvailable(context)) {
                            // Both callbacks dismiss this dialog as their first step, so it does
                            // not stay up after the call ends either way.
                            showProgressDialog();
                            // Login uses the service instance without header, while the Facebook
                            // and wishlist calls use the one with header.
                            Call<LoginResponse> loginResponseCall = ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().login(email, password);
                            loginResponseCall.enqueue(new Callback<LoginResponse>() {
                                @Override
                                public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                                    dismissProgressDialog();
                                    LoginResponse loginResponse = response.body();
                                    // A response counts as a login only if it is HTTP-successful
                                    // and carries at least one user detail; a success with an
                                    // empty list shows the login error dialog instead. Only the
                                    // first detail is used.
                                    if (response.isSuccess() && loginResponse != null && loginResponse.getUserDetail() != null && loginResponse.getUserDetail().size() > 0) {
                                        saveUserData(loginResponse.getUserDetail());
                                        MoEHelper.getInstance(context).setUserAttribute("Logged Via", "inapp");
                                        try {
                                            JSONObject newJson = new JSONObject();
                                            newJson.put("Logged Via", "inapp");
                                            MoEHelper.getInstance(context).trackEvent("Login", newJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // fetchWishList closes this screen with RESULT_OK once the wishlist is in.
                                        fetchWishList(loginResponse.getUserDetail().get(0).getMemberId());
                                    } else {
                                        Utils.showAlertDialog(context, getString(R.string.login_error));
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    dismissProgressDialog();
                                    t.printStackTrace();
                                    Toast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            Utils.showNoInterNetConnectionDialog(context, null);
                        }
                    }

                }
            }

        }
    }

    /**
     * Takes the first user detail and spreads it around: a Gson JSON copy goes under the SavedUser
     * preference, the static Utils login flag and points are set, and several analytics services
     * are told about the login. All of this runs inside one try, so an exception at any step skips
     * every later step but is only printed and never stops the login chain. A null gender is
     * replaced by an empty string wherever it is used.
     */
    private void saveUserData(ArrayList<LoginResponse.UserDetail> userDetailList) {
        try {
            LoginResponse.UserDetail userDetail = userDetailList.get(0);
            // The points balance from the server is kept in a static Utils field.
            Utils.redeemPoints = userDetail.getTotalPoints();
            UserData userData = new UserData();
            userData.setMemberId(userDetail.getMemberId());
            userData.setName(userDetail.getMemberName());
            userData.setEmail(userDetail.getMemberEmail());
            userData.setMobile(userDetail.getMobile());
            userData.setGender(userDetail.getGender() != null ? userDetail.getGender() : "");
            // The user JSON is saved before Utils.isLoggedInUser is set, so on this path the saved
            // user already exists when the flag turns true.
            AppPreferenceManager.getInstance(context).saveString("SavedUser", new Gson().toJson(userData));
            Utils.isLoggedInUser = true;
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", userDetail.getMemberId());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", userDetail.getMemberEmail());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_NAME", userDetail.getMemberName());
            mAppEventsLogger.logEvent("Login");

            AttributeBuilder vizBuilder = new AttributeBuilder.Builder()
                    .addAttribute("email", userDetail.getMemberEmail())
                    .addAttribute("member id", String.valueOf(userDetail.getMemberId()))
                    .addAttribute("mobile", userDetail.getMobile())
                    .addAttribute("gender", userDetail.getGender() != null ? userDetail.getGender() : "").build();

            EvnoliaHelper.getInstance(context).logEvent("Login", vizBuilder);
            JSONObject newJson = new JSONObject();
            try {
                newJson.put("email", userDetail.getMemberEmail());
                newJson.put("member id", String.valueOf(userDetail.getMemberId()));
                newJson.put("mobile", String.valueOf(userDetail.getMobile()));
                newJson.put("gender", userDetail.getGender() != null ? userDetail.getGender() : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MoEHelper.getInstance(context).trackEvent("Login", newJson);
            MoEHelper.getInstance(context).setUserAttribute("Login", true);

            Apsalar.setGender(userDetail.getGender() != null ? userDetail.getGender() : "");
            Apsalar.event("Login", "key", "VASData", "email", userDetail.getMemberEmail(), "member id", userDetail.getMemberId(), "mobile", userDetail.getMobile());

            ZaldarenApplication application = (ZaldarenApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
            mTracker.enableAdvertisingIdCollection(true);
            // Sends a Login event labelled with the member's email to the app tracker.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setAction("LoginActivity")
                    .setCategory("Login")
                    .setLabel(userDetail.getMemberEmail())
                    .build());
            AdWordsConversionReporter.reportWithConversionId(context,
                    "YOUR_ADWORDS_CONVERSION_ID",
                    "YOUR_ADWORDS_CONVERSION_LABEL",
                    "0.00", true);

            // Each value is Base64-encoded with NO_WRAP so the output has no line breaks. For
            // example, a member id of 42 gives the text 42, which encodes to NDI=, and a null
            // mobile becomes an empty string that encodes to an empty string.
            String id = String.valueOf(userDetail.getMemberId());
            String mobile = userDetail.getMobile() != null ? userDetail.getMobile() : "";
            String email = userDetail.getMemberEmail();
            TagManager.getInstance(context).getDataLayer().pushEvent("tvc_userid_data",
                    DataLayer.mapOf("user_id", Base64.encodeToString(id.getBytes(), Base64.NO_WRAP),
                            "ph_no", Base64.encodeToString(mobile.getBytes(), Base64.NO_WRAP),
                            "email_id", Base64.encodeToString(email.getBytes(), Base64.NO_WRAP)));
            // Gender is saved here on every login; the Facebook path then overwrites it with the
            // gender from the Graph response.
            AppPreferenceManager.getInstance(context).saveString("Gender", userDetail.getGender() != null ? userDetail.getGender() :"");

            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", userDetail.getMemberEmail());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_NAME", userDetail.getMemberName());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_GENDER", userDetail.getGender() != null ? userDetail.getGender() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs out any earlier Facebook session, registers callbacks on callbackManager, then starts a
     * read-permission login for the public profile and email. The outcome arrives through
     * onActivityResult. On success a Graph /me request fetches the profile fields, and saveFbData
     * continues with the server login if the profile has a valid email.
     */
    @OnClick(R.id.tv_facebook_login)
    public void onFbLogInClick(View view) {
        try {
            if (Utils.networkAvailable(context)) {
                try {
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A callback is registered on each tap, and callbackManager is what routes the
                // activity result back to it.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,email,gender,cover,picture");
                                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", parameters, HttpMethod.GET,
                                        new GraphRequest.Callback() {
                                            @Override
                                            public void onCompleted(GraphResponse response) {
                                                // The response is handled only while an access token
                                                // is still current; otherwise it is dropped without
                                                // any message.
                                                if (AccessToken.getCurrentAccessToken() != null) {
                                                    Debugger.e("TAG", response.toString());
                                                    try {
                                                        JSONObject jsonObject = response.getJSONObject();
                                                        // email and gender are optional and come back null
                                                        // when absent, while name and id are required. A
                                                        // missing name or id throws, and that exception is
                                                        // only printed.
                                                        String email = jsonObject.optString("email", null);
                                                        String name = jsonObject.getString("name");
                                                        String gender = jsonObject.optString("gender", null);
                                                        // Without a valid email no server login is
                                                        // attempted, and the error dialog includes the
                                                        // Facebook name.
                                                        if (email == null || !Utils.isValidEmail(email)) {
                                                            Utils.showAlertDialog(context, getString(R.string.fb_login_error, name));
                                                        } else {
                                                            // A missing gender is sent as an empty string, and
                                                            // the same value is passed separately so saveFbData
                                                            // can store it.
                                                            PostFbData postFbData = new PostFbData(jsonObject.getString("id"), name, email, gender != null ? gender : "");
                                                            saveFbData(postFbData, gender != null ? gender : "");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                request.executeAsync();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(context, "Facebook login cancelled", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                exception.printStackTrace();
                                Toast.makeText(context, "Not able to login with facebook", Toast.LENGTH_SHORT).show();
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            } else {
                Utils.showNoInterNetConnectionDialog(context, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_forget_pwd)
    public void onForgetPwdClick(View view) {
        gotoActivity(ForgetPwdActivity.class);

    }

    @OnClick(R.id.tv_sign_up)
    public void onSignUpClick(View view) {
        // The request code lets onActivityResult recognise a completed sign-up.
        gotoActivity(SignUpActivity.class, SIGN_UP_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sign-up closes this screen with RESULT_OK, just as a login would. Every
        // other result, including a cancelled sign-up, goes to the callback manager so a pending
        // Facebook login can complete.
        if (resultCode == RESULT_OK && requestCode == SIGN_UP_REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the Facebook profile to the server's Facebook login and follows the same success path
     * as email login: saveUserData, then analytics with Logged Via set to fb, then fetchWishList.
     * The gender argument is saved after saveUserData, so it replaces the gender the server
     * returned.
     */
    private void saveFbData(PostFbData postFbData, final String gender) {
        try {
            showProgressDialog();
            Call<LoginResponse> loginResponseCall = ZaldarenServices.getInstance().getServiceInstanceWithHeader().fbLogin(postFbData);
            loginResponseCall.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                    dismissProgressDialog();
                    LoginResponse loginResponse = response.body();
                    if (response.isSuccess() && loginResponse != null && loginResponse.getUserDetail() != null && loginResponse.getUserDetail().size() > 0) {
                        saveUserData(loginResponse.getUserDetail());
                        AppPreferenceManager.getInstance(context).saveString("Gender", gender);
                        MoEHelper.getInstance(context).setUserAttribute("Logged Via", "fb");
                        try {
                            JSONObject newJson = new JSONObject();
                            newJson.put("Logged Via", "fb");
                            MoEHelper.getInstance(context).trackEvent("Login", newJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fetchWishList(loginResponse.getUserDetail().get(0).getMemberId());
                    } else {
                        Utils.showAlertDialog(context, getString(R.string.login_error));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    dismissProgressDialog();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the member's wishlist and finishes the screen with RESULT_OK once the call
     * completes, whether it succeeded, came back empty or failed, so a wishlist problem does not
     * block a login that has already succeeded. Only the first element of the returned list is
     * processed.
     */
    private void fetchWishList(long memberId) {
        try {
            showProgressDialog();
            Call<ArrayList<GetWishlistDataResponse>> getWishlistCall = ZaldarenServices.getInstance().getServiceInstanceWithHeader().getWishlistItems(memberId);
            getWishlistCall.enqueue(new Callback<ArrayList<GetWishlistDataResponse>>() {
                @Override
                public void onResponse(Response<ArrayList<GetWishlistDataResponse>> response, Retrofit retrofit) {
                    dismissProgressDialog();
                    ArrayList<GetWishlistDataResponse> wishlistResponseArrayList = response.body();
                    if (wishlistResponseArrayList != null && wishlistResponseArrayList.size() > 0) {
                        if (wishlistResponseArrayList.get(0) != null) {
                            processWishlistResponse(wishlistResponseArrayList.get(0));
                        }
                    }
                    // Sits outside the checks so an empty or null body still completes the login.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Throwable t) {
                    dismissProgressDialog();
                    t.printStackTrace();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each wishlist item into a FavWishListData row and inserts it into the local database
     * through FavWishListController. Nothing is written unless the response reports success and
     * has an item list. Numbers are stored as text, so a campaign id of 305 becomes 305, and a
     * missing small image is stored as an empty string. An exception ends the loop and is printed,
     * and rows inserted so far stay in place.
     */
    private void processWishlistResponse(GetWishlistDataResponse wishlistDataResponse) {
        try {
            SQLiteDatabase db = DBHelper.getInstance(context, true);
            if (wishlistDataResponse != null && wishlistDataResponse.isSuccess()) {
                ArrayList<WishlistData> wishlistDataList = wishlistDataResponse.getWishlistItems();
                if (wishlistDataList != null) {
                    for (WishlistData wishlistData : wishlistDataList) {
                        FavWishListData wishListData = new FavWishListData();
                        wishListData.setCampId(String.valueOf(wishlistData.getCampaignId()));
                        wishListData.setItemTitle(wishlistData.getHeading());
                        String imageUrl = wishlistData.getSmallImg();
                        if (imageUrl != null) {
                            wishListData.setItemImage(imageUrl);
                        } else {
                            wishListData.setItemImage("");
                        }
                        wishListData.setItemMRP(String.valueOf(wishlistData.getMarketPrice()));
                        wishListData.setItemPrice(String.valueOf(wishlistData.getOfferPrice()));
                        wishListData.setPromoMsg(wishlistData.getPackOffer());
                        FavWishListController.insert(db, wishListData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
