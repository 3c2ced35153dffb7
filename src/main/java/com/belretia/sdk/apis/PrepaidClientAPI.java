/*
 * Declares the prepaid wallet calls: activating a user, reading the balance, paying from the
 * prepaid balance, bills, cashout details and cashout, sending money to a user or to a mobile
 * number, and subscriptions. Every method returns void and reports through a Callback. Every
 * method except getCookie takes an AccessToken as its first argument.
 */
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
    void activatePrepaidUser(AccessToken accessToken, Callback<Amount> amountCallback);

    void getBalance(AccessToken accessToken, Callback<Amount> cb);

    void getCookie(String accessType, String value, Callback<CitrusResponse> cb);

    void newPrepaidPay(AccessToken accessToken, PaymentType.CitrusCash paymentType, Callback<PaymentResponse> cb);

    /**
     * Carries retrofit's GET annotation with a fixed path, and takes two tokens, the user's and
     * one passed from the merchant, plus an email or mobile; the validity comes back as a Boolean.
     */
    @GET("/service/v2/token/validate")
    void getPrepaymentTokenValidity(AccessToken userToken, AccessToken tokenPassedFromMerchant, String emailOrMobile, Callback<Boolean> callback);

    void getPrepaidBill(AccessToken accessToken, Amount amount, String merchantTransactionId, Callback<CitrusPrepaidBill> callback);

    void saveCashoutInfo(AccessToken accessToken, CashoutInfo cashoutInfo, Callback<CitrusResponse> cb);

    void cashout(AccessToken accessToken, @NonNull CashoutInfo cashoutInfo, Callback<PaymentResponse> cb);

    void getCashoutInfo(AccessToken accessToken, Callback<CashoutInfo> cb);

    void sendMoney(AccessToken accessToken, Amount amount, CitrusUser payTo, String additionalInfo, Callback<PaymentResponse> cb);

    void sendMoneyToMoblieNo(AccessToken accessToken, Amount amount, String mobile, String additionalInfo, Callback<PaymentResponse> cb);

    void createSubscription(AccessToken accessToken, SubscriptionRequest citrusSubscriptionRequest, Callback<SubscriptionResponse> subscriptionResponseCallback);

    void getActiveSubscriptions(AccessToken accessToken, Callback<SubscriptionResponse> subscriptionResponseCallback);

    void deActivateSubscription(AccessToken accessToken, String subId, Callback<SubscriptionResponse> subscriptionResponseCallback);

    /**
     * The raise and lower calls share the UpdateSubscriptionRequest argument and the response
     * type, so the direction is chosen by which method is called, not by the request.
     */
    void updateSubscriptiontoHigherValue(AccessToken accessToken, UpdateSubscriptionRequest citrusSubscriptionRequest, Callback<SubscriptionResponse> subscriptionResponseCallback);

    void updateSubscriptiontoLowerValue(AccessToken accessToken, UpdateSubscriptionRequest citrusSubscriptionRequest, Callback<SubscriptionResponse> subscriptionResponseCallback);
}
