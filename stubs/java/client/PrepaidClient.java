/*
 * Stand-in for the wallet payment service's prepaid client (SDK package `client`, not served
 * here): prepaid balances, bills and payments, transfers, cash-outs and auto-load subscriptions,
 * over the in-memory WalletService.
 */
package client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.Environment;
import com.belretia.sdk.SubscriptionRequest;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;

import static client.WalletService.amount;
import static client.WalletService.answer;
import static client.WalletService.fail;

public class PrepaidClient {
    private static final CitrusResponse.Status OK = CitrusResponse.Status.SUCCESSFUL;
    private static PrepaidClient instance;

    public static synchronized PrepaidClient getInstance(Context context) {
        if (instance == null)
            instance = new PrepaidClient();
        return instance;
    }

    private static WalletService service() {
        return WalletService.get();
    }

    /**
     * The environment argument is ignored here, as in PGClient and BlazeCardClient; every client
     * shares the same WalletService state.
     */
    public void init(String signUpKeyId, String signUpSecret, String signInKeyId, String signInSecret, String vanityUrl, Environment environment) {
        service().init(signUpKeyId, signUpSecret, signInKeyId, signInSecret, vanityUrl);
    }

    /**
     * signUpToken and scope are ignored in this stub: any prepaid token for which member finds a
     * member counts as valid, whatever scope is asked for.
     */
    public void getPrepaymentTokenValidity(AccessToken signUpToken, AccessToken prepaidToken, String scope, Callback<Boolean> callback) {
        if (service().member(prepaidToken, callback) != null)
            answer(callback, true);
    }

    public void activatePrepaidUser(AccessToken token, Callback<Amount> callback) {
        getBalance(token, callback);
    }

