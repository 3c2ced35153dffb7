package com.belretia.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import client.BlazeCardClient;
import client.PGClient;
import client.PrepaidClient;
import client.UMClient;

import com.belretia.mobile.OAuth2GrantType;
import com.belretia.sdk.apis.UMClientAPI;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.BCCancelResponse;
import com.belretia.sdk.classes.BCResponse;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.classes.CardBinDetails;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.LinkBindUserResponse;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserResponse;
import com.belretia.sdk.classes.MemberInfo;
import com.belretia.sdk.classes.PGHealthResponse;
import com.belretia.sdk.classes.StructResponsePOJO;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.classes.Utils;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.dynamicPricing.DynamicPricingResponse;
import com.belretia.sdk.login.AccessType;
import com.belretia.sdk.login.LoginInfo;
import com.belretia.sdk.otp.NetBankForOTP;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.BindUserResponse;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;
import com.belretia.sdk.walletpg.WalletConsumerProfile;
import com.belretia.sdk.walletpg.WalletPGPaymentResponse;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONException;

/**
 * The <code>RetrofitAPIWrapper</code> class implements {@link UMClientAPI} and wraps the User Management, PG,
 * Prepaid and BlazeCard clients.
 */
public class RetrofitAPIWrapper implements UMClientAPI {

    /**
     * Holds the single shared instance; it is set once, by getInstance.
     */
    private static volatile RetrofitAPIWrapper instance = null;

    private UMClient umClient = null;
    private PGClient pgClient = null;
    private PrepaidClient prepaidClient = null;
    private BlazeCardClient blazeCardClient = null;

    /**
     * This is the context from the first getInstance call. It is used when posting a prepaid
     * payment response to the bill's return URL.
     */
    private Context context = null;

    /**
     * Kept only in memory. It is set true after a successful sign-in, link-and-verify or
     * prepayment validity check, and set false on a confirmed sign-out or a failed validity check.
     * newPrepaidPay refuses to pay while it is false.
     */
    private boolean isPrepaymentTokenValid = false;

    /**
     * Private, so instances can only be obtained through getInstance.
     */
    private RetrofitAPIWrapper(Context context) {
        this.context = context;
        umClient = UMClient.getInstance(context);
        pgClient = PGClient.getInstance(context);
        prepaidClient = PrepaidClient.getInstance(context);
        blazeCardClient = BlazeCardClient.getInstance(context);
    }

    /**
     * The <code>getInstance</code> method instantiates the RetrofitAPIWrapper class.
     *
     * @param context Application context.
     * @return Singleton instance of the RetrofitAPIWrapper class.
     */
    public static RetrofitAPIWrapper getInstance(Context context) {
        // Only the context from the first call is kept. Later calls return the same instance
        // whatever context they pass, and all four clients were built from that first context.
        if (instance == null) {
            synchronized (RetrofitAPIWrapper.class) {
                if (instance == null) {
                    instance = new RetrofitAPIWrapper(context);
                }
            }
        }

        return instance;
    }

