/*
 * Stand-in for the wallet payment service's user-management client (SDK package `client`, not
 * served here): tokens, members, sign-up and sign-in, profile, password and mobile, one-time
 * passwords and linking, over the in-memory WalletService.
 */
package client;

import android.content.Context;

import com.belretia.mobile.OAuth2GrantType;
import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.Environment;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.LinkBindUserResponse;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserResponse;
import com.belretia.sdk.classes.MemberInfo;
import com.belretia.sdk.login.AccessType;
import com.belretia.sdk.login.LoginInfo;
import com.belretia.sdk.response.BindUserResponse;
import com.belretia.sdk.response.CitrusResponse;

import static client.WalletService.answer;
import static client.WalletService.fail;

/**
 * Keeps one process-wide instance, and its methods work over the shared WalletService state rather
 * than state of their own, so a one-time password or pending mobile set by link or updateMobile is
 * what a later verify call checks, and sign-in or sign-out changes which tokens the token getters
 * hand out. Apart from getCitrusUser and setCitrusUser, results reach callers only through answer
 * or fail, which post to the main looper, so a callback runs after the method has returned.
 */
public class UMClient {
    private static final CitrusResponse.Status OK = CitrusResponse.Status.SUCCESSFUL;
    private static UMClient instance;

    public static synchronized UMClient getInstance(Context context) {
        if (instance == null)
            instance = new UMClient();
        return instance;
    }

    private static WalletService service() {
        return WalletService.get();
    }

