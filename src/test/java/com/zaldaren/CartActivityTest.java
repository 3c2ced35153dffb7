/*
 * Drives the cart screen end to end against the shop server. Each test seeds the saved cart, and
 * sometimes a member, in the app's preferences, opens the cart from the home screen's menu, and
 * waits until the server-priced payable amount shows before it checks rows, totals or what
 * checkout hands on. The row helpers lay the list out again on every call, so they show whatever
 * the adapter holds at that moment. Edits, wishlist moves and adds from a product page are played
 * by building the started activity from its intent and, where the cart asked for a result, feeding
 * that result back with receiveResult.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.meldeto.TwoWayListAdapterCartItem;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.order.ThankYouResponse;
import com.ralvivik.others.UserData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartActivityTest extends AppTest {

    /**
     * Currency prefix from the app's resources, so expected amounts are built as this prefix
     * followed by the number, as the screen shows them.
     */
    static String rs() {
        return RuntimeEnvironment.getApplication().getString(R.string.Rs);
    }

    /**
     * One saved-cart line with a single size whose label equals its size; tests that need more
     * sizes append to the returned size list.
     */
    static CreateCartCampaign line(int campId, String size, int count) {
        CartProductSize productSize = new CartProductSize();
        productSize.setSize(size);
        productSize.setSizeLabel(size);
        CreateCartCampaign line = new CreateCartCampaign();
        line.setCampID(campId);
        line.setCount(count);
        line.setAddedVia("Normal");
        line.setSizeList(new ArrayList<>(Arrays.asList(productSize)));
        return line;
    }

    /**
     * Writes the lines as a JSON array under the preference key the cart reads when it opens;
     * called with no lines it stores an empty array, which empties the cart.
     */
    static void saveCart(CreateCartCampaign... lines) {
        AppPreferenceManager.getInstance(RuntimeEnvironment.getApplication())
                .saveString("savedCartCampaigns", new Gson().toJson(Arrays.asList(lines)));
    }

    /** The seed's members again on the server, for the tests that change their wishlists. */
    @After
    public void restoreMembers() {
        // Puts back every seed member by MemberId, overwriting wishlist or points changes a test
        // made; members that are not in the seed stay as they are.
        for (JsonElement member : shop.seed("members").getAsJsonArray())
            shop.members.put(member.getAsJsonObject().get("MemberId").getAsInt(), member.getAsJsonObject());
    }

    /**
     * Only the member id is set, so the app's member calls carry that id without going through
     * login.
     */
    static void saveMember(int memberId) {
        UserData user = new UserData();
        user.setMemberId(memberId);
        AppPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveString("SavedUser", new Gson().toJson(user));
    }

    /** The app from its start: the home screen, its options-menu item, the screen that opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromHome(int menuItem) throws Exception {
        // startHome waits until the dashboard's categories show, so the menu is in place before it
        // is clicked.
        DashboardActivity home = DashboardActivityTest.startHome();
        shadowOf(home).clickMenuItem(menuItem);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Builds whatever activity the menu item started, with that intent, and runs it through
        // setup; the unchecked cast holds only if the caller's type matches the started class.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started).setup().get();
    }

    /** Lays a list or grid out so that its rows are its children. */
    static ViewGroup laidOut(ViewGroup list) {
        // A ListView creates children only for rows that fit, so the fixed 480 by 4000 size lets
        // every row in these carts exist as a child; rows below 4000 px would not.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    static View row(CartActivity cart, int index) {
        return laidOut((ViewGroup) cart.findViewById(R.id.list_view)).getChildAt(index);
    }

    static int rows(CartActivity cart) {
        return laidOut((ViewGroup) cart.findViewById(R.id.list_view)).getChildCount();
    }

    /**
     * Pricing comes back from the server off the main thread, so this polls until the payable text
     * equals the prefix plus the amount, for example the prefix followed by 2297.
     */
    static void waitForPayable(final CartActivity cart, final int amount) throws Exception {
        waitFor(() -> text(cart, R.id.tv_payable_amount).equals(rs() + amount));
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    /**
     * Two Classic Tee M at 399 make 798; with the 1499 jeans the cart is 2297 and shipping is
     * free.
     */
    @Test
    public void cartShowsServerTotalsRemovingReloadsAndEmptyCartShowsEmptyState() throws Exception {
        saveCart(line(101, "M", 2), line(121, "32", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 798 + 1499);
        assertEquals(2, rows(cart));
        assertEquals("Classic Tee", text(row(cart, 0), R.id.tv_product_name));
        assertEquals("M", text(row(cart, 0), R.id.tv_size));
        assertEquals("2", text(row(cart, 0), R.id.tv_quantity));
        assertEquals(rs() + "798", text(row(cart, 0), R.id.tv_price));
        assertEquals(cart.getString(R.string.cart_free), text(cart, R.id.tv_shipping_charge));

        // Below the threshold the server charges shipping.
        row(cart, 1).findViewById(R.id.layout_remove).performClick();
        // Removing the jeans leaves 798, below the free-shipping threshold, so 99 shipping is
        // added for 897, and the saved cart shrinks to one line.
        waitForPayable(cart, 798 + 99);
        assertEquals(1, rows(cart));
        assertEquals(rs() + "99", text(cart, R.id.tv_shipping_charge));
        assertEquals(1, Utils.getSavedCartList(cart).size());

        row(cart, 0).findViewById(R.id.layout_remove).performClick();
        // Removing the last line switches the animator to its second child, the empty state, with
        // no server wait in between.
        assertEquals(1, ((ViewAnimator) cart.findViewById(R.id.view_animator)).getDisplayedChild());
    }

    @Test
    public void aRecycledRowShowsNoPriceForAFreeLineAndAFreeGiftOpensNoProduct() throws Exception {
        saveCart(line(101, "M", 2), line(121, "32", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 798 + 1499);
        ListView list = (ListView) cart.findViewById(R.id.list_view);
        TwoWayListAdapterCartItem adapter = (TwoWayListAdapterCartItem) list.getAdapter();
        // Zeroes the second line's price, then renders it into the view made for the first line,
        // which shows a price, to check that the reused view hides it.
        adapter.getItem(1).setEffectivePrice(0);
        View recycled = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_price).getVisibility());

        adapter.getItem(1).setIsFreeGift(true);
        // Once the line is a free gift, a click on its content starts no product screen.
        adapter.getView(1, adapter.getView(0, null, list), list).findViewById(R.id.layout_content).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void soldOutLineShowsOutOfStockCannotBeEditedAndIsNotCharged() throws Exception {
        // Campaign 109 is sold out, so only the 399 tee and 99 shipping are charged, and its row
        // offers no edit.
        saveCart(line(109, "M", 1), line(101, "M", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 399 + 99);
        assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.tv_out_of_stock).getVisibility());
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.layout_edit).getVisibility());
        assertEquals(View.VISIBLE, row(cart, 1).findViewById(R.id.layout_edit).getVisibility());
    }

    @Test
    public void editAsksQuantitiesOfAnotherSizeAndSaveShowsSizeAndQuantityInTheCart() throws Exception {
        saveCart(line(101, "M", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 399 + 99);
        row(cart, 0).findViewById(R.id.layout_edit).performClick();
        // The edit screen is started for a result, so this request is used later to hand the
        // result back.
        ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        CartItemEditActivity editor = Robolectric.buildActivity(CartItemEditActivity.class, edit.intent).setup().get();
        ViewGroup sizes = (ViewGroup) editor.findViewById(R.id.two_way_view_size);
        final Spinner qty = (Spinner) editor.findViewById(R.id.spinner_qty);
        // Three sizes to choose from and five quantity choices before any size is picked.
        assertEquals(3, sizes.getChildCount());
        assertEquals(5, qty.getAdapter().getCount());

        // L has two left; the server gives "--" for the rest of its five choices.
        sizes.getChildAt(2).performClick();
        // Picking L asks the server again; the quantity choices shrink to two as the list reloads
        // asynchronously.
        waitFor(() -> qty.getAdapter().getCount() == 2);
        // Calls the listener directly, because setting the selection alone does not fire it;
        // position 1 is a quantity of 2.
        qty.getOnItemSelectedListener().onItemSelected(qty, null, 1, 1);
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(cart).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Two L tees at 399 make 798, still below the threshold, so 99 shipping is added.
        waitForPayable(cart, 798 + 99);
        assertEquals("L", text(row(cart, 0), R.id.tv_size));
        assertEquals("2", text(row(cart, 0), R.id.tv_quantity));
    }

    @Test
    public void moveToWishlistAddsItOnTheServerDropsItFromTheCartAndRecordsItLocally() throws Exception {
        // A saved member is needed because the move adds to that member's wishlist on the server.
        saveMember(7);
        saveCart(line(102, "M", 1), line(121, "32", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 649 + 1499);
        row(cart, 0).findViewById(R.id.layout_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        final CartItemEditActivity editor = Robolectric.buildActivity(CartItemEditActivity.class, edit.intent).setup().get();
        editor.findViewById(R.id.tv_move_to_wish_list).performClick();
        // The editor finishes only after the server call returns, so the wishlist checks wait for
        // that.
        waitFor(editor::isFinishing);
        assertTrue(wishlist(7).contains("102"));
        // The campaign is also recorded in the local favourites database, as a string id.
        assertTrue(FavWishListController.hasCampaignId(DBHelper.getInstance(editor, false), "102"));

        shadowOf(cart).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // With the tee moved out, only the 1499 jeans remain, with no shipping charge.
        waitForPayable(cart, 1499);
        assertEquals(1, rows(cart));
        assertEquals("Slim Jeans", text(row(cart, 0), R.id.tv_product_name));
    }

    @Test
    public void movingOneSizeToTheWishlistLeavesTheOtherSizesLine() throws Exception {
        saveMember(7);
        saveCart(line(101, "L", 1), line(101, "M", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 798 + 99);
        row(cart, 1).findViewById(R.id.layout_edit).performClick();
        // The cart's started intent is taken without its request code; no result is fed back,
        // since only the saved cart is checked.
        CartItemEditActivity editor = Robolectric.buildActivity(CartItemEditActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.tv_move_to_wish_list).performClick();
        waitFor(editor::isFinishing);
        assertEquals(1, Utils.getSavedCartList(cart).size());
        // Moving the M line removes only that size's line; the L line of the same campaign stays
        // saved.
        assertEquals("L", Utils.getSavedCartList(cart).get(0).getSizeList().get(0).getSize());
    }

    /** Checkout with a saved member: the priced cart handed on to the addresses. */
    static CartResponse checkout(CartActivity cart) {
        // The priced cart travels as a Serializable extra of the next screen's intent.
        cart.findViewById(R.id.btn_checkout).performClick();
        return (CartResponse) shadowOf(cart).getNextStartedActivity().getSerializableExtra("cartResponse");
    }

    @Test
    public void aSizeAddedFromACartRowsDetailShowsInTheOpenCartAndIsCheckedOut() throws Exception {
        saveMember(7);
        saveCart(line(101, "M", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 399 + 99);
        // Clicking a row's content opens its product page.
        row(cart, 0).findViewById(R.id.layout_content).performClick();
        ProductDetailActivity detail = ProductDetailActivityTest.open(shadowOf(cart).getNextStartedActivity());
        ProductDetailActivityTest.chooseSize(detail, 0, "L");
        detail.findViewById(R.id.tv_add_to_cart).performClick();
        // Adding L on the product page updates the cart that is already open, which first waits
        // for the new price of two at 399 plus shipping.
        waitForPayable(cart, 798 + 99);
        assertEquals("L", text(row(cart, 0), R.id.tv_size));
        // Checkout hands on both lines, M and L, as separate campaigns.
        assertEquals(2, checkout(cart).getLstOutPutCampaigns().size());
    }

    @Test
    public void editingAPackLineKeepsItsOtherSizeInTheSavedAndPricedCart() throws Exception {
        saveMember(7);
        // A pack line: one campaign carrying two sizes, 32 and M, priced together at 1799.
        CreateCartCampaign pack = line(130, "32", 1);
        pack.getSizeList().add(line(130, "M", 1).getSizeList().get(0));
        saveCart(pack);
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 1799);
        row(cart, 0).findViewById(R.id.layout_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        CartItemEditActivity editor = Robolectric.buildActivity(CartItemEditActivity.class, edit.intent).setup().get();
        ((ViewGroup) editor.findViewById(R.id.two_way_view_size)).getChildAt(0).performClick();
        editor.findViewById(R.id.tv_save).performClick();
        shadowOf(cart).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> text(row(cart, 0), R.id.tv_size).equals("30"));
        // Only the edited slot changes: 32 becomes 30 and M stays, both in the saved cart and in
        // what checkout sends on.
        assertEquals("[30, M]", sizes(Utils.getSavedCartList(cart).get(0).getSizeList()));
        assertEquals("[30, M]", sizes(checkout(cart).getLstOutPutCampaigns().get(0).getCampaigns().getSizeList()));
    }

    @Test
    public void aCartWithACartValueDiscountIsHandedOnToTheAddressesThroughAParcel() throws Exception {
        // The server adds this label to its priced cart; the finally block clears it so later
        // tests get carts without it.
        shop.cartValueDiscountLabel = "Rs. 100 off above Rs. 999";
        try {
            saveMember(7);
            saveCart(line(121, "32", 1));
            CartActivity cart = openFromHome(R.id.action_cart);
            waitForPayable(cart, 1499);
            cart.findViewById(R.id.btn_checkout).performClick();
            // A device parcels the extras on the way to the next screen.
            Parcel parcel = Parcel.obtain();
            // Writing the extras to a Parcel and reading them back serializes CartResponse the way
            // a real hand-off between screens does.
            shadowOf(cart).getNextStartedActivity().getExtras().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // The CartResponse class loader lets the Bundle find the app's classes when it reads
            // the value back.
            Bundle carried = parcel.readBundle(CartResponse.class.getClassLoader());
            assertEquals("Rs. 100 off above Rs. 999", ((CartResponse) carried.getSerializable("cartResponse")).getCartValueDiscountLabel());
        } finally {
            shop.cartValueDiscountLabel = null;
        }
    }

    /**
     * Lists the sizes in order in the form of List.toString, for example [30, M].
     */
    static String sizes(ArrayList<CartProductSize> sizeList) {
        ArrayList<String> sizes = new ArrayList<>();
        for (CartProductSize size : sizeList)
            sizes.add(size.getSize());
        return sizes.toString();
    }

    /**
     * Campaign ids in the member's Wishlist array on the server, as strings; a member the server
     * does not have causes a NullPointerException.
     */
    static ArrayList<String> wishlist(int memberId) {
        ArrayList<String> campIds = new ArrayList<>();
        for (JsonElement item : shop.members.get(memberId).getAsJsonArray("Wishlist"))
            campIds.add(item.getAsJsonObject().get("CampaignId").getAsString());
        return campIds;
    }

    @Test
    public void seedPromoCodeLowersThePayableAmountAndAnUnknownCodeIsRefused() throws Exception {
        saveCart(line(121, "32", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 1499);
        ((EditText) cart.findViewById(R.id.et_promo_code)).setText("zal10");
        cart.findViewById(R.id.tv_apply_promo).performClick();
        // Ten percent of 1499 is 149.9, and the payable drops by 149 to 1350.
        waitForPayable(cart, 1499 - 149);
        assertEquals("ZAL10 applied: 10% off your cart", text(cart, R.id.tv_coupon_msg));
        assertEquals("- " + rs() + "149", text(cart, R.id.tv_promo_discount));

        ((EditText) cart.findViewById(R.id.et_promo_code)).setText("BOGUS");
        cart.findViewById(R.id.tv_apply_promo).performClick();
        // An unknown code restores the full 1499 and shows a zero discount.
        waitForPayable(cart, 1499);
        assertEquals("Invalid coupon entered.", text(cart, R.id.tv_coupon_msg));
        assertEquals("- " + rs() + "0", text(cart, R.id.tv_promo_discount));
    }

    @Test
    public void memberSpendsTheirPointsOnTheCartAndPaysThatMuchLessByCashOnDelivery() throws Exception {
        // Gives the logged-in member 300 points on the server before the cart is priced.
        MyAddressesTest.logInAsha().addProperty("TotalPoints", 300);
        saveCart(line(101, "M", 1), line(102, "M", 1));
        CartActivity cart = openFromHome(R.id.action_cart);
        waitForPayable(cart, 399 + 649);
        assertEquals(cart.getString(R.string.cart_redeem_points, 300), text(cart, R.id.cb_redeem_points));
        cart.findViewById(R.id.cb_redeem_points).performClick();
        // Redeeming the points takes 300 off 1048, leaving 748 payable.
        waitForPayable(cart, 399 + 649 - 300);
        cart.findViewById(R.id.btn_checkout).performClick();
        CartResponse priced = (CartResponse) shadowOf(cart).getNextStartedActivity().getSerializableExtra("cartResponse");
        PaymentActivity payment = PaymentActivityTest.startPayment(priced, "110001");
        PaymentActivityTest.choose(payment, 5);
        MyAddressesTest.confirm();
        ThankYouResponse thankYou = (ThankYouResponse) PaymentActivityTest.thankYouPage(payment).getSerializable("thankYou");
        // Cash on delivery adds 49: 399 + 649 + 49 - 300 = 797.
        assertEquals("Cash On Delivery " + (399 + 649 + 49 - 300), thankYou.PaymentMode + " " + thankYou.PayableAmount);
        // Placing the order spends all of the member's points on the server.
        assertEquals(0, shop.members.get(7).get("TotalPoints").getAsInt());
    }
}
