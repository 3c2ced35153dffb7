package com.belretia.sdk.apis;

import android.support.annotation.NonNull;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.SubscriptionRequest;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;

import retrofit.http.GET;

public interface PrepaidClientAPI {
    /**
     * Parameters named version are typed AccessToken, so callers pass a token there, not a version
     * string.
     */
    void activatePrepaidUser(AccessToken version, Callback<Amount> amountCallback);

    void getBalance(AccessToken accessToken, Callback<Amount> cb);

    void getCookie(String accessType, String value, Callback<CitrusResponse> cb);

    void newPrepaidPay(AccessToken version, PaymentType.CitrusCash paymentType, Callback<PaymentResponse> cb);

    /**
     * Takes two tokens, the user's and one passed from the merchant, plus an email or mobile
     * string. The answer arrives as a Boolean.
     */
    @GET("/service/v2/token/validate")
    void getPrepaymentTokenValidity(AccessToken userToken, AccessToken tokenPassedFromMerchant, String emailOrMobile, Callback<Boolean> callback);

    void getPrepaidBill(AccessToken accessToken, Amount amount, String merchantTransactionId, Callback<CitrusPrepaidBill> callback);

    void saveCashoutInfo(AccessToken version, CashoutInfo cashoutInfo, Callback<CitrusResponse> cb);

    /**
     * cashoutInfo is marked non-null here, unlike in saveCashoutInfo above.
     */
    void cashout(AccessToken version, @NonNull CashoutInfo cashoutInfo, Callback<PaymentResponse> cb);

    void getCashoutInfo(AccessToken version, Callback<CashoutInfo> cb);

    void sendMoney(AccessToken version, Amount amount, CitrusUser payTo, String additionalInfo, Callback<PaymentResponse> cb);

    /**
     * Same as sendMoney, but the payee is a mobile number string instead of a CitrusUser.
     */
    void sendMoneyToMoblieNo(AccessToken version, Amount amount, String mobile, String additionalInfo, Callback<PaymentResponse> cb);

    void createSubscription(AccessToken version, SubscriptionRequest citrusSubscriptionRequest, Callback<SubscriptionResponse> subscriptionResponseCallback);

    void getActiveSubscriptions(AccessToken version, Callback<SubscriptionResponse> subscriptionResponseCallback);

    void deActivateSubscription(AccessToken version, String subId, Callback<SubscriptionResponse> subscriptionResponseCallback);

    /**
     * Raising and lowering a subscription are separate calls taking the same request type, so the
     * caller picks by the direction of the change.
     */
    void updateSubscriptiontoHigherValue(AccessToken version, UpdateSubscriptionRequest citrusSubscriptionRequest, Callback<SubscriptionResponse> subscriptionResponseCallback);

    void updateSubscriptiontoLowerValue(AccessToken version, UpdateSubscriptionRequest citrusSubscriptionRequest, Callback<SubscriptionResponse> subscriptionResponseCallback);
}