    /**
     * <code>init</code> method initializes all internally accessed class variables.
     *
     * @param signUpKeyId         SignUp API Key for Citrus Service
     * @param signUpSecret        SignUp API Secret for Citrus Service
     * @param signInKeyId         SignIn API Key for Citrus Service
     * @param signInSecret        SignIn API Secret for Citrus Service
     * @param vanityUrl           Vanity URL for the merchant integration using Citrus Service
     * @param environmentInstance Environment Configuration (SANDBOX or PRODUCTION)
     */
    public synchronized void init(String signUpKeyId, String signUpSecret, String signInKeyId, String signInSecret,
                                  String vanityUrl, Environment environmentInstance) {
        // All four clients receive the same keys, vanity URL and environment, so they always talk
        // to the same environment.
        umClient.init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl, environmentInstance);
        pgClient.init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl, environmentInstance);
        prepaidClient.init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl, environmentInstance);
        blazeCardClient.init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl, environmentInstance);
    }

    /**
     * The <code>getSignUpToken</code> method provides access to Citrus API #GetSignUpAccessToken.
     *
     * @param signUpTokenCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void getSignUpToken(Callback<AccessToken> signUpTokenCallback) {
        umClient.getSignUpToken(signUpTokenCallback);
    }

    /**
     * The <code>createUser</code> method provides access to Citrus API #CreateaCitrusProfile.
     *
     * @param emailId  Email id to create citrus user
     * @param mobileNo Mobile no to create citrus user
     * @param callback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void createUser(String emailId, String mobileNo, Callback<String> callback) {
        umClient.createUser(emailId, mobileNo, callback);
    }

    /**
     * The <code>getUserNameToken</code> method provides access to Citrus API #AccessTokenUsingEmailandPassword.
     *
     * @param userName              User name of Citrus User.
     * @param userNameTokenCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void getUserNameToken(String userName, Callback<AccessToken> userNameTokenCallback) {
        umClient.getUserNameToken(userName, userNameTokenCallback);
    }

    /**
     * The <code>getUserNameToken</code> method provides access to Citrus API #AccessTokenUsingEmailandPassword.
     *
     * @param userNameTokenCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public void getUserNameToken(Callback<AccessToken> userNameTokenCallback) {
        umClient.getUserNameToken(userNameTokenCallback);
    }

    /**
     * The <code>getPrepaidToken</code> method provides access to Citrus API
     * #AccessTokenUsingEmailandPasswordMerchantLogin.
     *
     * @param bindCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public void getPrepaidToken(Callback<AccessToken> bindCallback) {
        umClient.getPrepaidToken(bindCallback);
    }

    /**
     * The <code>getPrepaidPayToken</code> method provides access to Citrus API #Prepaid Payment.
     *
     * @param bindCallback Callback to be used that returns the response asynchronously.
     */
    public void getPrepaidPayToken(Callback<AccessToken> bindCallback) {
        umClient.getPrepaidPayToken(bindCallback);
    }

    /**
     * The <code>isCitrusMember</code> method provides access to Citrus API #IsCitrusMember.
     *
     * @param emailId      Email Id of Citrus User.
     * @param mobileNumber Mobile No of Citrus User.
     * @param callback     Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void isCitrusMember(String emailId, String mobileNumber, Callback<Boolean> callback) {
        umClient.isCitrusMember(emailId, mobileNumber, callback);
    }

    /**
     * The <code>getMemberInfo</code> method provides access to Citrus API #Obtain Member Info.
     *
     * @param email        Email Id of Citrus User.
     * @param mobile       Mobile No of Citrus User.
     * @param getUserCallback Cllback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void getMemberInfo(String email, String mobile, Callback<MemberInfo> getUserCallback) {
        umClient.getMemberInfo(email, mobile, getUserCallback);
    }

    /**
     * The <code>bindUserByMobile</code> method provides access to Citrus API #BindaUser.
     *
     * @param email        Email Id of Citrus User.
     * @param mobileNumber Mobile No of Citrus User.
     * @param bindCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void bindUserByMobile(String email, String mobileNumber, Callback<BindUserResponse> bindCallback) {
        umClient.bindUserByMobile(email, mobileNumber, bindCallback);
    }

    /**
     * The <code>linkUserWithOTP</code> method provides access to Citrus API #LinkaUserbyGeneratingLinkUserOTP.
     * <p/>
     * This API is <b>Deprecated</b>. Use {@link #linkBindUser(String, String, AccessType, Callback)} or {@link #linkUserExtended(String, String, Callback)}.
     *
     * @param email        Email Id of Citrus User.
     * @param mobileNumber Mobile No of Citrus User.
     * @param linkCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    @Deprecated
    public synchronized void linkUserWithOTP(String email, String mobileNumber, boolean isMobileLinking, Callback<LinkUserResponse> linkCallback) {
        umClient.linkUserWithOTP(email, mobileNumber, isMobileLinking, linkCallback);
    }

    /**
     * The <code>linkBindUser</code> method provides access to Citrus API #LinkandBindaUser.
     *
     * @param email        Email Id of Citrus User.
     * @param mobileNumber Mobile No of Citrus User.
     * @param grantType    Access type to be used.
     * @param linkCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public void linkBindUser(String email, String mobileNumber, AccessType grantType, Callback<LinkBindUserResponse> linkCallback) {
        umClient.linkBindUser(email, mobileNumber, grantType, linkCallback);
    }

    /**
     * The <code>linkUserExtended</code> method provides access to Citrus API #LinkuserExtendedFlow.
     *
     * @param email        Email Id of the user who needs to be linked.
     * @param mobileNumber Mobile No of the user who needs to be linked.
     * @param linkCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void linkUserExtended(String email, String mobileNumber, Callback<LinkUserExtendedResponse> linkCallback) {
        umClient.linkUserExtended(email, mobileNumber, linkCallback);
    }

    /**
     * The <code>linkUserExtendedVerifyEOTPAndUpdateMobile</code> method provides access to Citrus API
     * #VerifyOTPandUpdateMobileandLoginUser.
     * <p/>
     *
     * @param linkUserEmail    Email Id of Citrus User.
     * @param signInAccessType OAuth2 Access Type to be used during Login. Ex: password or onetimepass.
     * @param signInSecret     The One Time Password (OTP) to be used.
     *                         Any Other password if {@code signInAccessType} is OAuth2GrantType.password.
     * @param linkCallback     Callback to be used that returns the response asynchronously.
     */
    public void linkUserExtendedVerifyEOTPAndUpdateMobile(final String linkUserEmail, String signInAccessType,
                                                          String signInSecret, LinkUserExtendedResponse linkUserExtendedResponse,
                                                          final Callback<CitrusResponse> linkCallback) {
        umClient.linkUserExtendedVerifyEOTPAndUpdateMobile(linkUserEmail, signInAccessType, signInSecret, linkUserExtendedResponse,
                new Callback<CitrusResponse>() {
                    @Override
                    public void success(CitrusResponse citrusResponse) {
                        // The flag is set before the cookie request is sent. signInSecret, whether
                        // OTP or password, is passed as the cookie password, and getCookie has a
                        // null callback, so its outcome reaches no caller.
                        isPrepaymentTokenValid = true;
                        getCookie(linkUserEmail, signInSecret, null);
                        sendResponse(linkCallback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
                    }

                    @Override
                    public void error(CitrusError error) {
                        sendError(linkCallback, error);
                    }
                });
    }

    /**
     * The <code>linkBindUserVerifyMobileAndSignIn</code> method verifies the entered Verification Code &amp;
     * Registers/Signs in the User.
     *
     * @param loginInfo             LoginInfo instance.
     * @param verificationCode      Verification Code entered by the user.
     * @param verifyMobileAndSignIn Callback to be used that returns the response asynchronously.
     */
    public void linkBindUserVerifyMobileAndSignIn(final LoginInfo loginInfo, final String verificationCode,
                                                  final Callback<CitrusResponse> verifyMobileAndSignIn) {
        umClient.linkBindUserVerifyMobileAndSignIn(loginInfo, verificationCode, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                // The profile fetch is given a null callback, so its result is not delivered
                // through this wrapper. The caller is answered straight away rather than after the
                // fetch.
                isPrepaymentTokenValid = true;
                getProfileInfo(null);
                sendResponse(verifyMobileAndSignIn, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
            }

            @Override
            public void error(CitrusError error) {
                sendError(verifyMobileAndSignIn, error);
            }
        });
    }

    /**
     * The <code>linkUserExtendedVerifyMobileAndSignIn</code> method verifies the entered Verification Code &amp;
     * Registers/Signs in the User.
     *
     * @param linkUserResponse      LinkUser Extended Response instance.
     * @param verificationCode      Verification Code entered by the user.
     * @param verifyMobileAndSignIn Callback to be used that returns the response asynchronously.
     */
    public void linkUserExtendedVerifyMobileAndSignIn(final LinkUserExtendedResponse linkUserResponse, final String verificationCode,
                                                      final Callback<CitrusResponse> verifyMobileAndSignIn) {
        umClient.linkUserExtendedVerifyMobileAndSignIn(linkUserResponse, verificationCode, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                isPrepaymentTokenValid = true;
                // The verification code is passed as the cookie password. The request has no
                // callback, so the caller is answered without waiting for it.
                getCookie(linkUserResponse.getLinkUserEmail(), verificationCode, null);
                sendResponse(verifyMobileAndSignIn, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
            }

            @Override
            public void error(CitrusError error) {
                sendError(verifyMobileAndSignIn, error);
            }
        });
    }

    /**
     * The <code>signUp</code> method to SignUp a Citrus User. This API is <b>Deprecated</b>. Use {@link #signUpUser(String, String, String, String, String, String, boolean, boolean, Callback)}.
     *
     * @param loginInfo      Email Id of Citrus User.
     * @param mobileNumber   Mobile No of Citrus User.
     * @param password       Password entered by Citrus User.
     * @param signUpCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    @Deprecated
    public synchronized void signUp(final String loginInfo, final String mobileNumber, final String password,
                                    final Callback<CitrusResponse> signUpCallback) {
        umClient.signUp(loginInfo, mobileNumber, password, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                // After a successful sign-up, the caller receives the sign-in result, not the
                // sign-up response. If sign-in then fails, the caller gets an error even though
                // the account was created.
                signIn(loginInfo, password, signUpCallback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(signUpCallback, error);
            }
        });
    }

    /**
     * The <code>signIn</code> method to SignIn a Citrus User.
     *
     * @param loginInfo  Email Id/Mobile number entered by Citrus User.
     * @param password   Password entered by Citrus User.
     * @param SignInCallback Callback to be used that returns the response asynchronously.
     */
    @Deprecated
    public synchronized void signIn(final String loginInfo, final String password, final Callback<CitrusResponse> SignInCallback) {
        // The deprecated entry point uses the password grant; signInWithOTP uses the onetimepass
        // grant instead.
        signIn(loginInfo, password, OAuth2GrantType.password, SignInCallback);
    }

    // Fetches the username & prepaid tokens with the given grant type, then activates the prepaid user.
    private synchronized void signIn(final String loginInfo, final String password, final OAuth2GrantType grantType,
                                     final Callback<CitrusResponse> SignInCallback) {
        umClient.getUsernameAndPrepaidToken(loginInfo, password, grantType, new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                // Getting the tokens does not complete sign-in on its own. The prepaid user is
                // activated next, and an activation error reaches the caller as a sign-in error.
                activatePrepaidUser(new Callback<Amount>() {
                    @Override
                    public void success(Amount amount) {
                        // The cookie request is started and the flag set before the caller is
                        // answered, so the caller may pay from its success callback. The cookie
                        // request has a null callback, so its result cannot change the reported
                        // sign-in outcome.
                        getCookie(loginInfo, password, null);
                        isPrepaymentTokenValid = true;
                        sendResponse(SignInCallback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
                    }

                    @Override
                    public void error(CitrusError error) {
                        sendError(SignInCallback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                sendError(SignInCallback, error);
            }
        });
    }

    /**
     * The <code>signInWithMobileNo</code> method to SignIn a Citrus User.
     *
     * @param loginInfo  Email Id/Mobile number entered by Citrus User.
     * @param password   Password entered by Citrus User.
     * @param SignInCallback Callback to be used that returns the response asynchronously.
     */
    public synchronized void signInWithMobileNo(final String loginInfo, final String password, final Callback<CitrusResponse> SignInCallback) {
        // This is the same password-grant flow as signIn, with the mobile number passed as
        // loginInfo.
        signIn(loginInfo, password, SignInCallback);
    }

    /**
     * The <code>signInWithOTP</code> method to SignIn a Citrus User.
     *
     * @param loginInfo  Email Id/Mobile number entered by Citrus User.
     * @param password   One Time Password received on registered Email id/Mobile.
     * @param SignInCallback Callback to be used that returns the response asynchronously.
     */
    public synchronized void signInWithOTP(final String loginInfo, final String password, final Callback<CitrusResponse> SignInCallback) {
        // A one-time password goes through the same token, activation and cookie steps as a
        // password sign-in.
        signIn(loginInfo, password, OAuth2GrantType.onetimepass, SignInCallback);
    }

    /**
     * The <code>resetPassword</code> method resets password for an existing User.
     *
     * @param email        Email Id of Citrus User.
     * @param callback     Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void resetPassword(final String email, final @NonNull Callback<CitrusResponse> callback) {
        umClient.resetPassword(email, callback);
    }

    /**
     * The <code>updateMobile</code> method updates mobile no for an existing User.
     *
     * @param mobileNumber Mobile No of Citrus User.
     * @param callback     Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void updateMobile(final String mobileNumber, final Callback<String> callback) {
        umClient.updateMobile(mobileNumber, callback);
    }

    /**
     * The <code>verifyMobile</code> method verifies mobile no for an existing/newly registered User.
     *
     * @param verificationCode Verification Code entered by the user.
     * @param verifyMobileCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void verifyMobile(final String verificationCode, final Callback<String> verifyMobileCallback) {
        umClient.verifyMobile(verificationCode, verifyMobileCallback);
    }

    /**
     * The <code>getProfileInfo</code> method provides access to Citrus API #ObtainProfileDetails.
     *
     * @param profileInfoCallback Cllback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void getProfileInfo(Callback<CitrusUser> profileInfoCallback) {
        umClient.getProfileInfo(profileInfoCallback);
    }

    /**
     * The <code>changePassword</code> method allows changing password for existing account.
     *
     * @param oldPassword                    Existing Password for Citrus User.
     * @param newPassword                    New Password for Citrus User.
     * @param changePasswordResponseCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void changePassword(final String oldPassword, final String newPassword,
                                            final Callback<CitrusUMResponse> changePasswordResponseCallback) {
        umClient.changePassword(oldPassword, newPassword, changePasswordResponseCallback);
    }

    /**
     * The <code>updateProfileInfo</code> method provides access to Citrus API #Updatingprofiledetails.
     *
     * @param firstName                Firstname for Citrus User.
     * @param lastName                 Lastname for Citrus User.
     * @param updateProfileInfoResponseCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void updateProfileInfo(String firstName, String lastName,
                                               final Callback<CitrusUMResponse> updateProfileInfoResponseCallback) {
        umClient.updateProfileInfo(firstName, lastName, updateProfileInfoResponseCallback);
    }

    /**
     * The <code>sendOneTimePassword</code> method provides access to Citrus API #SendOneTimePassword.
     *
     * @param destinationType          Destination Type of Mobile or User.
     * @param channel                  Channel Type - SMS, EMAIL.
     * @param destinationIdentity      Destination Id.
     * @param umResponseCallback Callback to be used that returns the response asynchronously.
     */
    @Override
    public synchronized void sendOneTimePassword(String destinationType, String channel,
                                                 String destinationIdentity, Callback<CitrusUMResponse> umResponseCallback) {
        umClient.sendOneTimePassword(destinationType, channel, destinationIdentity, umResponseCallback);
    }

    @Override
    public synchronized void resetUserPassword(final String email, final @NonNull Callback<CitrusUMResponse> callback) {
        umClient.resetUserPassword(email, callback);
    }

    @Override
    public synchronized void signUpUser(final String email, final String mobileNumber, final String password, String firstName, String lastName, String sourceType, boolean mobileVerified, boolean emailVerified, final Callback<CitrusResponse> signUpCallback) {
        umClient.signUpUser(email, mobileNumber, password, firstName, lastName, sourceType, mobileVerified, emailVerified, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse response) {
                // As in signUp, a successful sign-up is followed by a password sign-in, and only
                // the sign-in result reaches signUpCallback.
                signIn(email, password, signUpCallback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(signUpCallback, error);
            }
        });
    }

    /**
     * <code>signOut</code> method signs out the user and resets the prepayment token validity.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void signOut(final Callback<CitrusResponse> callback) {

        umClient.signOut(new Callback<Boolean>() {
            @Override
            public void success(Boolean isUserLoggedOut) {
                // The flag is cleared only when the server confirms the logout. A false result or
                // an error leaves isPrepaymentTokenValid as it was.
                if (isUserLoggedOut) {
                    resetPrepaymentTokenValidity();
                    CitrusResponse citrusResponse = new CitrusResponse("User Logged Out Successfully.", CitrusResponse.Status.SUCCESSFUL);
                    sendResponse(callback, citrusResponse);
                } else {
                    CitrusError citrusError = new CitrusError("Failed to logout.", CitrusResponse.Status.FAILED);
                    // This path calls callback directly rather than through sendError, so callback
                    // must be non-null.
                    callback.error(citrusError);
                }
            }

            @Override
            public void error(CitrusError error) {
                // The server's error is replaced by a generic "Failed to logout." message. Here
                // too callback is called directly and must be non-null.
                CitrusError citrusError = new CitrusError("Failed to logout.", CitrusResponse.Status.FAILED);
                callback.error(citrusError);
            }
        });
    }

    /**
     * The <code>resetPrepaymentTokenValidity</code> method sets the "isPrepaymentTokenValid" boolean value to false.
     */
    public synchronized void resetPrepaymentTokenValidity() {
        this.isPrepaymentTokenValid = false;
    }

    /**
     * The <code>checkPrepaymentTokenValidity</code> method is used to check if the prepayment token stored is valid.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void checkPrepaymentTokenValidity(final Callback<Boolean> callback) {
        //Check if Signup is successful. If successful, try to get PrepaidToken.
        getSignUpToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken signUpToken) {
                //Check if getPrepaidToken is successful. If successful & hasPrepaidPayToken is true, then check the validity of the prepayment token.
                getPrepaidToken(new Callback<AccessToken>() {
                    @Override
                    public void success(final AccessToken prepaidToken) {
                        //Check if "prepaiduser" has prepaidpaytoken used for payment.
                        if (prepaidToken.hasPrepaidPayToken()) {
                            //If prepaidpaytoken is found, check the validity of the prepayment token.
                            prepaidClient.getPrepaymentTokenValidity(signUpToken, prepaidToken, "prepaid_merchant_pay", new Callback<Boolean>() {
                                @Override
                                public void success(Boolean istokenValid) {
                                    // Any successful validity response sets the flag to true, and
                                    // the Boolean received is forwarded to the caller unchanged.
                                    isPrepaymentTokenValid = true;
                                    sendResponse(callback, istokenValid);
                                }

                                @Override
                                public void error(CitrusError error) {
                                    // Any error clears the flag, so newPrepaidPay refuses to pay
                                    // until a later sign-in or a successful check.
                                    isPrepaymentTokenValid = false;
                                    sendError(callback, error);
                                }
                            });
                        } else {
                            //If prepaidpaytoken is not found, mark validity as "true".
                            isPrepaymentTokenValid = true;
                            sendResponse(callback, true);
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        sendError(callback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getPrepaidBill</code> method is used to get the bill for processing Money Transaction of Prepaid Users.
     *
     * @param amount    Amount to be paid.
     * @param returnUrl The return URL for the transaction.
     * @param callback  Callback to be used that returns the response asynchronously.
     */
    public synchronized void getPrepaidBill(Amount amount, String returnUrl, final Callback<CitrusPrepaidBill> callback) {
        //Get the prepaid token & then fetch the bill.
        umClient.getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken prepaidToken) {
                // The prepaid token is taken straight from umClient, and the bill is requested
                // only after that token arrives.
                prepaidClient.getPrepaidBill(prepaidToken, amount, returnUrl,
                        new Callback<CitrusPrepaidBill>() {
                            @Override
                            public void success(CitrusPrepaidBill citrusPrepaidBill) {
                                sendResponse(callback, citrusPrepaidBill);
                            }

                            @Override
                            public void error(CitrusError error) {
                                sendError(callback, error);
                            }
                        });
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getBalance</code> method is used by Prepaid User to get the current balance.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getBalance(final Callback<Amount> callback) {
        // The balance is read with the username token, whereas most of the prepaid calls here use
        // the prepaid token.
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken prepaidActiveToken) {
                prepaidClient.getBalance(prepaidActiveToken, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });

    }

    /**
     * The <code>activatePrepaidUser</code> method provides access to Citrus API #ActivatePrepaidUser.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void activatePrepaidUser(final Callback<Amount> callback) {
        //Get the prepaid token & then activate the prepaid user.
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken prepaidToken) {
                // Activation uses the prepaid token. If fetching that token fails, the error is
                // forwarded and no activation is attempted.
                prepaidClient.activatePrepaidUser(prepaidToken, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getCookie</code> method provides access to Citrus API #GetCookie.
     *
     * @param emailId  Email Id for the user.
     * @param password Password for the user.
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getCookie(String emailId, String password,
                                       final Callback<CitrusResponse> callback) {
        prepaidClient.getCookie(emailId, password, callback);
    }

    /**
     * The <code>newPrepaidPay</code> method provides access to Citrus Prepaid Pay API #PrepaidPay.
     *
     * @param citrusCash PaymentType instance.
     * @param callback   Callback to be used that returns the response asynchronously.
     */
    public synchronized void newPrepaidPay(final PaymentType.CitrusCash citrusCash, final Callback<PaymentResponse> callback) {
        // The flag is only ever set to true by sign-in, link-and-verify or validity-check
        // callbacks, and a new process starts with it false. Until one of those has succeeded, a
        // payment is refused here without any network call.
        if (isPrepaymentTokenValid) {
            //Check the user's balance first, then pay using the "payment bill".
            Amount amountToBePaid;
            // An attached bill takes priority, and its amount is the one checked against the
            // balance. For example, with a bill of 100 and a CitrusCash amount of 50, the balance
            // is checked against 100.
            if (null != citrusCash.getPaymentBill()) {
                amountToBePaid = citrusCash.getPaymentBill().getAmount();
            } else {
                amountToBePaid = citrusCash.getAmount();
            }
            isEnoughPrepaidBalance(amountToBePaid, new Callback<Boolean>() {
                @Override
                public void success(Boolean hasEnoughBalance) {
                    if (hasEnoughBalance) {
                        //If there's are sufficient balance to proceed with, do so.
                        if (null != citrusCash.getPaymentBill()) {
                            //Prepaid Pay if the "payment bill" already exists.
                            proceedToPayUsingCitrusCash(citrusCash, callback);
                        } else {
                            //If the "payment bill" doesn't exist, create it. Thereafter, pay.
                            final String billUrl = citrusCash.getUrl();
                            // A bill is only created once the balance check has passed. It is
                            // built from the CitrusCash amount with a null format and stored on
                            // citrusCash, because proceedToPayUsingCitrusCash reads its return URL
                            // later.
                            getBill(billUrl, citrusCash.getAmount(), null, new Callback<PaymentBill>() {
                                @Override
                                public void success(PaymentBill paymentBill) {
                                    citrusCash.setPaymentBill(paymentBill);
                                    proceedToPayUsingCitrusCash(citrusCash, callback);
                                }

                                @Override
                                public void error(CitrusError error) {
                                    sendError(callback, error);
                                }
                            });
                        }
                    } else {
                        //If there's not enough balance to proceed with the payment, then return with an error.
                        CitrusError citrusError = new CitrusError("The balance in your Citrus Cash account is insufficient. Please load money.", CitrusResponse.Status.FAILED);
                        sendError(callback, citrusError);
                    }
                }

                @Override
                public void error(CitrusError error) {
                    sendError(callback, error);
                }
            });

        } else {
            //If "prepayment token" is not valid, then return. User should sign in again.
            Logger.d("User's cookie has expired. Please signin");
            // The request is refused with a FAILED status. Signing in again is what sets the flag
            // back to true.
            CitrusError citrusError = new CitrusError("User's cookie has expired. Please signin.", CitrusResponse.Status.FAILED);
            sendError(callback, citrusError);
        }
    }

    /**
     * Fetches the prepaid pay token and pays with citrusCash. newPrepaidPay only calls this once
     * citrusCash holds a payment bill, either its own or the one just created.
     */
    private void proceedToPayUsingCitrusCash(final PaymentType.CitrusCash citrusCash, final Callback<PaymentResponse> callback) {
        getPrepaidPayToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                //In case citrusUser is null, set it from the stored user.
                if (null == citrusCash.getCitrusUser()) {
                    citrusCash.setCitrusUser(getCitrusUser());
                }

                // Only a token that carries a prepaid pay token may pay. Without one, the request
                // fails locally and the prepaid service is never called.
                if (accessToken.hasPrepaidPayToken()) {
                    //Pay via PrepaidPay API & return a result.
                    prepaidClient.newPrepaidPay(accessToken,
                            citrusCash, new Callback<PaymentResponse>() {
                                @Override
                                public void success(PaymentResponse paymentResponse) {
                                    sendResponse(callback, paymentResponse);
                                    // getPaymentBill() is non-null here, because newPrepaidPay
                                    // only reaches this point with a bill set. The caller is
                                    // answered first, and then the same response is posted to the
                                    // bill's return URL.
                                    Utils.sendResponseToReturnUrlAsync(context,
                                            citrusCash.getPaymentBill().getReturnUrl(), paymentResponse);
                                }

                                @Override
                                public void error(CitrusError error) {
                                    sendError(callback, error);
                                }
                            });
                } else {
                    Logger.d("Please contact our dev support and configure your signup & signin keys to access this API");
                    CitrusError citrusError = new CitrusError("Access denied. Please configure your keys for Prepaid Pay.",
                            CitrusResponse.Status.FAILED);
                    sendError(callback, citrusError);
                }
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    //Checks if there's enough balance present with the prepaid user.
    private void isEnoughPrepaidBalance(final Amount transactionAmount, final Callback<Boolean> callback) {
        // A failure while reading the balance arrives as an error, never as false. So a balance
        // fetch error is never reported as insufficient balance.
        getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount userBalance) {
                // This is a plain double comparison, and an equal amount counts as enough. A
                // balance of 100.00 against 100.00 passes, while 99.50 against 100.00 answers
                // false, which newPrepaidPay reports as insufficient balance. Currency units are
                // not compared.
                if (userBalance.getValueAsDouble() >= transactionAmount.getValueAsDouble()) {
                    sendResponse(callback, true);
                } else {
                    sendResponse(callback, false);
                }
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>sendMoney</code> method provides access to Citrus API #Send Money.
     *
     * @param amount   Amount entered by Prepaid User as Value &amp; Currency Unit (Ex: Rs.)
     * @param toUser   CitrusUser object.
     * @param comment  Comments for transaction (Optional)
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void sendMoney(final Amount amount, final CitrusUser toUser, final String comment, final Callback<PaymentResponse> callback) {
        // Unlike sendMoneyToMoblieNo, no amount checks run here before the prepaid token is
        // requested.
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                prepaidClient.sendMoney(accessToken, amount, toUser, comment, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>sendMoneyToMoblieNo</code> method provides access to Citrus API #Send Money.
     *
     * @param amount   Amount entered by Prepaid User as Value &amp; Currency Unit (Ex: Rs.)
     * @param mobileNo Mobile No of the receiver.
     * @param comment  Comments for transaction (Optional)
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void sendMoneyToMoblieNo(final Amount amount, final String mobileNo, final String comment, final Callback<PaymentResponse> callback) {

        // Amounts are checked before any token request, so invalid input fails with no network
        // call. Because the test is a negated "> 0", zero, negatives and NaN are all rejected: "0"
        // and "-5" fail, while "0.01" passes.
        if (amount == null || TextUtils.isEmpty(amount.getValue())) {
            sendError(callback, new CitrusError("Amount should be not null or blank.", CitrusResponse.Status.FAILED));
            return;
        } else if (!(amount.getValueAsDouble() > 0)) {
            sendError(callback, new CitrusError("Amount should be greater than 0", CitrusResponse.Status.FAILED));
            return;
        }
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                prepaidClient.sendMoneyToMoblieNo(accessToken, amount, mobileNo, comment, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>cashout</code> method provides access to Cashout API.
     *
     * @param cashoutInfo The CashoutInfo instance to be used for the request.
     * @param callback    Callback to be used that returns the response asynchronously.
     */
    public synchronized void cashout(@NonNull final CashoutInfo cashoutInfo, final Callback<PaymentResponse> callback) {
        // Null is tested even though the parameter is @NonNull, since that annotation is not
        // enforced at runtime. The null test also comes before validate() so that a null is never
        // dereferenced.
        if (null == cashoutInfo || !cashoutInfo.validate()) {
            sendError(callback, new CitrusError("Please make sure amount, accountNo, accountHolderName and ifscCode are not null or empty.", CitrusResponse.Status.FAILED));
            return;
        }
        final Amount amount = cashoutInfo.getAmount();
        // The amount uses the same rules as sendMoneyToMoblieNo. An empty value, or one not
        // greater than 0, fails before the prepaid token is requested.
        if (amount == null || TextUtils.isEmpty(amount.getValue())) {
            sendError(callback, new CitrusError("Amount should be not null or blank.", CitrusResponse.Status.FAILED));
            return;
        } else if (!(amount.getValueAsDouble() > 0)) {
            sendError(callback, new CitrusError("Amount should be greater than 0", CitrusResponse.Status.FAILED));
            return;
        }
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                prepaidClient.cashout(accessToken, cashoutInfo, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getCashoutInfo</code> method provides access to Cashout Info API.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getCashoutInfo(final Callback<CashoutInfo> callback) {
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                prepaidClient.getCashoutInfo(accessToken, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>saveCashoutInfo</code> method provides access to Save Cashout Info API.
     *
     * @param cashoutInfo The CashoutInfo instance to be used for the request.
     * @param callback    Callback to be used that returns the response asynchronously.
     */
    public synchronized void saveCashoutInfo(final CashoutInfo cashoutInfo, final Callback<CitrusResponse> callback) {
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                prepaidClient.saveCashoutInfo(accessToken, cashoutInfo, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getMerchantPaymentOptions</code> method provides access to Citrus API #Merchant Payment Options.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getMerchantPaymentOptions(final Callback<MerchantPaymentOption> callback) {
        pgClient.getMerchantPaymentOptions(callback);
    }

    /**
     * The <code>getLoadMoneyPaymentOptions</code> method provides access to Citrus API #Merchant Payment Options
     * for Load Money.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getLoadMoneyPaymentOptions(final Callback<MerchantPaymentOption> callback) {
        pgClient.getLoadMoneyPaymentOptions(callback);
    }

    /**
     * The <code>getWallet</code> method fetches the merchant payment options and then invokes
     * Citrus API #fetchconsumerprofile-using-guest-login.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getWallet(final Callback<List<PaymentOption>> callback) {
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken accessToken) {
                // The outcome of the merchant options call is ignored: both success and error
                // continue to fetchConsumerProfile, so a failure there never blocks the wallet.
                // The access token fetched above is not passed on, because fetchConsumerProfile
                // requests its own.
                pgClient.getMerchantPaymentOptions(new Callback<MerchantPaymentOption>() {
                    @Override
                    public void success(MerchantPaymentOption merchantPaymentOption) {
                        fetchConsumerProfile(callback);
                    }

                    @Override
                    public void error(CitrusError error) {
                        fetchConsumerProfile(callback);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getWalletWithDefaultBank</code> method provides access to the user's Citrus wallet with the
     * "orderOption" of the default/preferred method set as the one provided by the Merchant App. The API does
     * not fetch the Merchant's Payment Option.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     * @param bankCID  The default bank.
     */
    public synchronized void getWalletWithDefaultBank(final Callback<List<PaymentOption>> callback, final BankCID bankCID) {
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                pgClient.getWalletWithDefaultBank(accessToken, callback, bankCID);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>fetchConsumerProfile</code> method invokes Citrus API #fetchconsumerprofile-using-guest-login.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void fetchConsumerProfile(final Callback<List<PaymentOption>> callback) {
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                // The profile request needs an Amount, so a fixed value of "1" is sent regardless
                // of any order amount.
                Amount dummyAmount = new Amount("1");
                pgClient.fetchConsumerProfile(dummyAmount, accessToken, new Callback<String>() {
                    @Override
                    public void success(String profileJson) {
                        try {
                            WalletConsumerProfile consumerProfile = WalletConsumerProfile.fromJSON(profileJson);
                            // If parsing returns null, the caller gets a FAILED "Unable to fetch
                            // wallet" error instead of an empty list.
                            if (null != consumerProfile) {
                                // The user from the profile is stored through umClient before the
                                // caller receives the payment options.
                                setCitrusUser(consumerProfile.getCitrusUser());
                                sendResponse(callback, consumerProfile.getPaymentOptionList());
                            } else {
                                sendError(callback, new CitrusError("Unable to fetch wallet", CitrusResponse.Status.FAILED));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendError(callback, new CitrusError("Unable to fetch wallet", CitrusResponse.Status.FAILED));
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        sendError(callback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>savePaymentOption</code> method provides access to Citrus API #Save Payment Option.
     * <p/>
     * <b>Note:</b> Unlike for other payment options, if payment option CardOption is passed, the API
     * {@link CardOption#validateForSaveCard()} is used to determine it's validity. Invalid card
     * details will result in a failure response via <i>callback#error</i>.
     *
     * @param paymentOption PaymentOption instance.
     * @param callback      Callback to be used that returns the response asynchronously.
     */
    public synchronized void savePaymentOption(final PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        // A null option fails locally with a FAILED error. Options that are not cards are not
        // validated here and go straight to the server.
        if (null != paymentOption) {
            boolean isPaymentOptionValid;
            if (paymentOption instanceof CardOption) {
                CardOption cardOption = (CardOption) paymentOption;
                // Cards are checked with the save-card rules. If they fail, the reasons string
                // becomes the error message and no token is requested.
                isPaymentOptionValid = cardOption.validateForSaveCard();
                if (!isPaymentOptionValid) {
                    String errorMsg = cardOption.getCardValidityFailureReasonsForSaveCard();
                    sendError(callback, new CitrusError(errorMsg, CitrusResponse.Status.FAILED));
                    return;
                }
            }

            // The username token is fetched only after local validation has passed, so an invalid
            // card never causes a network call.
            getUserNameToken(new Callback<AccessToken>() {
                @Override
                public void success(AccessToken accessToken) {
                    pgClient.savePaymentOption(accessToken, paymentOption, callback);
                }

                @Override
                public void error(CitrusError error) {
                    sendError(callback, error);
                }
            });
        } else {
            sendError(callback, new CitrusError("PaymentOption is null.", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * The <code>saveCard</code> method provides access to Citrus API #Save Payment Option.
     *
     * @param paymentOption PaymentOption instance.
     * @param callback      Callback to be used that returns the response asynchronously.
     */
    public synchronized void saveCard(final PaymentOption paymentOption, final Callback<AddCardResponse> callback) {
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                pgClient.saveCard(accessToken, paymentOption, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>deletePaymentOption</code> method provides access to Citrus API #Delete Payment Option.
     *
     * @param paymentOption PaymentOption instance.
     * @param callback      Callback to be used that returns the response asynchronously.
     */
    public synchronized void deletePaymentOption(final PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                pgClient.deletePaymentOption(accessToken, paymentOption, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>setDefaultPaymentOption</code> method provides access to Citrus API #Set Preferred Payment Method.
     *
     * @param defaultPaymentOption PaymentOption instance.
     * @param callback             Callback to be used that returns the response asynchronously.
     */
    public synchronized void setDefaultPaymentOption(final PaymentOption defaultPaymentOption, final Callback<CitrusResponse> callback) {
        getUserNameToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                pgClient.setDefaultPaymentOption(accessToken, defaultPaymentOption, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getBINDetails</code> method provides access to Citrus API #GET BIN Details.
     *
     * @param cardOption CardOption instance.
     * @param callback   Callback to be used that returns the response asynchronously.
     */
    public synchronized void getBINDetails(final CardOption cardOption, final Callback<BinServiceResponse> callback) {
        pgClient.getBINDetails(cardOption, callback);
    }

    /**
     * The <code>getCardType</code> method provides access to Citrus API #cardBinNumber.
     *
     * @param first6Digits        First six digits of a card which needs to be validated.
     * @param cardDetailsCallback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getCardType(String first6Digits, final Callback<CardBinDetails> cardDetailsCallback) {
        pgClient.getCardType(first6Digits, cardDetailsCallback);
    }

    /**
     * The <code>getBill</code> method provides access to Citrus API #Create a Bill.
     *
     * @param billUrl  Bill URL of the Merchant's server.
     * @param amount   Merchant order amount entered as value &amp; currency unit (Ex: Rs.)
     * @param format   Format of the bill request.
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getBill(String billUrl, Amount amount, String format, Callback<PaymentBill> callback) {
        pgClient.getBill(billUrl, amount, format, callback);
    }

    /**
     * The <code>getPGHealth</code> method checks PG Health if the payment mode is NB .
     *
     * @param paymentOption PaymentOption instance.
     * @param callback      Callback to be used that returns the response asynchronously.
     */
    public synchronized void getPGHealth(PaymentOption paymentOption, final Callback<PGHealthResponse> callback) {
        pgClient.getPGHealth(paymentOption, callback);
    }

    /**
     * The <code>fetchPGHealthForAllBanks</code> method checks PG Health if the payment mode is NB for all banks.
     */
    void fetchPGHealthForAllBanks() {
        pgClient.fetchPGHealthForAllBanks();
    }

    /**
     * This method helps in getting dynamic pricing based on the bill url.
     *
     * @param dynamicPricingRequestType DynamicPricingRequestType instance.
     * @param billUrl                   billUrl.
     * @param callback                  callback.
     */
    public synchronized void performDynamicPricing(@NonNull DynamicPricingRequestType dynamicPricingRequestType, @NonNull String billUrl,
                                                   @NonNull Callback<DynamicPricingResponse> callback) {
        pgClient.performDynamicPricing(dynamicPricingRequestType, billUrl, callback);
    }

    /**
     * This method helps in getting dynamic pricing based on paymentbill.
     *
     * @param dynamicPricingRequestType DynamicPricingRequestType instance.
     * @param paymentBill               Paymentbill instance.
     * @param callback                  callback.
     */
    public synchronized void performDynamicPricing(@NonNull DynamicPricingRequestType dynamicPricingRequestType, @NonNull PaymentBill paymentBill,
                                                   @NonNull Callback<DynamicPricingResponse> callback) {
        pgClient.performDynamicPricing(dynamicPricingRequestType, paymentBill, callback);
    }

    /**
     * The <code>makeMOTOPayment</code> method provides access to Citrus API #Performa motopayment.
     *
     * @param paymentJSON PaymentJSON object.
     * @param callback    Callback to be used that returns the response asynchronously.
     */
    public synchronized void makeMOTOPayment(String paymentJSON, final Callback<StructResponsePOJO> callback) {
        pgClient.makeMOTOPayment(paymentJSON, callback);
    }

    /**
     * The <code>newMakePayment</code> method provides access to Citrus API #Performa payment.
     *
     * @param paymentJSON PaymentJSON object.
     * @param callback    Callback to be used that returns the response asynchronously.
     */
    public synchronized void newMakePayment(String paymentJSON, final Callback<String> callback) {
        pgClient.newMakePayment(paymentJSON, callback);
    }

    /**
     * The <code>makeWalletPGPayment</code> method provides access to Citrus API #Performa payment.
     *
     * @param walletPGPaymentJSON PaymentJSON object.
     * @param callback            Callback to be used that returns the response asynchronously.
     */
    public synchronized void makeWalletPGPayment(final String walletPGPaymentJSON, final Callback<WalletPGPaymentResponse> callback) {
        // Wallet PG payments need the prepaid token. If that token cannot be obtained, no payment
        // request is sent.
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                pgClient.makeWalletPGPayment(accessToken, walletPGPaymentJSON, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * The <code>getMerchantName</code> method returns the Merchant's Name if available.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public synchronized void getMerchantName(@NonNull Callback<String> callback) {
        pgClient.getMerchantName(callback);
    }

    /**
     * The <code>getPaymentOption</code> method returns applicable PaymentOption object.
     *
     * @param paymentType PaymentType instance.
     * @return Merchant or Load Money Payment Options
     */
    public synchronized MerchantPaymentOption getPaymentOption(PaymentType paymentType) {
        // Any PaymentType other than LoadMoney, including null, gets the merchant payment options.
        return paymentType instanceof PaymentType.LoadMoney ? pgClient.getLoadMoneyPaymentOption() :
                pgClient.getMerchantPaymentOption();
    }

    /**
     * The <code>getNetBankForOTP</code> method returns the NetBank data needed for checking if OTP can be automatically read, needed in case of Cards.
     *
     * @return NetBankForOTP Object. Refer {@link com.belretia.sdk.otp.NetBankForOTP}.
     */
    public NetBankForOTP getNetBankForOTP() {
        return pgClient.getNetBankForOTP();
    }

    //region RetrieveCitrusUser
    public CitrusUser getCitrusUser() {
        return umClient.getCitrusUser();
    }

    private void setCitrusUser(CitrusUser citrusUser) {
        umClient.setCitrusUser(citrusUser);
    }
    //endregion

    public void resetNetBankForOTP() {
        pgClient.resetNetBankForOTP();
    }

    /**
     * A null callback is allowed; the response is then dropped without error.
     */
    private <T> void sendResponse(final Callback<T> callback, T response) {
        if (null != callback) {
            callback.success(response);
        }
    }

    /**
     * A null callback is allowed; the error is then dropped without being reported.
     */
    private <T> void sendError(final Callback<T> callback, CitrusError error) {
        if (null != callback) {
            callback.error(error);
        }
    }

    public void makeBlazeCardPayment(String bcPaymentJSON, final Callback<BCResponse> callback) {
        blazeCardClient.makeBlazeCardPayment(bcPaymentJSON, callback);
    }


    public void makeBlazeCardTokenizedPayment(String bcPaymentJSON, final Callback<BCResponse> callback) {
        blazeCardClient.makeBlazeCardTokenizedPayment(bcPaymentJSON, callback);
    }

    public void getBlazeCardPaymentOptions(final String vanity, final Callback<List<String>> callback) {
        blazeCardClient.getMerchantCardScheme(vanity, callback);
    }

    public void cancelBCTransaction(String cancelPaymentJSON, final Callback<BCCancelResponse> callback) {
        blazeCardClient.cancelTransaction(cancelPaymentJSON, callback);
    }

    /**
     * This method gets the list of active subscriptions for the logged in user.
     *
     * @param callback Callback to be used that returns the response asynchronously.
     */
    public void getActiveSubscriptions(final Callback<SubscriptionResponse> callback) {
        // Every subscription call fetches the prepaid token first. If that fails, the error
        // reaches the callback and no subscription request is sent.
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accesstoken) {
                prepaidClient.getActiveSubscriptions(accesstoken, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * This method sends a request for the subscription to be deactivated.
     *
     * @param subscriptionID Id of the subscription.
     * @param callback       Callback to be used that returns the response asynchronously.
     */
    public void deActivateSubscription(final String subscriptionID, final Callback<SubscriptionResponse> callback) {
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accesstoken) {
                prepaidClient.deActivateSubscription(accesstoken, subscriptionID, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * This method Creates new Subscription for the loadMoney.
     *
     * @param subscription Subscription instance.
     * @param callback     Callback to be used that returns the response asynchronously.
     */
    public void createAutoLoadSubscription(final SubscriptionRequest subscription, final Callback<SubscriptionResponse> callback) {
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accesstoken) {
                prepaidClient.createSubscription(accesstoken, subscription, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * This method updates subscription.
     *
     * @param subscription Subscription instance.
     * @param callback     Callback to be used that returns the response asynchronously.
     */
    public void updateSubScriptiontoLowerValue(final UpdateSubscriptionRequest subscription, final Callback<SubscriptionResponse> callback) {
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accesstoken) {
                prepaidClient.updateSubscriptiontoLowerValue(accesstoken, subscription, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }

    /**
     * This method updates subscription.
     *
     * @param subscription UpdateSuscription instance.
     * @param callback     Callback to be used that returns the response asynchronously.
     */
    public void updateSubScriptiontoHigherValue(final UpdateSubscriptionRequest subscription, final Callback<SubscriptionResponse> callback) {
        getPrepaidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accesstoken) {
                prepaidClient.updateSubscriptiontoHigherValue(accesstoken, subscription, callback);
            }

            @Override
            public void error(CitrusError error) {
                sendError(callback, error);
            }
        });
    }


}
