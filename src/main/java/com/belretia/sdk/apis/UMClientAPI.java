/*
 * Declares the user-account calls: sign-up, profile read and update, password change and reset,
 * membership and member lookups, token fetches, mobile update and verification, one-time
 * passwords, and several ways to link or bind a user by email and mobile. Every method returns
 * void and reports through a Callback. The response type varies by call: CitrusResponse,
 * CitrusUMResponse, a plain String, a Boolean, an AccessToken or a specific link response.
 */
package com.belretia.sdk.apis;

import android.support.annotation.NonNull;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.LinkBindUserResponse;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserResponse;
import com.belretia.sdk.classes.MemberInfo;
import com.belretia.sdk.login.AccessType;
import com.belretia.sdk.response.BindUserResponse;
import com.belretia.sdk.response.CitrusResponse;

public interface UMClientAPI {
    /**
     * There are two sign-up calls. This one takes only a login, mobile and password, while
     * signUpUser also takes an email, names, a source type and two verified flags.
     */
    void signUp(String loginInfo, String mobileNumber, String password, Callback<CitrusResponse> cb);

    void signUpUser(String email, String mobileNumber, String password, String firstName, String lastName, String sourceType, boolean mobileVerified, boolean emailVerified, Callback<CitrusResponse> cb);

    void updateProfileInfo(String firstName, String lastName, Callback<CitrusUMResponse> cb);

    void getProfileInfo(Callback<CitrusUser> cb);

    void changePassword(String oldPassword, String newPassword, Callback<CitrusUMResponse> cb);

    /**
     * resetPassword and resetUserPassword take the same email but report different response types,
     * and both require a non-null callback.
     */
    void resetPassword(String email, @NonNull Callback<CitrusResponse> cb);

    void resetUserPassword(String email, @NonNull Callback<CitrusUMResponse> cb);

    void isCitrusMember(String emailId, String mobileNumber, Callback<Boolean> cb);

    /**
     * createUser reports a plain String, while both sign-up calls report a CitrusResponse.
     */
    void createUser(String emailId, String mobileNo, Callback<String> cb);

    void getSignUpToken(Callback<AccessToken> cb);

    void getUserNameToken(String userName, Callback<AccessToken> cb);

    void getPrepaidToken(Callback<AccessToken> cb);

    /**
     * This overload has no token name. The one above takes userName explicitly.
     */
    void getUserNameToken(Callback<AccessToken> cb);

    void getMemberInfo(String email, String mobile, Callback<MemberInfo> cb);

    void updateMobile(String mobileNumber, Callback<String> cb);

    void verifyMobile(String verificationCode, Callback<String> cb);

    void sendOneTimePassword(String destinationType, String channel, String destinationIdentity, Callback<CitrusUMResponse> cb);

    void linkUserWithOTP(String email, String mobileNumber, boolean isMobileLinking, Callback<LinkUserResponse> cb);

    void linkUserExtended(String email, String mobileNumber, Callback<LinkUserExtendedResponse> cb);

    /**
     * Only linkBindUser takes an AccessType grant type. The other link and bind calls take just
     * email and mobile, and linkUserWithOTP adds an isMobileLinking flag.
     */
    void linkBindUser(String email, String mobileNumber, AccessType grantType, Callback<LinkBindUserResponse> cb);

    void bindUserByMobile(String email, String mobileNumber, Callback<BindUserResponse> cb);

}
