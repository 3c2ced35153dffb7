/*
 * Robolectric tests drive My Account and the screens it opens: login, orders, addresses, rewards
 * and logout. They check both the views and the member JSON that placing and cancelling orders
 * update. Helpers build the shared fixtures. asha() saves a logged-in member with 250 points and
 * no orders. placeOrder checks out a cart and returns the newest order id. openOrders waits until
 * the order list has an adapter or the animator shows its empty child. Because tests read and edit
 * the same member objects the server's replies reflect, a change such as setting Status to
 * "Shipped" takes effect without a request.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.menu.MyAccount;
import com.menu.OrderActivity;
import com.ralvivik.others.FavWishListData;
import com.ralvivik.others.UserData;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.zaldaren.LoginActivityTest.click;
import static com.zaldaren.LoginActivityTest.dialogMessage;
import static com.zaldaren.LoginActivityTest.type;
import static com.zaldaren.MyAddressesTest.build;
import static com.zaldaren.MyAddressesTest.confirm;
import static com.zaldaren.MyAddressesTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountTest extends AppTest {

    /** Asha saved as the logged-in user, with 250 points and no orders on the server. */
    static JsonObject asha() {
        JsonObject asha = MyAddressesTest.logInAsha();
        // addProperty replaces any earlier value, and Orders is reset to an empty array, so
        // placeOrder's last entry is always the order it just placed.
        asha.addProperty("TotalPoints", 250);
        asha.add("Orders", new JsonArray());
        return asha;
    }

    /** My Account, opened from the home screen's account entry. */
    static MyAccount openAccount() throws Exception {
        DashboardActivity home = DashboardActivityTest.startHome();
        shadowOf(home).clickMenuItem(R.id.action_account);
        // started(...) takes the intent that home launched for MyAccount, and build brings that
        // screen up.
        return build(MyAccount.class, started(home, MyAccount.class));
    }

    /** Places Classic Tees by cash on delivery through checkout, spending the points if asked. */
    static String placeOrder(JsonObject member, boolean redeem) throws Exception {
        // The cart spends the points only when redeem is true; "110001" is the delivery pin code.
        PaymentActivity payment = PaymentActivityTest.startPayment(PaymentActivityTest.cart(redeem), "110001");
        PaymentActivityTest.choose(payment, 5);
        // confirm() accepts the dialog that choosing the payment option raises.
        confirm();
        PaymentActivityTest.thankYouPage(payment);
        JsonArray orders = member.getAsJsonArray("Orders");
        // The newest order is the last element, e.g. index 0 after one order on a fresh member.
        return orders.get(orders.size() - 1).getAsJsonObject().get("OrderId").getAsString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the content root, so the id must be unique in the activity's view tree.
        return text(activity.findViewById(android.R.id.content), id);
    }

    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Passing a null convertView builds a fresh row on every call, so a row fetched before a
        // reload keeps its old text; tests call row() again after each change.
        return list.getAdapter().getView(position, null, list);
    }

    static String status(OrderActivity orders) {
        // Status of the first row only.
        return text(row(orders, 0), R.id.tv_order_status);
    }

    static OrderActivity openOrders(MyAccount account) throws Exception {
        click(account, R.id.orders);
        OrderActivity orders = build(OrderActivity.class, started(account, OrderActivity.class));
        // Either the loaded orders set an adapter, or the animator shows child 1, which the next
        // test treats as the no-orders state.
        waitFor(() -> ((ListView) orders.findViewById(R.id.list_view)).getAdapter() != null
                || ((ViewAnimator) orders.findViewById(R.id.animator)).getDisplayedChild() == 1);
        return orders;
    }

    @Test
    public void withNobodySavedMyAccountLogsInFirstAndShowsTheUserItComesBackWith() throws Exception {
        // Member 7 gets 250 points before any login; with nobody saved, My Account starts
        // LoginActivity for a result.
        shop.members.get(7).addProperty("TotalPoints", 250);
        MyAccount account = openAccount();
        ShadowActivity.IntentForResult logIn = shadowOf(account).getNextStartedActivityForResult();
        // The class name and request code 501 are joined into one string, so a failure shows both
        // values.
        assertEquals(LoginActivity.class.getName() + " 501", logIn.intent.getComponent().getClassName() + " " + logIn.requestCode);
        LoginActivity login = build(LoginActivity.class, logIn.intent);
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // Handing the login's result back to My Account makes it show the user who just logged in.
        shadowOf(account).receiveResult(logIn.intent, shadowOf(login).getResultCode(), null);
        assertEquals(Arrays.asList("Asha", "asha@example.com", "9876543210", "250"), Arrays.asList(text(account, R.id.tv_name),
                text(account, R.id.tv_email), text(account, R.id.tv_mobile), text(account, R.id.tv_points)));
        assertEquals(R.mipmap.ic_female, shadowOf(((ImageView) account.findViewById(R.id.iv_gender_image)).getDrawable()).getCreatedFromResId());
        assertFalse(account.isFinishing());
    }

    @Test
    public void savedUserIsShownWithTheirGenderIconAndACancelledLogInClosesMyAccount() throws Exception {
        UserData user = new UserData();
        user.setMemberId(7);
        user.setName("Ravi");
        user.setEmail("ravi@example.com");
        user.setMobile("0");
        // Gender "m" is expected to select ic_male.
        user.setGender("m");
        // Storing the user's JSON under "SavedUser" counts as logged in, so My Account starts no
        // login (next assertion).
        AppPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveString("SavedUser", new Gson().toJson(user));
        MyAccount account = openAccount();
        assertNull(shadowOf(account).getNextStartedActivity());
        assertEquals("Ravi ravi@example.com", text(account, R.id.tv_name) + " " + text(account, R.id.tv_email));
        assertEquals(account.getString(R.string.account_no_mobile), text(account, R.id.tv_mobile));
        assertEquals(R.mipmap.ic_male, shadowOf(((ImageView) account.findViewById(R.id.iv_gender_image)).getDrawable()).getCreatedFromResId());

        // clearAll removes the saved user, so the next My Account asks for a login; cancelling
        // that login finishes it.
        AppPreferenceManager.getInstance(account).clearAll();
        MyAccount loggedOut = openAccount();
        ShadowActivity.IntentForResult logIn = shadowOf(loggedOut).getNextStartedActivityForResult();
        shadowOf(loggedOut).receiveResult(logIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(loggedOut.isFinishing());
    }

    @Test
    public void ordersShowTheMembersOrdersAndCancelOnTheServerReloadsTheList() throws Exception {
        JsonObject asha = asha();
        MyAccount account = openAccount();
        OrderActivity none = openOrders(account);
        assertEquals(1, ((ViewAnimator) none.findViewById(R.id.animator)).getDisplayedChild());

        // Redeeming spends all 250 points, which leaves 0 on the server record.
        String orderId = placeOrder(asha, true);
        assertEquals(0, asha.get("TotalPoints").getAsInt());
        OrderActivity orders = openOrders(account);
        assertEquals("Hello Asha ", text(orders, R.id.tv_user));
        View row = row(orders, 0);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        // Dates use "dd MMM yyyy" in English, with delivery five days after today; the expected
        // amount is the total charged after redeeming the points.
        assertEquals(Arrays.asList(orderId, "Placed on " + LocalDate.now().format(shown),
                "Delivery by " + LocalDate.now().plusDays(5).format(shown), "Amount: Rs. 696", "Status: Confirmed"),
                Arrays.asList(text(row, R.id.tv_order_no), text(row, R.id.tv_order_date), text(row, R.id.tv_delivery_date),
                        text(row, R.id.tv_order_amount), text(row, R.id.tv_order_status)));

        ((ViewGroup) row.findViewById(R.id.two_way_view)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent detail = started(orders, ProductDetailActivity.class);
        assertEquals("101 Normal", detail.getIntExtra("campId", 0) + " " + detail.getStringExtra("itemAddedVai"));

        row.findViewById(R.id.btn_Cancel).performClick();
        confirm();
        // After the confirmed cancel, the reloaded list must show Cancelled, hide the Cancel
        // button and give the 250 points back on the server record.
        waitFor(() -> "Status: Cancelled".equals(status(orders)));
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.btn_Cancel).getVisibility());
        assertEquals("Cancelled", asha.getAsJsonArray("Orders").get(0).getAsJsonObject().get("Status").getAsString());
        assertEquals(250, asha.get("TotalPoints").getAsInt());
    }

    @Test
    public void theServerRefusesToCancelAnOrderThatCanNoLongerBeCancelled() throws Exception {
        JsonObject asha = asha();
        // No redeem, so points are untouched and only the status matters.
        placeOrder(asha, false);
        OrderActivity orders = openOrders(openAccount());
        View row = row(orders, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_Cancel).getVisibility());
        JsonObject order = asha.getAsJsonArray("Orders").get(0).getAsJsonObject();
        // Editing the server-side record makes the app's cancel request meet an order that has
        // already shipped.
        order.addProperty("Status", "Shipped");
        // The adapter is captured before the cancel to show that the refusal still leaves one
        // order listed.
        ListAdapter shown = ((ListView) orders.findViewById(R.id.list_view)).getAdapter();
        row.findViewById(R.id.btn_Cancel).performClick();
        confirm();
        waitFor(() -> "Status: Shipped".equals(status(orders)));
        assertEquals(1, shown.getCount());
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.btn_Cancel).getVisibility());
        assertEquals("Shipped", order.get("Status").getAsString());
        // Calling the cancel service directly confirms the refusal: the server answers 409 for
        // this order.
        assertEquals(409, ZaldarenServices.getInstance().getServiceInstanceWithOutHeader()
                .cancelOrder(order.get("OrderId").getAsString()).execute().code());
    }

    @Test
    public void addressesFromMyAccountCanBeDeletedAndLeadToNoPayment() throws Exception {
        JsonObject address = new JsonObject();
        address.addProperty("MemberAddressId", 91);
        address.addProperty("Name", "Asha Rao");
        address.addProperty("Address", "12 Janpath Road");
        address.addProperty("PinCode", "110001");
        address.addProperty("City", "NEW DELHI");
        address.addProperty("State", "DELHI");
        address.addProperty("Locality", "Janpath");
        // The Gson round trip copies the address; the copy becomes id 90 with a mobile, while id
        // 91 keeps none.
        JsonObject withMobile = new Gson().fromJson(address, JsonObject.class);
        withMobile.addProperty("MemberAddressId", 90);
        withMobile.addProperty("MobileNo", "9876543210");
        // Both addresses go into the Addresses array of the member that asha() saves, which is the
        // list the address screen loads.
        JsonArray saved = asha().getAsJsonArray("Addresses");
        saved.add(withMobile);
        saved.add(address);
        MyAccount account = openAccount();
        click(account, R.id.address);
        Intent intent = started(account, MyAddresses.class);
        // My Account marks the start with ByMyAccount=true, which hides the proceed-to-payment
        // button checked below.
        assertTrue(intent.getBooleanExtra("ByMyAccount", false));
        MyAddresses addresses = build(MyAddresses.class, intent);
        ListView list = (ListView) addresses.findViewById(R.id.list);
        // Waits until both addresses are listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_delete).getVisibility());
        // The row recycled for the address with no mobile shows none.
        assertEquals("", text(list.getAdapter().getView(1, row, list), R.id.tv_mobile));
        assertEquals(View.GONE, addresses.findViewById(R.id.btn_proceed_to_payment).getVisibility());
    }

    @Test
    public void rewardsShowThePointsAndEntriesTheServerComputedFromTheOrders() throws Exception {
        JsonObject asha = asha();
        String orderId = placeOrder(asha, true);
        // Cancelling directly through the service gives the rewards list three entries: the
        // opening balance, the redemption and the return.
        ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().cancelOrder(orderId).execute();
        MyAccount account = openAccount();
        click(account, R.id.credits);
        RewardsActivity rewards = build(RewardsActivity.class, started(account, RewardsActivity.class));
        ListView list = (ListView) rewards.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        // The total is back to 250 once the cancelled order returns its points.
        assertEquals("Total points: 250", text(rewards, R.id.tv_total_points));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(rewards, i);
            rows.add(text(row, R.id.tv_reason) + ", " + text(row, R.id.tv_earned) + ", " + text(row, R.id.tv_redeemed));
        }
        assertEquals(Arrays.asList("Opening balance, Earned: 250, Redeemed: 0",
                "Redeemed on order " + orderId + ", Earned: 0, Redeemed: 250",
                "Returned for cancelled order " + orderId + ", Earned: 250, Redeemed: 0"), rows);

        // Member id 99 has no record the rewards request can answer, so the screen shows its error
        // dialog.
        UserData stranger = new UserData();
        stranger.setMemberId(99);
        AppPreferenceManager.getInstance(rewards).saveString("SavedUser", new Gson().toJson(stranger));
        build(RewardsActivity.class, new Intent(rewards, RewardsActivity.class));
        waitFor(() -> "Sorry! not able to get reward details.".equals(dialogMessage()));
    }

    @Test
    public void pointsSpentOnAnOnlineOrderWhosePaymentFailsAreGivenBack() throws Exception {
        JsonObject asha = asha();
        PaymentActivity payment = PaymentActivityTest.startPayment(PaymentActivityTest.cart(true), "400001");
        // Option 6 is the online payment; its order is created and the points are spent before the
        // gateway opens.
        PaymentActivityTest.choose(payment, 6);
        // Waits until the server holds the order and the latest dialog has closed.
        waitFor(() -> asha.getAsJsonArray("Orders").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, asha.get("TotalPoints").getAsInt());
        started(payment, com.razorpay.CheckoutActivity.class);
        // Calling onPaymentError directly stands in for the gateway reporting a failed payment.
        payment.onPaymentError(2, "Payment failed", new PaymentData());
        // The thank-you page then reports status "failure".
        assertEquals("failure", PaymentActivityTest.thankYouPage(payment).getString("status"));
        String orderId = asha.getAsJsonArray("Orders").get(0).getAsJsonObject().get("OrderId").getAsString();

        MyAccount account = openAccount();
        // Once the payment fails, My Account shows the 250 points given back.
        assertEquals("250", text(account, R.id.tv_points));
        click(account, R.id.credits);
        RewardsActivity rewards = build(RewardsActivity.class, started(account, RewardsActivity.class));
        waitFor(() -> ((ListView) rewards.findViewById(R.id.list_view)).getAdapter() != null);
        // Row 2 is the third entry, the return that follows the opening balance and the
        // redemption.
        View returned = row(rewards, 2);
        assertEquals("Returned for unpaid order " + orderId + ", Earned: 250, Redeemed: 0",
                text(returned, R.id.tv_reason) + ", " + text(returned, R.id.tv_earned) + ", " + text(returned, R.id.tv_redeemed));
    }

    @Test
    public void logOutClearsTheWishlistPreferencesAndFacebookSessionAndSaysSo() throws Exception {
        asha();
        FavWishListData item = new FavWishListData();
        item.setCampId("101");
        // One wishlist row is inserted so that logout has something to clear.
        FavWishListController.insert(DBHelper.getInstance(RuntimeEnvironment.getApplication(), true), item);
        // A current Facebook token gives logout a session to end.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "fb-7", null, null, null, null, null));
        Utils.isLoggedInUser = true;
        MyAccount account = openAccount();
        click(account, R.id.layout_logout);
        // Logout first asks for confirmation, and confirm() accepts it.
        assertEquals("Are you sure you want to logout?", dialogMessage());
        confirm();
        assertEquals("You have been logged out successfully.", ShadowToast.getTextOfLatestToast());
        // After logout the wishlist is empty, and the following checks expect no saved user, no
        // token, a false login flag and zero redeem points.
        assertEquals(0, FavWishListController.getCount(DBHelper.getInstance(account, false)));
        assertNull(Utils.getSavedUser(account));
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(Utils.isLoggedInUser);
        assertEquals(0, Utils.redeemPoints);
        // Logout sets both new_user and skip to true.
        assertTrue(AppPreferenceManager.getInstance(account).getBoolean("new_user", false)
                && AppPreferenceManager.getInstance(account).getBoolean("skip", false));
        assertTrue(account.isFinishing());
    }
}
