/*
 * Pays an order through the wallet gateway twice, against a wallet that holds 1000. The same cart
 * is taken from addresses to the wallet screen each time, and after each pay the newest order's
 * status is compared with the expected outcome. The first payment succeeds and debits the wallet;
 * what is left is too little for the second, so that order is marked as failed and the balance
 * does not change again.
 */
package com.zaldaren;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.helper.Utils;
import com.ralvivik.order.ThankYouResponse;

import org.junit.Test;

import client.WalletService;

import static com.zaldaren.LoginActivityTest.click;
import static com.zaldaren.LoginActivityTest.type;
import static com.zaldaren.MyAddressesTest.build;
import static com.zaldaren.MyAddressesTest.logInAsha;
import static com.zaldaren.MyAddressesTest.startAddresses;
import static com.zaldaren.MyAddressesTest.started;
import static com.zaldaren.PaymentActivityTest.cart;
import static com.zaldaren.PaymentActivityTest.ordersOf;
import static com.zaldaren.PaymentActivityTest.thankYouPage;
import static org.junit.Assert.assertEquals;

public class CitrusPaymentActivityTest extends AppTest {

    @Test
    public void walletGatewayPaysTheOrderFromTheWalletAndAShortBalanceFails() throws Exception {
        JsonObject asha = logInAsha();
        // Gives the member an address so that the addresses screen can proceed to payment.
        asha.getAsJsonArray("Addresses").add(new JsonParser().parse("{MemberAddressId: 90, MemberId: 7, Name: 'Asha Rao',"
                + " Email: 'asha@example.com', MobileNo: '9876543210', Address: '12 Janpath Road', PinCode: '110001', City: 'NEW DELHI',"
                + " State: 'DELHI', Locality: 'Janpath'}"));
        // Registers a wallet under the same email and mobile as the address, with 1000 to spend.
        WalletService.Member wallet = new WalletService.Member("asha@example.com", "9876543210", "wallet1");
        wallet.balance = 1000;
        WalletService.get().members.put(wallet.email, wallet);
        String gateway = Utils.paymentGateway;
        // The gateway switch decides which payment screen the addresses screen starts; only this
        // field is restored afterwards.
        Utils.paymentGateway = "CITRUSPAY";
        // Points the wallet screen's calls at the shop server, since no dashboard runs here to set
        // this field.
        Utils.otherBaseUrl = shop.url();
        try {
            String[] outcomes = {"success", "failure"};
            for (String outcome : outcomes) {
                MyAddresses addresses = startAddresses(cart());
                // The proceed button is clicked only once the address list has its adapter.
                waitFor(() -> ((ListView) addresses.findViewById(R.id.list)).getAdapter() != null);
                click(addresses, R.id.btn_proceed_to_payment);
                CitrusPaymentActivity pay = build(CitrusPaymentActivity.class, started(addresses, CitrusPaymentActivity.class));
                type(pay, R.id.et_password, "wallet1");
                click(pay, R.id.btn_pay);
                ThankYouResponse thankYou = (ThankYouResponse) thankYouPage(pay).getSerializable("thankYou");
                // The newest order on the server is the one this pass just placed.
                JsonObject order = ordersOf(asha).get(ordersOf(asha).size() - 1).getAsJsonObject();
                assertEquals(order.get("OrderId").getAsInt() + " Citrus Wallet", thankYou.OrderId + " " + thankYou.PaymentMode);
                assertEquals(outcome.equals("success") ? "Confirmed" : "Payment Failed", order.get("Status").getAsString());
            }
            // Only the first pass is debited: 1000 - 897 leaves 103.
            assertEquals(1000 - 897, wallet.balance, 0.001);
            // The wallet record is written to the successful order, now the second newest, off the
            // main thread.
            waitFor(() -> ordersOf(asha).get(ordersOf(asha).size() - 2).getAsJsonObject().has("WalletPayment"));
        } finally {
            Utils.paymentGateway = gateway;
        }
    }
}
