/*
 * Robolectric tests of RetrofitAPIWrapper against the WalletService whose members, OTPs and bills
 * the tests read and set directly, plus the shop server from AppTest for return URLs. Before each
 * test the wrapper is initialised with sandbox credentials. Members are signed up through the
 * wrapper, and their balances are then set on the service. Each asynchronous wrapper call goes
 * through call(), which blocks until a Got records a success or an error, and user-facing messages
 * are compared exactly. The tests cover tokens, sign-in and sign-out, profile, payments,
 * transfers, cashout, saved options and subscriptions.
 */
package com.belretia.sdk;

import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.classes.CardBinDetails;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;
import com.belretia.sdk.walletpg.WalletPGPaymentResponse;
import com.zaldaren.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import client.WalletService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RetrofitAPIWrapperTest extends AppTest {
    /** One answer of a wrapper call. */
    static class Got<T> implements Callback<T> {
        /**
         * value and error are written before done, so once waitFor sees done the result is
         * readable.
         */
        T value;
        CitrusError error;
        /**
         * done is volatile because the callback can run on another thread while waitFor polls it.
         */
        volatile boolean done;

        public void success(T t) {
            value = t;
            done = true;
        }

        public void error(CitrusError e) {
            error = e;
            done = true;
        }

        /**
         * An error's message takes precedence; otherwise the message of a CitrusResponse value;
         * otherwise null.
         */
        String message() {
            return error != null ? error.getMessage() : value instanceof CitrusResponse ? ((CitrusResponse) value).getMessage() : null;
        }
    }

    /**
     * This lets method references such as wallet::getBalance be passed to call().
     */
    interface Call<T> {
        void run(Callback<T> callback);
    }

    private RetrofitAPIWrapper wallet;
    private WalletService service;

    @Before
    public void initWallet() {
        wallet = RetrofitAPIWrapper.getInstance(RuntimeEnvironment.getApplication());
        // The credentials are reinitialised before every test.
        wallet.init("signup-id", "signup-secret", "signin-id", "signin-secret", "zaldaren", Environment.SANDBOX);
        service = WalletService.get();
    }

    /**
     * The call runs with a fresh Got, and waitFor polls until the callback has fired.
     */
    private static <T> Got<T> call(Call<T> call) throws Exception {
        final Got<T> got = new Got<>();
        call.run(got);
        waitFor(() -> got.done);
        return got;
    }

    private static final String SIGNED_IN = "User Signed In Successfully.";

    /** Signs a new member up (and so in) with a balance. */
    private WalletService.Member member(String email, String mobile, double balance) throws Exception {
        // A sign-up also signs the member in, which is why the expected message is the sign-in
        // text. The balance is set on the service afterwards.
        assertEquals(SIGNED_IN, call((Callback<CitrusResponse> cb) -> wallet.signUpUser(email, mobile, "secret1", "Asha", "Rao", "app", false, false, cb)).message());
        service.find(email).balance = balance;
        return service.find(email);
    }

    private String balance() throws Exception {
        // The balance comes back as a string with two decimals, such as "60.00".
        return call(wallet::getBalance).value.getValue();
    }

    @Test
    public void tokensMembershipSignUpSignInAndSignOut() throws Exception {
        assertNotNull(call(wallet::getSignUpToken).value);
        // Before any sign-up there is no user token, so this yields the not-signed-in message.
        assertEquals("User not signed in.", call((Callback<AccessToken> cb) -> wallet.getUserNameToken(cb)).message());
        // Membership is checked by email before the sign-up, then by mobile number after it.
        assertFalse(call((Callback<Boolean> cb) -> wallet.isCitrusMember("asha@x.in", null, cb)).value);

        member("asha@x.in", "9000000001", 0);
        assertTrue(call((Callback<Boolean> cb) -> wallet.isCitrusMember(null, "9000000001", cb)).value);
        assertNotNull(call((Callback<AccessToken> cb) -> wallet.getUserNameToken(cb)).value);
        assertTrue(call(wallet::getPrepaidToken).value.hasPrepaidPayToken());
        assertTrue(call(wallet::checkPrepaymentTokenValidity).value);

        assertEquals("User Logged Out Successfully.", call(wallet::signOut).message());
        assertEquals("User not signed in.", call(wallet::getPrepaidToken).message());
        // A second sign-out fails because no session is left.
        assertEquals("Failed to logout.", call(wallet::signOut).message());
        assertEquals("Invalid user name or password.", call((Callback<CitrusResponse> cb) -> wallet.signIn("asha@x.in", "wrong", cb)).message());
        assertEquals(SIGNED_IN, call((Callback<CitrusResponse> cb) -> wallet.signInWithMobileNo("9000000001", "secret1", cb)).message());

        // With a null callback, the sign-out result is ignored. The OTP is then read straight from
        // the service's otps map.
        wallet.signOut(null);
        call((Callback<CitrusUMResponse> cb) -> wallet.sendOneTimePassword("email", "SMS", "asha@x.in", cb));
        String otp = service.otps.get("asha@x.in");
        assertEquals(SIGNED_IN, call((Callback<CitrusResponse> cb) -> wallet.signInWithOTP("asha@x.in", otp, cb)).message());
    }

    @Test
    public void profileAndPassword() throws Exception {
        member("asha@x.in", "9000000001", 0);
        call((Callback<CitrusUMResponse> cb) -> wallet.updateProfileInfo("Asha", "Menon", cb));
        CitrusUser profile = call(wallet::getProfileInfo).value;
        assertEquals("asha@x.in Asha Menon", profile.getEmailId() + " " + profile.getFirstName() + " " + profile.getLastName());
        assertEquals("Menon", wallet.getCitrusUser().getLastName());

        // A wrong old password is refused. After the change, the old password fails to sign in and
        // the new one works.
        assertEquals("Old password is incorrect.", call((Callback<CitrusUMResponse> cb) -> wallet.changePassword("wrong", "secret2", cb)).message());
        assertEquals(CitrusResponse.Status.SUCCESSFUL, call((Callback<CitrusUMResponse> cb) -> wallet.changePassword("secret1", "secret2", cb)).value.getStatus());
        call(wallet::signOut);
        assertNotNull(call((Callback<CitrusResponse> cb) -> wallet.signIn("asha@x.in", "secret1", cb)).error);
        assertEquals(SIGNED_IN, call((Callback<CitrusResponse> cb) -> wallet.signIn("asha@x.in", "secret2", cb)).message());
    }

    @Test
    public void prepaidPayNeedsTheSessionAndEnoughBalanceAndPostsToTheReturnUrl() throws Exception {
        final List<String> returned = new CopyOnWriteArrayList<>();
        // The route records each POST body. add returns true, so the route answers "OK".
        shop.route("POST", "wallet/return", req -> returned.add(req.body) ? "OK" : "");
        final PaymentType.CitrusCash cash = new PaymentType.CitrusCash(new Amount("100"), shop.url() + "wallet/return");
        // Without a session, the payment fails with the expired-cookie message.
        assertEquals("User's cookie has expired. Please signin.", call((Callback<PaymentResponse> cb) -> wallet.newPrepaidPay(cash, cb)).message());

        WalletService.Member asha = member("asha@x.in", "9000000001", 60);
        assertEquals("60.00", balance());
        // A balance of 60 is below 100, so the payment is refused and no bill is stored.
        assertEquals("The balance in your Citrus Cash account is insufficient. Please load money.",
                call((Callback<PaymentResponse> cb) -> wallet.newPrepaidPay(cash, cb)).message());
        assertTrue(service.bills.isEmpty());

        // With 150, the payment of 100 leaves 50, shown as "50.00", and the transaction id matches
        // the bill's merchant transaction id.
        asha.balance = 150;
        PaymentResponse paid = call((Callback<PaymentResponse> cb) -> wallet.newPrepaidPay(cash, cb)).value;
        assertEquals("100", paid.getAmount().getValue());
        assertEquals(cash.getPaymentBill().getMerchantTransactionId(), paid.getTransactionId());
        assertEquals("50.00", balance());
        // The return-URL post arrives asynchronously, so the test waits for it, and its body must
        // contain the transaction id.
        waitFor(() -> returned.size() == 1);
        assertTrue(returned.get(0), returned.get(0).contains(paid.getTransactionId()));

        // getPrepaidBill returns a bill for the given amount. After the sign-out, payment is
        // refused again.
        assertEquals("20", call((Callback<CitrusPrepaidBill> cb) -> wallet.getPrepaidBill(new Amount("20"), "ret", cb)).value.getAmount().getValue());
        call(wallet::signOut);
        final PaymentType.CitrusCash again = new PaymentType.CitrusCash(new Amount("10"), "ret");
        assertEquals("User's cookie has expired. Please signin.", call((Callback<PaymentResponse> cb) -> wallet.newPrepaidPay(again, cb)).message());
    }

    @Test
    public void payingFromTheSignInsCallbackAndAValidityCheckWithoutAPayToken() throws Exception {
        WalletService.Member asha = member("asha@x.in", "9000000001", 150);
        call(wallet::signOut);
        final Got<PaymentResponse> paid = new Got<>();
        // The payment is started from inside the sign-in's success callback and still succeeds:
        // 150 - 100 leaves 50.
        wallet.signIn("asha@x.in", "secret1", new Got<CitrusResponse>() {
            @Override
            public void success(CitrusResponse signedIn) {
                wallet.newPrepaidPay(new PaymentType.CitrusCash(new Amount("100"), "ret"), paid);
            }
        });
        waitFor(() -> paid.done);
        assertEquals("Payment successful.", paid.message());
        assertEquals(50, asha.balance, 0.001);

        // Even with empty sign-in credentials, a signed-in member passes the validity check
        // without a pay token.
        wallet.init("signup-id", "signup-secret", "", "", "zaldaren", Environment.SANDBOX);
        call((Callback<CitrusResponse> cb) -> wallet.signIn("asha@x.in", "secret1", cb));
        assertTrue(call(wallet::checkPrepaymentTokenValidity).value);
    }

    @Test
    public void walletPGPaymentTakesTheBalanceAndACardWithoutANicknameIsListed() throws Exception {
        member("asha@x.in", "9000000001", 200);
        // 640 exceeds the balance of 200 and is refused, while 150 succeeds and leaves "50.00".
        assertEquals("Insufficient balance.", call((Callback<WalletPGPaymentResponse> cb) -> wallet.makeWalletPGPayment("{\"amount\": \"640\"}", cb)).message());
        assertEquals("Payment successful.", call((Callback<WalletPGPaymentResponse> cb) -> wallet.makeWalletPGPayment("{\"amount\": \"150\"}", cb)).message());
        assertEquals("50.00", balance());

        // A card with no nickname is saved and comes back first in the wallet list.
        call((Callback<CitrusResponse> cb) -> wallet.savePaymentOption(new CardOption(null, "Asha Rao", "4111111111111111", "12/99"), cb));
        assertEquals("4111111111111111", ((CardOption) call(wallet::getWallet).value.get(0)).getCardNumber());
    }

    @Test
    public void sendMoneyAndCashoutRefuseEmptyOrZeroAmounts() throws Exception {
        WalletService.Member bob = member("bob@x.in", "9000000002", 0);
        member("asha@x.in", "9000000001", 100);
        // Each of the two bad amounts gives its own message, and the same message for both
        // sendMoneyToMoblieNo and cashout.
        for (String bad : new String[]{"", "0"}) {
            String expected = bad.isEmpty() ? "Amount should be not null or blank." : "Amount should be greater than 0";
            assertEquals(expected, call((Callback<PaymentResponse> cb) -> wallet.sendMoneyToMoblieNo(new Amount(bad), "9000000002", null, cb)).message());
            assertEquals(expected, call((Callback<PaymentResponse> cb) -> wallet.cashout(new CashoutInfo(new Amount(bad), "1234", "Asha", "IFSC1"), cb)).message());
        }
        // An empty account number makes cashout refuse with the combined field message.
        assertEquals("Please make sure amount, accountNo, accountHolderName and ifscCode are not null or empty.",
                call((Callback<PaymentResponse> cb) -> wallet.cashout(new CashoutInfo(new Amount("5"), "", "Asha", "IFSC1"), cb)).message());

        // The second member receives 30 by mobile number and 10 by email, 40 in all.
        assertEquals("30", call((Callback<PaymentResponse> cb) -> wallet.sendMoneyToMoblieNo(new Amount("30"), "9000000002", "lunch", cb)).value.getAmount().getValue());
        call((Callback<PaymentResponse> cb) -> wallet.sendMoney(new Amount("10"), new CitrusUser("bob@x.in", null, null, null), null, cb));
        assertEquals(40, bob.balance, 0.001);

        final CashoutInfo account = new CashoutInfo(new Amount("20"), "1234", "Asha", "IFSC1");
        call((Callback<CitrusResponse> cb) -> wallet.saveCashoutInfo(account, cb));
        assertEquals("1234", call(wallet::getCashoutInfo).value.getAccountNo());
        assertNotNull(call((Callback<PaymentResponse> cb) -> wallet.cashout(account, cb)).value.getTransactionId());
        // The first member started with 100 and paid out 30, 10 and a cashout of 20, which leaves
        // "40.00".
        assertEquals("40.00", balance());
    }

    @Test
    public void merchantOptionsSavedOptionsAndCardTypes() throws Exception {
        member("asha@x.in", "9000000001", 0);
        // Merchant options include MAESTRO and load-money options do not. getPaymentOption(null)
        // gives the merchant set.
        assertTrue(call(wallet::getMerchantPaymentOptions).value.getCardSchemes().contains("MAESTRO"));
        call(wallet::getLoadMoneyPaymentOptions);
        MerchantPaymentOption loadMoney = wallet.getPaymentOption(new PaymentType.LoadMoney());
        assertFalse(loadMoney.getCardSchemes().contains("MAESTRO"));
        assertTrue(wallet.getPaymentOption(null).getCardSchemes().contains("MAESTRO"));

        // Holder, number and expiry all fail, the message lists the three faults in that order,
        // and nothing is saved.
        final CardOption bad = new CardOption("Old card", "", "4111111111111112", "01/20");
        assertEquals("Invalid card holder name. Invalid card number. Invalid expiry date.",
                call((Callback<CitrusResponse> cb) -> wallet.savePaymentOption(bad, cb)).message());
        assertTrue(service.find("asha@x.in").options.isEmpty());
        call((Callback<CitrusResponse> cb) -> wallet.savePaymentOption(new CardOption("Visa", "Asha Rao", "4111111111111111", "12/99"), cb));
        call((Callback<CitrusResponse> cb) -> wallet.savePaymentOption(new PaymentOption("ICICI Bank"), cb));
        List<PaymentOption> saved = call(wallet::getWallet).value;
        assertEquals("4111111111111111", ((CardOption) saved.get(0)).getCardNumber());

        // Setting a default moves it to the front of the list. Deleting the card then leaves one
        // option.
        call((Callback<CitrusResponse> cb) -> wallet.setDefaultPaymentOption(saved.get(1), cb));
        assertEquals("ICICI Bank", call(wallet::getWallet).value.get(0).getName());
        call((Callback<CitrusResponse> cb) -> wallet.deletePaymentOption(saved.get(0), cb));
        assertEquals(1, call(wallet::getWallet).value.size());

        // The card type is looked up by the BIN prefix alone, and the BIN details by the full
        // card.
        assertEquals("VISA", call((Callback<CardBinDetails> cb) -> wallet.getCardType("411111", cb)).value.getCardScheme());
        assertEquals("MASTER", call((Callback<BinServiceResponse> cb) -> wallet.getBINDetails(new CardOption("M", "A", "5555555555554444", "12/99"), cb)).value.getCardScheme());
        assertNotNull(wallet.getNetBankForOTP());
        // The reset clears the stored net bank, so the next read is null.
        wallet.resetNetBankForOTP();
        assertNull(wallet.getNetBankForOTP());
    }

    @Test
    public void autoLoadSubscriptions() throws Exception {
        member("asha@x.in", "9000000001", 0);
        // The subscription is created with 100 and 500, and the active one reports 500 as its load
        // amount.
        SubscriptionResponse created = call((Callback<SubscriptionResponse> cb) -> wallet.createAutoLoadSubscription(new SubscriptionRequest(new Amount("100"), new Amount("500")), cb)).value;
        final String id = created.getSubscriptionId();
        assertEquals("500", call(wallet::getActiveSubscriptions).value.getSubscription().getLoadAmount().getValue());
        // The load amount is lowered to 300 and then raised to 400, which the active subscription
        // then reports.
        call((Callback<SubscriptionResponse> cb) -> wallet.updateSubScriptiontoLowerValue(new UpdateSubscriptionRequest(id, new Amount("100"), new Amount("300")), cb));
        call((Callback<SubscriptionResponse> cb) -> wallet.updateSubScriptiontoHigherValue(new UpdateSubscriptionRequest(id, new Amount("100"), new Amount("400")), cb));
        assertEquals("400", call(wallet::getActiveSubscriptions).value.getSubscription().getLoadAmount().getValue());
        // After deactivation, asking for the active subscription yields an error.
        assertFalse(call((Callback<SubscriptionResponse> cb) -> wallet.deActivateSubscription(id, cb)).value.isActive());
        assertNotNull(call(wallet::getActiveSubscriptions).error);
    }
}
