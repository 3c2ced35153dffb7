/*
 * Exercises the order review and payment screens against the test shop: the review layout, each
 * payment mode picked from the bottom sheet, the card and net-banking form checks, the gateway and
 * wallet web pages that report the outcome, the Razorpay checkout, and a credits-only order. Carts
 * are priced by calling the shop's cart endpoint through ZaldarenServices, so the totals come from
 * the server: 897 payable, and 946 for cash on delivery. startPayment builds the screen and waits
 * out its loading dialog, choose opens the sheet and clicks a mode by menu id, and shown reads
 * which child of the parent ViewAnimator is on screen. Orders are counted on member 7's record
 * before and after each step, to show which actions created one.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.payu.india.Model.PayuConfig;
import com.ralvivik.address.MembersAddressData;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.PostCartData;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.ralvivik.order.ThankYouResponse;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.zaldaren.LoginActivityTest.click;
import static com.zaldaren.LoginActivityTest.dialogMessage;
import static com.zaldaren.LoginActivityTest.type;
import static com.zaldaren.MyAddressesTest.build;
import static com.zaldaren.MyAddressesTest.confirm;
import static com.zaldaren.MyAddressesTest.logInAsha;
import static com.zaldaren.MyAddressesTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentActivityTest extends AppTest {

    /** Two Classic Tees in M (2 x 399 and 99 shipping), priced by the shop's cart. */
    static CartResponse cart() throws Exception {
        // Delegates with redeem false, so no points are spent and the total stays 897.
        return cart(false);
    }

    /** The same cart for member 7, spending their points if redeem. */
    static CartResponse cart(boolean redeem) throws Exception {
        PostCartData post = new PostCartData();
        post.setCampaigns(new ArrayList<>(Arrays.asList(CartActivityTest.line(101, "M", 2))));
        post.setMemberId(7);
        post.setIsRedeemed(redeem);
        // execute() runs the call synchronously on the test thread, and body() is the parsed
        // CartResponse. That object is passed to the screen exactly as the server priced it.
        return ZaldarenServices.getInstance().getServiceInstanceWithHeader().fetchCartData(post).execute().body();
    }

    static MembersAddressData address(String pinCode) {
        MembersAddressData address = new MembersAddressData();
        address.setName("Asha Rao");
        address.setAddress("12 Janpath Road");
        address.setMobileNo("9876543210");
        address.setPinCode(pinCode);
        address.setCity("New delhi");
        address.setState("Delhi");
        address.setLocality("Janpath");
        return address;
    }

    static Bundle extras(CartResponse cart, MembersAddressData address) {
        Bundle extras = new Bundle();
        extras.putSerializable("cartResponse", cart);
        // The same keys the address list uses when it opens payment, so the screen reads the cart
        // and the delivery address the way it does in the real flow.
        extras.putSerializable("address", address);
        return extras;
    }

    /** The review screen, once the server's payment modes are in. */
    static PaymentActivity startPayment(CartResponse cart, String pinCode) throws Exception {
        PaymentActivity payment = build(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtras(extras(cart, address(pinCode))));
        // The screen fetches its payment modes behind a progress dialog. The dialog closing marks
        // that fetch as done before any mode is chosen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return payment;
    }

    /** Place Order, then the mode from the sheet. */
    static void choose(PaymentActivity payment, int mode) {
        click(payment, R.id.btn_place_order);
        // The sheet lays its items out in a GridView inside the dialog window, found by searching
        // the decor view's tree.
        GridView modes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // Items are matched by menu id rather than position, so modes the server leaves out do not
        // shift which item gets clicked. The id is also passed as the click's item id.
        for (int i = 0; i < modes.getAdapter().getCount(); i++)
            if (modes.getAdapter().getItem(i) instanceof MenuItem && ((MenuItem) modes.getAdapter().getItem(i)).getItemId() == mode)
                modes.performItemClick(null, i, mode);
        // Runs the work the item click posted, so the chosen mode's panel or dialog is up when
        // this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: returns the view itself when it matches, otherwise the first match found
     * among its children in order. It returns null for a leaf that does not match, or when no
     * match exists anywhere below.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    static int shown(Activity activity) {
        // In these tests child 0 is the review, 1 the card form, 2 net banking, 3 wallets and 4
        // pay online.
        return ((ViewAnimator) activity.findViewById(R.id.parent)).getDisplayedChild();
    }

    static JsonArray ordersOf(JsonObject member) {
        // Adds an empty Orders array when the record has none, so the count taken before an order
        // is 0. The before and after counts then read the same array.
        if (!member.has("Orders"))
            member.add("Orders", new JsonArray());
        return member.getAsJsonArray("Orders");
    }

    /** Waits for the thank-you page to be opened and gives its extras. */
    static Bundle thankYouPage(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return started(from, ThankYouActivity.class).getExtras();
    }

    @Test
    public void reviewShowsLinesTotalsAddressAndTheModesTheServerAllows() throws Exception {
        PaymentActivity payment = startPayment(cart(), "110001");
        assertEquals("Asha Rao", ((TextView) payment.findViewById(R.id.tv_name)).getText().toString());
        // Unlike the rows in the address list, this line leaves out the locality and joins state
        // and pin code with a bare dash.
        assertEquals("12 Janpath Road, New delhi, Delhi-110001", ((TextView) payment.findViewById(R.id.tv_address)).getText().toString());
        String rs = payment.getString(R.string.Rs);
        assertEquals("Total Payable Amount: " + rs + " 897", ((TextView) payment.findViewById(R.id.tv_credit_total)).getText().toString());
        GridView lines = (GridView) payment.findViewById(R.id.list);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Classic Tee M 2", ((TextView) line.findViewById(R.id.tv_item)).getText() + " "
                + ((TextView) line.findViewById(R.id.tv_size)).getText() + " " + ((TextView) line.findViewById(R.id.tv_qty)).getText());

        click(payment, R.id.btn_place_order);
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        List<String> modes = new ArrayList<>();
        for (int i = 0; i < sheet.getMenu().size(); i++)
            modes.add(sheet.getMenu().getItem(i).getTitle().toString());
        // Cash on delivery nets 946, which is 49 more than the 897 the other modes show. choose
        // uses the menu ids 1 card, 3 net banking, 4 wallets, 5 cash on delivery and 6 pay online.
        assertEquals(Arrays.asList("Credit Card (Net Pay " + rs + "897)", "Debit Card (Net Pay " + rs + "897)",
                "Net Banking (Net Pay " + rs + "897)", "Wallets (Net Pay " + rs + "897)", "Cash On Delivery (Net Pay " + rs + "946)",
                "Pay Online (Net Pay " + rs + "897)"), modes);
    }

    @Test
    public void aRecycledLineRowShowsNoSizeForALineWithoutSizes() throws Exception {
        CartResponse priced = cart();
        // The Gson round trip gives a deep copy of the first line, so clearing the copy's sizes
        // leaves the original line's sizes intact.
        ResponseOutPutCampaign sizeless = new Gson().fromJson(new Gson().toJson(priced.getLstOutPutCampaigns().get(0)), ResponseOutPutCampaign.class);
        sizeless.getCampaigns().getSizeList().clear();
        priced.getLstOutPutCampaigns().add(sizeless);
        GridView lines = (GridView) startPayment(priced, "110001").findViewById(R.id.list);
        // Passing row 0's view as the convertView for row 1 checks that the adapter hides the size
        // field when it reuses a view, instead of keeping the earlier row's visibility.
        View recycled = lines.getAdapter().getView(1, lines.getAdapter().getView(0, null, lines), lines);
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_size).getVisibility());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderWhereCodIsPossibleAndSaysSoWhereNot() throws Exception {
        JsonObject asha = logInAsha();
        int before = ordersOf(asha).size();
        PaymentActivity payment = startPayment(cart(), "110001");
        // Mode 5 is cash on delivery, which asks for confirmation before placing the order.
        choose(payment, 5);
        assertEquals("Are you sure you want to place the order by COD?", dialogMessage());
        confirm();
        Bundle page = thankYouPage(payment);
        ThankYouResponse thankYou = (ThankYouResponse) page.getSerializable("thankYou");
        assertEquals("success", page.getString("status"));
        assertEquals("Cash On Delivery 946", thankYou.PaymentMode + " " + thankYou.PayableAmount);
        assertEquals(before + 1, ordersOf(asha).size());
        assertEquals("Confirmed", ordersOf(asha).get(before).getAsJsonObject().get("Status").getAsString());
        // Placing the order also clears the cart saved on the device.
        assertNull(Utils.getSavedCartList(payment));

        // Pin 400001 is outside the shop's cash-on-delivery area. The confirmed choice ends in a
        // dialog, the screen stays on the review, and no order is added.
        PaymentActivity mumbai = startPayment(cart(), "400001");
        choose(mumbai, 5);
        confirm();
        assertEquals("COD is not possible in this area. Please select online mode of payment.", dialogMessage());
        assertEquals(0, shown(mumbai));
        assertEquals(before + 1, ordersOf(asha).size());
    }

    @Test
    public void cardIsCheckedThenPaidOnTheGatewayPageWhoseReturnGivesTheOutcome() throws Exception {
        JsonObject asha = logInAsha();
        int before = ordersOf(asha).size();
        PaymentActivity payment = startPayment(cart(), "110001");
        choose(payment, 1);
        assertEquals(1, shown(payment));
        EditText number = (EditText) payment.findViewById(R.id.edtCardNum);
        // A number starting with 4 shows the visa icon, with spaces allowed while typing. This
        // number ends in 2, so it stays red and fails on pay.
        type(payment, R.id.edtCardNum, "4111 1111 1111 1112");
        assertEquals(R.mipmap.visa, shadowOf(number.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(payment, R.color.red), number.getCurrentTextColor());
        type(payment, R.id.edtCardNum, "5500000000000004");
        assertEquals(R.mipmap.master_card, shadowOf(number.getCompoundDrawables()[0]).getCreatedFromResId());
        type(payment, R.id.edtCardNum, "4111111111111112");
        click(payment, R.id.btn_pay_now_card);
        assertEquals(payment.getString(R.string.error_card_not_valid), number.getError().toString());

        type(payment, R.id.edtCardNum, "4111111111111111");
        assertEquals(ContextCompat.getColor(payment, android.R.color.black), number.getCurrentTextColor());
        // Month 12 of last year is already past, so the expiry check stops the payment with a
        // dialog before any order is created.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        type(payment, R.id.edtMonth, "12");
        type(payment, R.id.edtYear, String.valueOf(year - 1));
        type(payment, R.id.edtCardCvv, "123");
        type(payment, R.id.edtNameOnCard, "Asha Rao");
        click(payment, R.id.btn_pay_now_card);
        assertEquals(payment.getString(R.string.error_expiry_not_valid), dialogMessage());
        assertEquals(before, ordersOf(asha).size());

        // With next year's date the form passes. The order is created on the shop first, and then
        // the gateway page opens with its id as txnid.
        type(payment, R.id.edtYear, String.valueOf(year + 1));
        click(payment, R.id.btn_pay_now_card);
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent gateway = started(payment, PaymentWebActivity.class);
        JsonObject order = ordersOf(asha).get(before).getAsJsonObject();
        String orderId = order.get("OrderId").getAsString();
        String post = ((PayuConfig) gateway.getParcelableExtra("payuConfig")).getData();
        // The amount is the 897 payable, and the email is URL-encoded, with @ written as %40.
        assertTrue(post, post.startsWith("key=PAYU_MERCHANT_KEY&txnid=" + orderId + "&amount=897&productinfo=products&firstname=Asha&email=asha%40example.com"));
        assertTrue(post, post.contains("&pg=CC&bankcode=VISA&ccnum=4111111111111111&ccname=Asha+Rao&ccvv=123&ccexpmon=12&ccexpyr=" + (year + 1)));
        // The hash field must be 128 lowercase hex digits.
        assertTrue(post, post.matches(".*&hash=[0-9a-f]{128}&.*"));
        // The thankU extra carries the mobile number, the string 2, and the order id, which the
        // gateway page uses when it reports back.
        assertEquals(Arrays.asList("9876543210", "2", orderId), Arrays.asList(gateway.getStringArrayExtra("thankU")));

        // The gateway answers on the shop's return pages: failure, then (another try) success.
        String[] returns = {"/payu_apps1.aspx", "/payu_apps.aspx"};
        String[] outcomes = {"failure", "success"};
        // Each pass builds a fresh gateway page from the same intent. Finishing on the first
        // return page marks the order Payment Failed, and on the second Confirmed. The result
        // intent handed back makes payment open the thank-you page with that status.
        for (int i = 0; i < 2; i++) {
            PaymentWebActivity web = build(PaymentWebActivity.class, gateway);
            WebView view = (WebView) web.findViewById(R.id.webView);
            shadowOf(view).getWebViewClient().onPageFinished(view, Utils.otherBaseUrl + returns[i]);
            waitFor(web::isFinishing);
            Intent result = shadowOf(web).getResultIntent();
            assertEquals(outcomes[i], result.getStringExtra("status"));
            assertEquals(i == 0 ? "Payment Failed" : "Confirmed", order.get("Status").getAsString());
            shadowOf(payment).receiveResult(gateway, Activity.RESULT_OK, result);
            assertEquals(outcomes[i], thankYouPage(payment).getString("status"));
        }
    }

    @Test
    public void netBankingNeedsABankAndWalletsComeFromTheServer() throws Exception {
        JsonObject asha = logInAsha();
        int before = ordersOf(asha).size();
        PaymentActivity payment = startPayment(cart(), "110001");
        choose(payment, 3);
        assertEquals(2, shown(payment));
        // With no bank chosen the button only shows a dialog, and the order count stays the same.
        click(payment, R.id.btn_pay_now_by_net_banking);
        assertEquals("Please select a bank", dialogMessage());
        assertEquals(before, ordersOf(asha).size());
        ((Spinner) payment.findViewById(R.id.spinner_NetBanking)).setSelection(2);
        // Spinner position 2 posts the net-banking code NB with bank HDFB.
        click(payment, R.id.btn_pay_now_by_net_banking);
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        String post = ((PayuConfig) started(payment, PaymentWebActivity.class).getParcelableExtra("payuConfig")).getData();
        assertTrue(post, post.endsWith("&pg=NB&bankcode=HDFB"));

        PaymentActivity wallet = startPayment(cart(), "110001");
        choose(wallet, 4);
        assertEquals(3, shown(wallet));
        Spinner wallets = (Spinner) wallet.findViewById(R.id.spinner_wallet);
        // The wallet list arrives from the server behind a dialog, with a Select Wallet prompt at
        // position 0.
        waitFor(() -> wallets.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Select Wallet, Paytm, MobiKwik, Airtel Money", wallets.getAdapter().getItem(0) + ", "
                + wallets.getAdapter().getItem(1) + ", " + wallets.getAdapter().getItem(2) + ", " + wallets.getAdapter().getItem(3));
        // The listener is called directly with position 1, Paytm, which becomes PAYTM in the post
        // data.
        wallets.getOnItemSelectedListener().onItemSelected(wallets, null, 1, 1);
        click(wallet, R.id.btn_pay_now_by_wallet);
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent page = started(wallet, PaymentWebActivity.class);
        String orderId = page.getStringArrayExtra("thankU")[2];
        // The wallet post is pipe-separated and carries the order id, the amount as 897.00, the
        // currency INR, and the wallet code.
        assertTrue(page.getStringExtra("walletPostData"), page.getStringExtra("walletPostData")
                .startsWith("ZALDAREN|" + orderId + "|NA|897.00|NA|NA|NA|INR|NA|R|zaldaren|NA|NA|F|PAYTM|"));

        // The wallet page reports through the app's JavaScript interface; status 300 is success.
        PaymentWebActivity web = build(PaymentWebActivity.class, page);
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("AndroidFunction");
        ((PaymentWebActivity.JavaScriptInterface) bridge).gotMsg("ZALDAREN|" + orderId + "|TXN7|BANK1|897.00|NA|NA|NA|INR|NA|NA|NA|NA|01-01-2026|0300|NA|NA|NA|NA|NA|NA|NA|NA|NA|Success|CHK");
        // The wallet reply is reported through the JavaScript bridge and closes the page with a
        // success result whose mode is Wallet.
        waitFor(web::isFinishing);
        assertEquals("success", shadowOf(web).getResultIntent().getStringExtra("status"));
        assertEquals("Wallet", ((ThankYouResponse) shadowOf(web).getResultIntent().getSerializableExtra("thankYou")).PaymentMode);
    }

    @Test
    public void onlinePaymentOpensRazorpayAndItsSuccessGivesTheThankYouPage() throws Exception {
        JsonObject asha = logInAsha();
        int before = ordersOf(asha).size();
        PaymentActivity payment = startPayment(cart(), "400001");
        choose(payment, 6);
        // Choosing pay online creates the order, with its PGOrderid, before the checkout starts,
        // and the mode's panel stays shown.
        waitFor(() -> ordersOf(asha).size() == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, shown(payment));
        JsonObject order = ordersOf(asha).get(before).getAsJsonObject();
        Intent checkout = shadowOf(payment).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        String options = String.valueOf(checkout.getExtras());
        // The checkout options hold the server's order id and the amount 89700, which is 897
        // rupees in paise.
        assertTrue(options, options.contains(order.get("PGOrderid").getAsString()) && options.contains("89700"));

        // The activity's success callback is called directly, the way the checkout would call it
        // on return.
        payment.onPaymentSuccess("pay_1", new PaymentData());
        Bundle page = thankYouPage(payment);
        assertEquals("success", page.getString("status"));
        assertEquals("Pay Online", ((ThankYouResponse) page.getSerializable("thankYou")).PaymentMode);
    }

    @Test
    public void aFailedThankYouAnswerIsShownAndTheGatewayPageClosesOnItAsWithoutAConnection() throws Exception {
        logInAsha();
        // The shop answers the thank-you request with 500, so even a placed cash-on-delivery order
        // ends in the failure dialog.
        shop.failing.put("POST order/thankyou", 500);
        String failed = "Sorry! Not able to fetch detail about your order";
        PaymentActivity payment = startPayment(cart(), "110001");
        choose(payment, 5);
        confirm();
        waitFor(() -> failed.equals(dialogMessage()));

        // A hand-built gateway intent with txnid 1 is enough here, since only the thank-you
        // request is exercised.
        PayuConfig config = new PayuConfig();
        config.setData("txnid=1");
        Intent gateway = new Intent(payment, PaymentWebActivity.class)
                .putExtra("thankU", new String[]{"9876543210", "2", "1"}).putExtra("payuConfig", config);
        PaymentWebActivity web = build(PaymentWebActivity.class, gateway);
        WebView view = (WebView) web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageFinished(view, Utils.otherBaseUrl + "/payu_apps.aspx");
        waitFor(web::isFinishing);
        // On the success page the gateway screen shows the same failure text as a toast and
        // closes.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // With no active network a new gateway page finishes during setup and toasts the
        // no-connection title.
        shadowOf((ConnectivityManager) payment.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PaymentWebActivity offline = build(PaymentWebActivity.class, gateway);
        assertTrue(offline.isFinishing());
        assertEquals(payment.getString(R.string.no_internet_connection_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditsOnlyOrderGoesStraightToTheThankYouPage() throws Exception {
        JsonObject asha = logInAsha();
        // 1000 points cover the whole 897, so the redeemed cart is priced at 0 payable.
        asha.addProperty("TotalPoints", 1000);
        PaymentActivity payment = startPayment(cart(true), "110001");
        assertEquals("Total Payable Amount: " + payment.getString(R.string.Rs) + " 0", ((TextView) payment.findViewById(R.id.tv_credit_total)).getText().toString());
        click(payment, R.id.btn_place_order);
        Bundle page = thankYouPage(payment);
        ThankYouResponse thankYou = (ThankYouResponse) page.getSerializable("thankYou");
        assertEquals("Credits 0", thankYou.PaymentMode + " " + thankYou.PayableAmount);
        // 897 points are spent, leaving 103.
        assertEquals(1000 - 897, asha.get("TotalPoints").getAsInt());
        // A zero total skips the mode sheet, so the last dialog is not a BottomSheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheet);
    }
}
