/*
 * Declares the card payment calls: a plain payment and a tokenized payment, each taking a JSON
 * string, plus cancelling a transaction and fetching card schemes for a token, with every result
 * returned through a Callback.
 */
package com.belretia.sdk.apis;

import com.belretia.sdk.Callback;
import com.belretia.sdk.classes.BCCancelResponse;
import com.belretia.sdk.classes.BCResponse;

import java.util.List;

public interface BCClientAPI {

    void makeBlazeCardPayment(String paymentJsonString, Callback<BCResponse> paymentCallback);

    void makeBlazeCardTokenizedPayment(String paymentJsonString, Callback<BCResponse> paymentCallback);

    void cancelTransaction(String citrusTransactionID, final Callback<BCCancelResponse> paymentCallback);

    void getMerchantCardScheme(String token, final Callback<List<String>> cardSchemeReceivedListener);
}
