/*
 * Stand-in for the wallet payment service behind the SDK's clients (UMClient, PGClient,
 * PrepaidClient, BlazeCardClient), which can't be had here. It keeps the service's state in memory
 * (members and passwords, tokens, prepaid balances, bills, saved payment options, cash-out
 * accounts, subscriptions, payments) and the device's session (the signed-in member's tokens).
 * The clients answer on the main looper, as the service's HTTP callbacks would.
 */
package client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.otp.NetBankForOTP;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.SubscriptionResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class WalletService {
    /** One wallet member. */
    public static class Member {
        public String email, mobile, password, firstName, lastName;
        public double balance;
        public final List<PaymentOption> options = new ArrayList<>();
        public CashoutInfo cashoutInfo;
        public SubscriptionResponse subscription;

        public Member(String email, String mobile, String password) {
            this.email = email;
            this.mobile = mobile;
            this.password = password;
        }

        CitrusUser user() {
            return new CitrusUser(email, mobile, firstName, lastName);
        }
    }

    private static WalletService service;

    /** Members by email. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** Live tokens and the member each stands for (null for the merchant's sign-up tokens). */
    public final Map<String, Member> tokens = new HashMap<>();
    /** One-time passwords sent, by email or mobile. */
    public final Map<String, String> otps = new HashMap<>();
    /** Bills made, by transaction id; paid ones are in paidBills. */
    public final Map<String, PaymentBill> bills = new LinkedHashMap<>();
    public final List<String> paidBills = new ArrayList<>();
    /** Card and gateway payments, by transaction id. */
    public final Map<String, JSONObject> payments = new LinkedHashMap<>();
    /** The card schemes the merchant accepts for payments and for loading money. */
    public final List<String> merchantSchemes = new ArrayList<>(Arrays.asList("VISA", "MASTER", "MAESTRO", "RUPAY"));
    public final List<String> loadMoneySchemes = new ArrayList<>(Arrays.asList("VISA", "MASTER"));
    /** Given by init. */
    public String signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl;

    // The device's session.
    Member signedIn;
    AccessToken userNameToken, prepaidToken;
    CitrusUser citrusUser;
    String linkingEmail, pendingMobile;
    MerchantPaymentOption merchantPaymentOption, loadMoneyPaymentOption;
    NetBankForOTP netBankForOTP;

    private int lastId;

    public static synchronized WalletService get() {
        if (service == null)
            service = new WalletService();
        return service;
    }

    void init(String signUpKeyId, String signUpSecret, String signInKeyId, String signInSecret, String vanityUrl) {
        this.signUpKeyId = signUpKeyId;
        this.signUpSecret = signUpSecret;
        this.signInKeyId = signInKeyId;
        this.signInSecret = signInSecret;
        this.vanityUrl = vanityUrl;
    }

    String newId(String prefix) {
        return prefix + (++lastId);
    }

    /** The member with this email or mobile, or null. */
    public Member find(String emailOrMobile) {
        for (Member member : members.values())
            if (emailOrMobile != null && (emailOrMobile.equalsIgnoreCase(member.email) || emailOrMobile.equals(member.mobile)))
                return member;
        return null;
    }

    /** The member a live token stands for; otherwise answers an error and gives null. */
    Member member(AccessToken token, Callback<?> callback) {
        Member member = token == null ? null : tokens.get(token.getAccessToken());
        if (member == null)
            fail(callback, "Invalid or expired token.");
        return member;
    }

    /** Signs the member in on this device: a username token and a prepaid token, which carries a
     * prepaid pay token when the merchant's sign-in keys were given. */
    void signIn(Member member) {
        signOut();
        signedIn = member;
        citrusUser = member.user();
        userNameToken = new AccessToken(newId("user-"), null);
        boolean payAllowed = !TextUtils.isEmpty(signInKeyId) && !TextUtils.isEmpty(signInSecret);
        prepaidToken = new AccessToken(newId("prepaid-"), payAllowed ? newId("pay-") : null);
        tokens.put(userNameToken.getAccessToken(), member);
        tokens.put(prepaidToken.getAccessToken(), member);
    }

    boolean signOut() {
        if (signedIn == null)
            return false;
        tokens.remove(userNameToken.getAccessToken());
        tokens.remove(prepaidToken.getAccessToken());
        signedIn = null;
        userNameToken = prepaidToken = null;
        citrusUser = null;
        return true;
    }

    /** Sends a new one-time password to the email or mobile. */
    String sendOtp(String identity) {
        String otp = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        otps.put(identity, otp);
        return otp;
    }

    static Amount amount(double value) {
        return new Amount(String.format(Locale.US, "%.2f", value));
    }

    static <T> void answer(final Callback<T> callback, final T value) {
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.success(value);
                }
            });
    }

    static void fail(final Callback<?> callback, final String message) {
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.error(new CitrusError(message, CitrusResponse.Status.FAILED));
                }
            });
    }
}
