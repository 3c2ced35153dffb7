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

/**
 * Every method is void, so results reach the caller only through the callback given last.
 */
public interface UMClientAPI {
    /**
     * There are two sign-up calls. This one takes only a token, email and password, while
     * signUpUser also takes names, mobile and two consent flags.
     */
    void signUp(String signUpToken, String email, String password, Callback<CitrusResponse> cb);

    void signUpUser(String tokenDetails, String email, String firstName, String lastName, String mobileNo, String password, boolean subscribedForPromotions, boolean acceptTerms, Callback<CitrusResponse> cb);

    void updateProfileInfo(String firstName, String lastName, Callback<CitrusUMResponse> cb);

    void getProfileInfo(Callback<CitrusUser> cb);

    void changePassword(String oldPassword, String newPassword, Callback<CitrusUMResponse> cb);

    /**
     * The callback is marked non-null here and in resetUserPassword. No other method here carries
     * that mark.
     */
    void resetPassword(String emailOrMobile, @NonNull Callback<CitrusResponse> cb);

    void resetUserPassword(String passwordResetDetailsToken, @NonNull Callback<CitrusUMResponse> cb);

    void isCitrusMember(String emailId, String mobileNumber, Callback<Boolean> cb);

    void createUser(String mobileNumberToken, String passwordToken, Callback<String> cb);

    void getSignUpToken(Callback<AccessToken> cb);

    void getUserNameToken(String tokenName, Callback<AccessToken> cb);

    void getPrepaidToken(Callback<AccessToken> cb);

    /**
     * This overload has no token name. The one above takes tokenName explicitly.
     */
    void getUserNameToken(Callback<AccessToken> cb);

    void getMemberInfo(String emailId, String md5_Secret, Callback<MemberInfo> cb);

    void updateMobile(String mobileNumberToken, Callback<String> cb);

    void verifyMobile(String mobileToken, Callback<String> cb);

    void sendOneTimePassword(String hashDetailsToken, String identityType, String identityToken, Callback<CitrusUMResponse> cb);

    void linkUserWithOTP(String oneTimePasswordToken, String identityToken, boolean defaultBank, Callback<LinkUserResponse> cb);

    void linkUserExtended(String otp, String mobileNo, Callback<LinkUserExtendedResponse> cb);

    void linkBindUser(String authorizationToken, String userDetailType, AccessType accessType, Callback<LinkBindUserResponse> cb);

    void bindUserByMobile(String mobile, String hashTokenMobile, Callback<BindUserResponse> cb);

}
