/*
 * Stand-in for the wallet payment service's PG client (SDK package `client`, not served here):
 * merchant options, bills, saved payment options and the wallet profile, BIN lookups, gateway
 * payments, over the in-memory WalletService. It makes bills itself: a bill's return URL is the
 * bill URL given.
 */
package client;

import android.content.Context;

import com.belretia.sdk.AddCardResponse;
import com.belretia.sdk.BankCID;
import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static client.WalletService.answer;
import static client.WalletService.fail;

public class PGClient {
    private static final CitrusResponse.Status OK = CitrusResponse.Status.SUCCESSFUL;
    private static PGClient instance;

    public static synchronized PGClient getInstance(Context context) {
        if (instance == null)
            instance = new PGClient();
        return instance;
    }

    private static WalletService service() {
        return WalletService.get();
    }

    /**
     * As in the other clients here, the environment is ignored and all state lives in the shared
     * in-memory WalletService instead of the SDK's chosen service.
     */
    public void init(String signUpKeyId, String signUpSecret, String signInKeyId, String signInSecret, String vanityUrl, Environment environment) {
        service().init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl);
    }

    /** The scheme a card number's first digits name, or null. */
    static String scheme(String number) {
        if (number == null)
            return null;
        if (number.startsWith("4"))
            return "VISA";
        if (number.matches("(5[1-5]|2[2-7]).*"))
            return "MASTER";
        if (number.matches("3[47].*"))
            return "AMEX";
        if (number.matches("(60|65|81|82|508).*"))
            return "RUPAY";
        return number.matches("(50|5[6-9]|6).*") ? "MAESTRO" : null;
    }

    public void getCardType(String first6Digits, Callback<CardBinDetails> callback) {
        String scheme = scheme(first6Digits);
        if (scheme == null)
            fail(callback, "Unknown card.");
        else
            answer(callback, new CardBinDetails(scheme));
    }

    /** A known card's bank is then known for reading its OTP (getNetBankForOTP). */
    public void getBINDetails(CardOption cardOption, Callback<BinServiceResponse> callback) {
        String scheme = scheme(cardOption.getCardNumber());
        if (scheme == null) {
            fail(callback, "Unknown card.");
        } else {
            service().netBankForOTP = new NetBankForOTP();
            answer(callback, new BinServiceResponse(scheme));
        }
    }

    public NetBankForOTP getNetBankForOTP() {
        return service().netBankForOTP;
    }

    public void resetNetBankForOTP() {
        service().netBankForOTP = null;
    }

    public void getMerchantPaymentOptions(Callback<MerchantPaymentOption> callback) {
        service().merchantPaymentOption = new MerchantPaymentOption(new ArrayList<>(service().merchantSchemes));
        answer(callback, service().merchantPaymentOption);
    }

    public void getLoadMoneyPaymentOptions(Callback<MerchantPaymentOption> callback) {
        service().loadMoneyPaymentOption = new MerchantPaymentOption(new ArrayList<>(service().loadMoneySchemes));
        answer(callback, service().loadMoneyPaymentOption);
    }

    /** The options last fetched, or null. */
    public MerchantPaymentOption getMerchantPaymentOption() {
        return service().merchantPaymentOption;
    }

    public MerchantPaymentOption getLoadMoneyPaymentOption() {
        return service().loadMoneyPaymentOption;
    }

    public void getMerchantName(Callback<String> callback) {
        if (service().vanityUrl == null)
            fail(callback, "Merchant not configured.");
        else
            answer(callback, service().vanityUrl);
    }

    /** Adds the option to the member's wallet under a new token; gives that token, or null. */
    private String save(AccessToken token, PaymentOption option, Callback<?> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member == null)
            return null;
        option.setToken(service().newId("option-"));
        member.options.add(option);
        return option.getToken();
    }

    public void savePaymentOption(AccessToken token, PaymentOption option, Callback<CitrusResponse> callback) {
        if (save(token, option, callback) != null)
            answer(callback, new CitrusResponse("Payment option saved.", OK));
    }

    public void saveCard(AccessToken token, PaymentOption option, Callback<AddCardResponse> callback) {
        String saved = save(token, option, callback);
        if (saved != null)
            answer(callback, new AddCardResponse(saved));
    }

    /** The member's saved option with the option's token, removed from the list; else null. */
    private PaymentOption take(WalletService.Member member, PaymentOption option, Callback<?> callback) {
        for (PaymentOption saved : member.options)
            if (saved.getToken().equals(option.getToken())) {
                member.options.remove(saved);
                return saved;
            }
        fail(callback, "No such saved payment option.");
        return null;
    }

    public void deletePaymentOption(AccessToken token, PaymentOption option, Callback<CitrusResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member != null && take(member, option, callback) != null)
            answer(callback, new CitrusResponse("Payment option deleted.", OK));
    }

    /** The default option goes first in the wallet. */
    public void setDefaultPaymentOption(AccessToken token, PaymentOption option, Callback<CitrusResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        PaymentOption saved = member == null ? null : take(member, option, callback);
        if (saved != null) {
            member.options.add(0, saved);
            answer(callback, new CitrusResponse("Default payment option set.", OK));
        }
    }

    /**
     * The bankCID argument is ignored in this stub: the member's whole saved list comes back in
     * wallet order, with the default first.
     */
    public void getWalletWithDefaultBank(AccessToken token, Callback<List<PaymentOption>> callback, BankCID bankCID) {
        WalletService.Member member = service().member(token, callback);
        if (member != null)
            answer(callback, (List<PaymentOption>) new ArrayList<>(member.options));
    }

    /** The member's profile as JSON (see WalletConsumerProfile.fromJSON). */
    public void fetchConsumerProfile(Amount amount, AccessToken token, Callback<String> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member == null)
            return;
        try {
            JSONArray options = new JSONArray();
            for (PaymentOption option : member.options) {
                // A card saved without a nickname keeps the key, with no name.
                JSONObject saved = new JSONObject().put("name", option.getName() == null ? "" : option.getName()).put("token", option.getToken());
                if (option instanceof CardOption)
                    saved.put("cardHolderName", ((CardOption) option).getCardHolderName())
                            .put("cardNumber", ((CardOption) option).getCardNumber())
                            .put("cardExpiry", ((CardOption) option).getCardExpiry());
                options.put(saved);
            }
            answer(callback, new JSONObject().put("email", member.email).put("mobile", member.mobile)
                    .put("firstName", member.firstName).put("lastName", member.lastName)
                    .put("paymentOptions", options).toString());
        } catch (Exception e) {
            fail(callback, e.getMessage());
        }
    }

    public void getBill(String billUrl, Amount amount, String format, Callback<PaymentBill> callback) {
        PaymentBill bill = new PaymentBill(service().newId("bill-"), amount, billUrl);
        service().bills.put(bill.getMerchantTransactionId(), bill);
        answer(callback, bill);
    }

    /** Every bank is up here. */
    public void getPGHealth(PaymentOption paymentOption, Callback<PGHealthResponse> callback) {
        answer(callback, new PGHealthResponse("GOOD"));
    }

    /**
     * The body is empty in this stub: no bank health is fetched or kept, so getPGHealth answers on
     * its own every time.
     */
    public void fetchPGHealthForAllBanks() {
    }

    /** No offers or surcharges are set up here: a bill keeps its amount. */
    public void performDynamicPricing(DynamicPricingRequestType type, PaymentBill bill, Callback<DynamicPricingResponse> callback) {
        answer(callback, new DynamicPricingResponse(bill.getAmount()));
    }

    public void performDynamicPricing(DynamicPricingRequestType type, String billUrl, Callback<DynamicPricingResponse> callback) {
        for (PaymentBill bill : service().bills.values())
            if (bill.getReturnUrl().equals(billUrl)) {
                performDynamicPricing(type, bill, callback);
                return;
            }
        fail(callback, "Unknown bill.");
    }

    /** Records a gateway payment (JSON with an amount); gives its transaction id, or null. */
    static String pay(String paymentJSON, Callback<?> callback) {
        try {
            JSONObject payment = new JSONObject(paymentJSON);
            String transactionId = service().newId("txn-");
            service().payments.put(transactionId, payment);
            return transactionId;
        } catch (Exception e) {
            fail(callback, "Invalid payment: " + e.getMessage());
            return null;
        }
    }

    private static Amount amountOf(String transactionId) {
        return new Amount(service().payments.get(transactionId).optString("amount"));
    }

    public void makeMOTOPayment(String paymentJSON, Callback<StructResponsePOJO> callback) {
        String transactionId = pay(paymentJSON, callback);
        if (transactionId != null)
            answer(callback, new StructResponsePOJO("Payment successful.", OK, transactionId, amountOf(transactionId)));
    }

    public void newMakePayment(String paymentJSON, Callback<String> callback) {
        String transactionId = pay(paymentJSON, callback);
        if (transactionId != null)
            answer(callback, transactionId);
    }

    /** Takes the amount from the member's balance, as a prepaid pay does; refused when it is short. */
    public void makeWalletPGPayment(AccessToken token, String paymentJSON, Callback<WalletPGPaymentResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        String transactionId = member == null ? null : pay(paymentJSON, callback);
        if (transactionId == null)
            return;
        if (PrepaidClient.debit(member, amountOf(transactionId), callback))
            answer(callback, new WalletPGPaymentResponse("Payment successful.", OK, transactionId, amountOf(transactionId)));
        else
            service().payments.remove(transactionId);
    }
}
