/*
 * Stand-in for the wallet payment service's BlazeCard client (SDK package `client`, not served
 * here): BlazeCard payments and their cancelling, and the merchant's card schemes, over the
 * in-memory WalletService.
 */
package client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.classes.BCCancelResponse;
import com.belretia.sdk.classes.BCResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static client.WalletService.answer;
import static client.WalletService.fail;

public class BlazeCardClient {
    private static BlazeCardClient instance;

    public static synchronized BlazeCardClient getInstance(Context context) {
        if (instance == null)
            instance = new BlazeCardClient();
        return instance;
    }

    private static WalletService service() {
        return WalletService.get();
    }

    /**
     * The environment argument is ignored in this stub: every call works on the one in-memory
     * WalletService, while the SDK uses it to pick which service it talks to.
     */
    public void init(String signUpKeyId, String signUpSecret, String signInKeyId, String signInSecret, String vanityUrl, Environment environment) {
        service().init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl);
    }

    /** Records the payment (JSON with merchantTransactionId); the answer names its transaction. */
    public void makeBlazeCardPayment(String paymentJSON, Callback<BCResponse> callback) {
        String transactionId = PGClient.pay(paymentJSON, callback);
        if (transactionId != null) {
            BCResponse response = new BCResponse();
            response.setCitrusTransactionId(transactionId);
            response.setMerchantTransactionId(service().payments.get(transactionId).optString("merchantTransactionId"));
            response.setPgTransactionStatus("SUCCESS");
            answer(callback, response);
        }
    }

    public void makeBlazeCardTokenizedPayment(String paymentJSON, Callback<BCResponse> callback) {
        makeBlazeCardPayment(paymentJSON, callback);
    }

    /** Cancels the payment named by citrusTransactionId in the JSON. */
    public void cancelTransaction(String cancelJSON, Callback<BCCancelResponse> callback) {
        try {
            String transactionId = new JSONObject(cancelJSON).getString("citrusTransactionId");
            JSONObject payment = service().payments.remove(transactionId);
            if (payment == null) {
                fail(callback, "Unknown transaction.");
                return;
            }
            BCCancelResponse response = new BCCancelResponse();
            response.setCitrusTransactionId(transactionId);
            response.setMerchantTransactionId(payment.optString("merchantTransactionId"));
            response.setPgTransactionStatus("CANCELLED");
            answer(callback, response);
        } catch (Exception e) {
            fail(callback, "Invalid cancel request: " + e.getMessage());
        }
    }

    public void getMerchantCardScheme(String vanity, Callback<List<String>> callback) {
        if (vanity == null || !vanity.equals(service().vanityUrl))
            fail(callback, "Unknown merchant " + vanity + ".");
        else
            answer(callback, (List<String>) new ArrayList<>(service().merchantSchemes));
    }
}