    public void getBalance(AccessToken token, Callback<Amount> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member != null)
            answer(callback, amount(member.balance));
    }

    public void getCookie(String emailId, String password, Callback<CitrusResponse> callback) {
        WalletService.Member member = service().find(emailId);
        if (member != null && password != null && (password.equals(member.password) || password.equals(service().otps.get(member.mobile))))
            answer(callback, new CitrusResponse("Cookie set.", OK));
        else
            fail(callback, "Invalid user name or password.");
    }

    public void getPrepaidBill(AccessToken token, Amount amount, String returnUrl, Callback<CitrusPrepaidBill> callback) {
        if (service().member(token, callback) != null) {
            CitrusPrepaidBill bill = new CitrusPrepaidBill(service().newId("bill-"), amount, returnUrl);
            service().bills.put(bill.getMerchantTransactionId(), bill);
            answer(callback, bill);
        }
    }

    /** Takes the amount from the member's balance; otherwise answers an error and gives false. */
    static boolean debit(WalletService.Member member, Amount amount, Callback<?> callback) {
        if (amount.getValueAsDouble() > member.balance) {
            fail(callback, "Insufficient balance.");
            return false;
        }
        member.balance -= amount.getValueAsDouble();
        return true;
    }

    public void newPrepaidPay(AccessToken token, PaymentType.CitrusCash citrusCash, Callback<PaymentResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        PaymentBill bill = citrusCash.getPaymentBill();
        if (member == null)
            return;
        if (bill == null || !service().bills.containsKey(bill.getMerchantTransactionId())) {
            fail(callback, "Unknown bill.");
        } else if (service().paidBills.contains(bill.getMerchantTransactionId())) {
            fail(callback, "The bill is already paid.");
        } else if (debit(member, bill.getAmount(), callback)) {
            service().paidBills.add(bill.getMerchantTransactionId());
            answer(callback, new PaymentResponse("Payment successful.", OK, bill.getMerchantTransactionId(), bill.getAmount()));
        }
    }

    private void transfer(AccessToken token, Amount amount, WalletService.Member payee, Callback<PaymentResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member == null)
            return;
        if (payee == null) {
            fail(callback, "The payee is not a member.");
        } else if (debit(member, amount, callback)) {
            payee.balance += amount.getValueAsDouble();
            answer(callback, new PaymentResponse("Money sent to " + payee.email + ".", OK, service().newId("transfer-"), amount));
        }
    }

    public void sendMoney(AccessToken token, Amount amount, CitrusUser payTo, String additionalInfo, Callback<PaymentResponse> callback) {
        WalletService.Member payee = service().find(payTo.getEmailId());
        transfer(token, amount, payee != null ? payee : service().find(payTo.getMobileNo()), callback);
    }

    public void sendMoneyToMoblieNo(AccessToken token, Amount amount, String mobile, String additionalInfo, Callback<PaymentResponse> callback) {
        transfer(token, amount, service().find(mobile), callback);
    }

    public void cashout(AccessToken token, CashoutInfo cashoutInfo, Callback<PaymentResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member != null && debit(member, cashoutInfo.getAmount(), callback))
            answer(callback, new PaymentResponse("Cash-out to " + cashoutInfo.getAccountNo() + " accepted.", OK,
                    service().newId("cashout-"), cashoutInfo.getAmount()));
    }

    public void saveCashoutInfo(AccessToken token, CashoutInfo cashoutInfo, Callback<CitrusResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member != null) {
            member.cashoutInfo = cashoutInfo;
            answer(callback, new CitrusResponse("Cash-out account saved.", OK));
        }
    }

    public void getCashoutInfo(AccessToken token, Callback<CashoutInfo> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member != null && member.cashoutInfo == null)
            fail(callback, "No cash-out account saved.");
        else if (member != null)
            answer(callback, member.cashoutInfo);
    }

    public void createSubscription(AccessToken token, SubscriptionRequest request, Callback<SubscriptionResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member == null)
            return;
        if (member.subscription != null && member.subscription.isActive()) {
            fail(callback, "An auto-load subscription is already active.");
        } else {
            member.subscription = new SubscriptionResponse("Subscription created.", service().newId("sub-"), request, true);
            answer(callback, member.subscription);
        }
    }

    /** The member's active subscription with this id (any, for a null id); otherwise answers an error and gives null. */
    private WalletService.Member subscriber(AccessToken token, String subId, Callback<SubscriptionResponse> callback) {
        WalletService.Member member = service().member(token, callback);
        if (member == null)
            return null;
        SubscriptionResponse subscription = member.subscription;
        if (subscription == null || !subscription.isActive() || (subId != null && !subId.equals(subscription.getSubscriptionId()))) {
            fail(callback, "No such active subscription.");
            return null;
        }
        return member;
    }

    public void getActiveSubscriptions(AccessToken token, Callback<SubscriptionResponse> callback) {
        WalletService.Member member = subscriber(token, null, callback);
        if (member != null)
            answer(callback, member.subscription);
    }

    public void deActivateSubscription(AccessToken token, String subId, Callback<SubscriptionResponse> callback) {
        WalletService.Member member = subscriber(token, subId, callback);
        if (member != null) {
            member.subscription = new SubscriptionResponse("Subscription deactivated.", subId, member.subscription.getSubscription(), false);
            answer(callback, member.subscription);
        }
    }

    /** Changes the load amount in the direction asked: up (+1) or down (-1). */
    private void update(AccessToken token, UpdateSubscriptionRequest request, int direction, Callback<SubscriptionResponse> callback) {
        WalletService.Member member = subscriber(token, request.getSubscriptionId(), callback);
        if (member == null)
            return;
        double now = member.subscription.getSubscription().getLoadAmount().getValueAsDouble();
        if (Math.signum(request.getLoadAmount().getValueAsDouble() - now) != direction) {
            fail(callback, direction > 0 ? "The new load amount is not higher." : "The new load amount is not lower.");
        } else {
            member.subscription = new SubscriptionResponse("Subscription updated.", request.getSubscriptionId(), request, true);
            answer(callback, member.subscription);
        }
    }

    public void updateSubscriptiontoHigherValue(AccessToken token, UpdateSubscriptionRequest request, Callback<SubscriptionResponse> callback) {
        update(token, request, 1, callback);
    }

    public void updateSubscriptiontoLowerValue(AccessToken token, UpdateSubscriptionRequest request, Callback<SubscriptionResponse> callback) {
        update(token, request, -1, callback);
    }
}
