/*
 * Declares the payment-gateway side of the client: card type and BIN lookups, saved payment
 * options, merchant options and health, bills, dynamic pricing and several kinds of payment
 * submission. Most methods return void and hand their result to a Callback. Only getNetBankForOTP
 * and getClientWithUrl return a value directly, and fetchPGHealthForAllBanks takes no callback at
 * all. The saved-option and wallet calls take an AccessToken first, which ties them to a signed-in
 * user's data.
 */
package com.belretia.sdk.apis;

import android.support.annotation.NonNull;

import api.PGAPI;

import com.belretia.sdk.AddCardResponse;
import com.belretia.sdk.BankCID;
import com.belretia.sdk.Callback;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.classes.CardBinDetails;
import com.belretia.sdk.classes.PGHealthResponse;
import com.belretia.sdk.classes.StructResponsePOJO;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.dynamicPricing.DynamicPricingResponse;
import com.belretia.sdk.otp.NetBankForOTP;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.walletpg.WalletPGPaymentResponse;

import java.util.List;

public interface PGClientAPI {

    void getCardType(String cardNumber, Callback<CardBinDetails> callback);

    void makeMOTOPayment(String motoUrl, Callback<StructResponsePOJO> motoResPOJOCallback);

    void newMakePayment(String postUrl, Callback<String> stringCallback);

    void saveCard(AccessToken accessToken, PaymentOption paymentOption, Callback<AddCardResponse> cb);

    /**
     * Unlike getWallet, the callback comes before the extra BankCID argument, so a call can't
     * switch between the two by just appending an argument.
     */
    void getWalletWithDefaultBank(AccessToken accessToken, Callback<List<PaymentOption>> cb, BankCID bankCID);

    void getWallet(AccessToken accessToken, Callback<List<PaymentOption>> cb);

    NetBankForOTP getNetBankForOTP();

    /**
     * Returns a PGAPI built for the given URL directly, instead of delivering it through a
     * callback.
     */
    PGAPI getClientWithUrl(String dynamicUrl);

    void fetchPGHealthForAllBanks();

    void getLoadMoneyPaymentOptions(Callback<MerchantPaymentOption> cb);

    void getMerchantPaymentOptions(Callback<MerchantPaymentOption> cb);

    /**
     * The scope argument is the only difference from the overload above, and both overloads report
     * a MerchantPaymentOption.
     */
    void getMerchantPaymentOptions(String scope, Callback<MerchantPaymentOption> cb);

    void getPGHealth(PaymentOption paymentOption, Callback<PGHealthResponse> callback);

    void getMerchantName(Callback<String> cb);

    void getBINDetails(CardOption cardOption, Callback<BinServiceResponse> cb);

    void deletePaymentOption(AccessToken accessToken, PaymentOption paymentOption, Callback<CitrusResponse> cb);

    void setDefaultPaymentOption(AccessToken accessToken, PaymentOption paymentOption, Callback<CitrusResponse> cb);

    void savePaymentOption(AccessToken accessToken, PaymentOption paymentOption, Callback<CitrusResponse> cb);

    void getBill(String merchantAccessKey, Amount amount, String merchantTransactionId, Callback<PaymentBill> paymentBillCallback);

    void performDynamicPricing(@NonNull DynamicPricingRequestType requestType, @NonNull PaymentBill paymentBill, @NonNull Callback<DynamicPricingResponse> callback);

    void performDynamicPricing(@NonNull DynamicPricingRequestType requestType, @NonNull String textBill, @NonNull Callback<DynamicPricingResponse> callback);

    void makeWalletPGPayment(AccessToken accessToken, String paySoUrl, Callback<WalletPGPaymentResponse> cb);
}