    public void init(String signUpKeyId, String signUpSecret, String signInKeyId, String signInSecret, String vanityUrl, Environment environment) {
        service().init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl);
    }

    /** The signed-in member; otherwise answers an error and gives null. */
    private WalletService.Member signedIn(Callback<?> callback) {
        if (service().signedIn == null)
            fail(callback, "User not signed in.");
        return service().signedIn;
    }

    private AccessToken sessionToken(AccessToken token, Callback<AccessToken> callback) {
        if (signedIn(callback) != null)
            answer(callback, token);
        return token;
    }

    public void getSignUpToken(Callback<AccessToken> callback) {
        if (service().signUpKeyId == null || service().signUpSecret == null)
            fail(callback, "Sign-up keys are not configured.");
        else
            answer(callback, new AccessToken(service().newId("signup-"), null));
    }

    public void getUserNameToken(String userName, Callback<AccessToken> callback) {
        if (service().signedIn != null && service().signedIn != service().find(userName))
            fail(callback, userName + " is not signed in.");
        else
            sessionToken(service().userNameToken, callback);
    }

    public void getUserNameToken(Callback<AccessToken> callback) {
        sessionToken(service().userNameToken, callback);
    }

    public void getPrepaidToken(Callback<AccessToken> callback) {
        sessionToken(service().prepaidToken, callback);
    }

    public void getPrepaidPayToken(Callback<AccessToken> callback) {
        sessionToken(service().prepaidToken, callback);
    }

    public void isCitrusMember(String emailId, String mobileNumber, Callback<Boolean> callback) {
        answer(callback, service().find(emailId) != null || service().find(mobileNumber) != null);
    }

    public void getMemberInfo(String email, String mobile, Callback<MemberInfo> callback) {
        WalletService.Member member = service().find(email) != null ? service().find(email) : service().find(mobile);
        if (member == null)
            fail(callback, "Not a member.");
        else
            answer(callback, new MemberInfo(member.user()));
    }

    private WalletService.Member create(String email, String mobile, String password, Callback<?> callback) {
        if (service().find(email) != null || (mobile != null && service().find(mobile) != null)) {
            fail(callback, "User already exists.");
            return null;
        }
        WalletService.Member member = new WalletService.Member(email, mobile, password);
        service().members.put(email, member);
        return member;
    }

    public void createUser(String emailId, String mobileNo, Callback<String> callback) {
        if (create(emailId, mobileNo, null, callback) != null)
            answer(callback, "User created.");
    }

    public void signUp(String email, String mobile, String password, Callback<CitrusResponse> callback) {
        if (create(email, mobile, password, callback) != null)
            answer(callback, new CitrusResponse("User signed up.", OK));
    }

    public void signUpUser(String email, String mobile, String password, String firstName, String lastName, String sourceType,
                           boolean mobileVerified, boolean emailVerified, Callback<CitrusResponse> callback) {
        WalletService.Member member = create(email, mobile, password, callback);
        if (member != null) {
            member.firstName = firstName;
            member.lastName = lastName;
            answer(callback, new CitrusResponse("User signed up.", OK));
        }
    }

    public void getUsernameAndPrepaidToken(String loginInfo, String password, OAuth2GrantType grantType, Callback<AccessToken> callback) {
        WalletService.Member member = service().find(loginInfo);
        String secret = member == null ? null
                : grantType == OAuth2GrantType.onetimepass ? service().otps.get(loginInfo) : member.password;
        if (secret == null || !secret.equals(password)) {
            fail(callback, "Invalid user name or password.");
        } else {
            service().signIn(member);
            answer(callback, service().userNameToken);
        }
    }

    public void signOut(Callback<Boolean> callback) {
        answer(callback, service().signOut());
    }

    public void bindUserByMobile(String email, String mobile, Callback<BindUserResponse> callback) {
        if (service().find(email) != null || create(email, mobile, null, callback) != null)
            answer(callback, new BindUserResponse("User bound.", OK));
    }

    /** Starts linking: the member (made if new) gets a one-time password on the mobile. */
    private String link(String email, String mobile) {
        if (service().find(email) == null)
            service().members.put(email, new WalletService.Member(email, mobile, null));
        service().linkingEmail = email;
        service().pendingMobile = mobile;
        service().sendOtp(mobile);
        return "One-time password sent to " + mobile + ".";
    }

    public void linkUserWithOTP(String email, String mobile, boolean isMobileLinking, Callback<LinkUserResponse> callback) {
        answer(callback, new LinkUserResponse(link(email, mobile), OK));
    }

    public void linkBindUser(String email, String mobile, AccessType accessType, Callback<LinkBindUserResponse> callback) {
        answer(callback, new LinkBindUserResponse(link(email, mobile), OK));
    }

    public void linkUserExtended(String email, String mobile, Callback<LinkUserExtendedResponse> callback) {
        answer(callback, new LinkUserExtendedResponse(link(email, mobile), OK, email));
    }

    /** Ends linking: a right secret updates the member's mobile and signs the member in. */
    private void verifyLink(String email, boolean right, Callback<CitrusResponse> callback) {
        WalletService.Member member = service().find(email);
        if (member == null || !right) {
            fail(callback, "Invalid verification code.");
            return;
        }
        member.mobile = service().pendingMobile;
        service().signIn(member);
        answer(callback, new CitrusResponse("Mobile verified.", OK));
    }

    private boolean isOtp(String code) {
        return code != null && code.equals(service().otps.get(service().pendingMobile));
    }

    public void linkUserExtendedVerifyEOTPAndUpdateMobile(String email, String signInAccessType, String signInSecret,
                                                          LinkUserExtendedResponse response, Callback<CitrusResponse> callback) {
        WalletService.Member member = service().find(email);
        boolean right = OAuth2GrantType.onetimepass.name().equals(signInAccessType) ? isOtp(signInSecret)
                : member != null && signInSecret != null && signInSecret.equals(member.password);
        verifyLink(email, right, callback);
    }

    public void linkBindUserVerifyMobileAndSignIn(LoginInfo loginInfo, String verificationCode, Callback<CitrusResponse> callback) {
        verifyLink(service().linkingEmail, isOtp(verificationCode), callback);
    }

    public void linkUserExtendedVerifyMobileAndSignIn(LinkUserExtendedResponse response, String verificationCode, Callback<CitrusResponse> callback) {
        verifyLink(response.getLinkUserEmail(), isOtp(verificationCode), callback);
    }

    public void resetPassword(String email, Callback<CitrusResponse> callback) {
        if (service().find(email) == null) {
            fail(callback, "Not a member.");
        } else {
            service().sendOtp(email);
            answer(callback, new CitrusResponse("Password reset code sent to " + email + ".", OK));
        }
    }

    public void resetUserPassword(String email, Callback<CitrusUMResponse> callback) {
        if (service().find(email) == null) {
            fail(callback, "Not a member.");
        } else {
            service().sendOtp(email);
            answer(callback, new CitrusUMResponse("Password reset code sent to " + email + ".", OK));
        }
    }

    public void sendOneTimePassword(String destinationType, String channel, String destinationIdentity, Callback<CitrusUMResponse> callback) {
        if (service().find(destinationIdentity) == null) {
            fail(callback, "Not a member.");
        } else {
            service().sendOtp(destinationIdentity);
            answer(callback, new CitrusUMResponse("One-time password sent by " + channel + ".", OK));
        }
    }

    public void updateMobile(String mobileNumber, Callback<String> callback) {
        if (signedIn(callback) != null) {
            service().pendingMobile = mobileNumber;
            service().sendOtp(mobileNumber);
            answer(callback, "Verification code sent to " + mobileNumber + ".");
        }
    }

    public void verifyMobile(String verificationCode, Callback<String> callback) {
        WalletService.Member member = signedIn(callback);
        if (member == null)
            return;
        if (isOtp(verificationCode)) {
            member.mobile = service().pendingMobile;
            answer(callback, "Mobile verified.");
        } else {
            fail(callback, "Invalid verification code.");
        }
    }

    public void getProfileInfo(Callback<CitrusUser> callback) {
        WalletService.Member member = signedIn(callback);
        if (member != null) {
            service().citrusUser = member.user();
            answer(callback, service().citrusUser);
        }
    }

    public void updateProfileInfo(String firstName, String lastName, Callback<CitrusUMResponse> callback) {
        WalletService.Member member = signedIn(callback);
        if (member != null) {
            member.firstName = firstName;
            member.lastName = lastName;
            answer(callback, new CitrusUMResponse("Profile updated.", OK));
        }
    }

    public void changePassword(String oldPassword, String newPassword, Callback<CitrusUMResponse> callback) {
        WalletService.Member member = signedIn(callback);
        if (member == null)
            return;
        if (oldPassword != null && oldPassword.equals(member.password)) {
            member.password = newPassword;
            answer(callback, new CitrusUMResponse("Password changed.", OK));
        } else {
            fail(callback, "Old password is incorrect.");
        }
    }

    public CitrusUser getCitrusUser() {
        return service().citrusUser;
    }

    public void setCitrusUser(CitrusUser citrusUser) {
        service().citrusUser = citrusUser;
    }
}
