/*
 * Builds a member's wallet profile from the service's JSON text: the member fields become a
 * CitrusUser, and each saved option becomes a PaymentOption, or a CardOption when it has a card
 * number, kept in array order. fromJSON is the only way to get a profile, since the constructor is
 * private.
 */
package com.belretia.sdk.walletpg;

import android.text.TextUtils;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.PaymentOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's wallet profile: the member and the saved payment options, default first.
 */
public class WalletConsumerProfile {
    private final CitrusUser citrusUser;
    private final List<PaymentOption> paymentOptionList;

    private WalletConsumerProfile(CitrusUser citrusUser, List<PaymentOption> paymentOptionList) {
        this.citrusUser = citrusUser;
        this.paymentOptionList = paymentOptionList;
    }

    /**
     * Reads the profile the service sends: email, mobile, firstName, lastName and paymentOptions
     * (name, token and, for a card, cardHolderName, cardNumber, cardExpiry). No text, no profile.
     */
    public static WalletConsumerProfile fromJSON(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject profile = new JSONObject(json);
        // Missing member fields come out as empty strings, since optString returns "" for absent
        // keys.
        CitrusUser user = new CitrusUser(profile.optString("email"), profile.optString("mobile"),
                profile.optString("firstName"), profile.optString("lastName"));
        List<PaymentOption> options = new ArrayList<>();
        // When paymentOptions is absent or not an array, the list is empty instead of an error
        // being raised.
        JSONArray saved = profile.optJSONArray("paymentOptions");
        for (int i = 0; saved != null && i < saved.length(); i++) {
            // An entry that isn't an object, or that lacks a name, throws JSONException and aborts
            // the whole profile.
            JSONObject option = saved.getJSONObject(i);
            PaymentOption paymentOption = option.has("cardNumber")
                    ? new CardOption(option.getString("name"), option.optString("cardHolderName"),
                    option.getString("cardNumber"), option.optString("cardExpiry"))
                    : new PaymentOption(option.getString("name"));
            // An option without a token gets an empty string, not null.
            paymentOption.setToken(option.optString("token"));
            options.add(paymentOption);
        }
        return new WalletConsumerProfile(user, options);
    }

    public CitrusUser getCitrusUser() {
        return citrusUser;
    }

    public List<PaymentOption> getPaymentOptionList() {
        return paymentOptionList;
    }
}
