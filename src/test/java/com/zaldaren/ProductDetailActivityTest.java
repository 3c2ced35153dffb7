/*
 * Robolectric tests that drive ProductDetailActivity either from the home screen through a
 * category grid or from an intent built here. They check what the screen shows, when Add to Cart
 * saves an entry through Utils, the recently viewed rows in the database, the pictures it is
 * given, and the wishlist and similar-item actions. open waits until the heading is filled, which
 * marks the product as loaded, and every assertion after it reads the screen in that loaded state.
 * Cart state is read back through Utils and member state through the shop object the tests
 * inherit.
 */
package com.zaldaren;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dao.DBHelper;
import com.dao.RecentItemController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.home.BannerContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * waitFor and shop are used unqualified here and come through AppTest.
 */
public class ProductDetailActivityTest extends AppTest {

    /** From the app's start: the category's grid, then the product's "more". */
    static ProductDetailActivity openFromGrid(String category, String product) throws Exception {
        ProductGridViewActivity grid = ProductGridViewActivityTest.openCategory(category);
        // The row view comes from the grid's adapter and is not attached to the grid, but its
        // iv_more click listener still runs and starts the detail screen.
        ProductGridViewActivityTest.rowOf(grid, product).findViewById(R.id.iv_more).performClick();
        // getNextStartedActivity takes the intent the grid recorded, so the detail is built with
        // the same extras the grid put in.
        return open(shadowOf(grid).getNextStartedActivity());
    }

    static ProductDetailActivity open(Intent intent) throws Exception {
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The heading stays empty until the product arrives, so a non-empty heading marks the
        // screen as ready for the reads that follow.
        waitFor(() -> text(detail, R.id.tv_heading).length() > 0);
        return detail;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(ProductDetailActivity detail, int id) {
        // Searching from android.R.id.content covers the whole layout the activity set.
        return text(detail.findViewById(android.R.id.content), id);
    }

    /** The size rows: each a TwoWayView of size cells. */
    static List<List<String>> sizes(ProductDetailActivity detail) {
        // Each child of ll_sizes is one size group, and each child of a group is read as a
        // TextView. With no groups the result is an empty list, which the size-less product test
        // relies on.
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.ll_sizes);
        List<List<String>> sizes = new ArrayList<>();
        for (int r = 0; r < rows.getChildCount(); r++) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++)
                row.add(((TextView) ((ViewGroup) rows.getChildAt(r)).getChildAt(i)).getText().toString());
            sizes.add(row);
        }
        return sizes;
    }

    static void chooseSize(ProductDetailActivity detail, int row, String size) {
        ViewGroup cells = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.ll_sizes)).getChildAt(row);
        // The cell is found by the size's position among the row's texts. A size that is not
        // listed gives index -1, getChildAt returns null and the click throws.
        cells.getChildAt(sizes(detail).get(row).indexOf(size)).performClick();
    }

    @Test
    public void detailShowsServedProductAddsChosenSizeAndIsRecentlyViewed() throws Exception {
        ProductDetailActivity detail = openFromGrid("Men", "Classic Tee");
        assertEquals("Classic Tee", text(detail, R.id.tv_heading));
        assertEquals("Rs. 399", text(detail, R.id.tv_offer_price));
        // The MRP text carries a space on each side.
        assertEquals(" Rs. 599 ", text(detail, R.id.tv_mrp));
        // 599 less 399 is 200, about 33.4% of 599, shown as 33%.
        assertEquals("33% Off", text(detail, R.id.tv_discount_percentage));
        assertEquals(Arrays.asList(Arrays.asList("S", "M", "L")), sizes(detail));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_images)).getChildCount());
        assertEquals("Round neck cotton tee.", text(detail, R.id.tv_tab_description));
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout);
        // Selecting the second tab replaces the text in the same description view.
        tabs.getTabAt(1).select();
        assertEquals("Machine wash cold.", text(detail, R.id.tv_tab_description));

        detail.findViewById(R.id.tv_add_to_cart).performClick();
        // Without a chosen size the click only shows the toast, and the saved cart list stays null
        // rather than empty.
        assertEquals("Please select a size", ShadowToast.getTextOfLatestToast());
        assertNull(Utils.getSavedCartList(detail));
        chooseSize(detail, 0, "M");
        detail.findViewById(R.id.tv_add_to_cart).performClick();
        // The entry records the product's campaign id, the way it was reached (Normal, from the
        // grid's intent) and the chosen size with its SKU id.
        CreateCartCampaign entry = Utils.getSavedCartList(detail).get(0);
        assertEquals(101, entry.getCampID());
        assertEquals("Normal", entry.getAddedVia());
        assertEquals("M", entry.getSizeList().get(0).getSize());
        assertEquals(10102, entry.getSizeList().get(0).getSKUId());

        // This test visits one product, so exactly one recently viewed row is expected, carrying
        // the name and offer price shown on screen.
        List<BannerContent> recent = RecentItemController.getAllRecentlyViewedItem(DBHelper.getInstance(detail, false));
        assertEquals(1, recent.size());
        assertEquals(101, recent.get(0).getCampId());
        assertEquals("Classic Tee", recent.get(0).getDisplayName());
        assertEquals(399, recent.get(0).getOfferPrice());
    }

    /** The addresses of the pictures the drawee views under the view were given. */
    static List<String> pictures(View view, List<String> into) throws Exception {
        // Only drawee views that were given a controller hold a picture request; other views are
        // only walked for their children.
        if (view instanceof DraweeView && ((DraweeView<?>) view).getController() != null) {
            // The class is passed explicitly because field uses getDeclaredField, which finds only
            // fields declared by exactly that class.
            Object supplier = field(((DraweeView<?>) view).getController(), PipelineDraweeController.class, "mDataSourceSupplier");
            // The supplier's own class declares val$imageRequest, holding the ImageRequest it was
            // built for; its source URI is the picture's address.
            into.add(((ImageRequest) field(supplier, supplier.getClass(), "val$imageRequest")).getSourceUri().toString());
        }
        // Children are visited depth-first after the view itself, so addresses are appended in
        // layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            pictures(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    static Object field(Object of, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    public void productPicturesOfHomeGridAndDetailAreServedImages() throws Exception {
        List<String> pictures = pictures(DashboardActivityTest.startHome().findViewById(R.id.ll_banners), new ArrayList<>());
        ProductGridViewActivity grid = ProductGridViewActivityTest.openCategory("Men");
        View classicTee = ProductGridViewActivityTest.rowOf(grid, "Classic Tee");
        pictures(classicTee, pictures);
        classicTee.findViewById(R.id.iv_more).performClick();
        pictures(open(shadowOf(grid).getNextStartedActivity()).findViewById(R.id.ll_images), pictures);
        pictures.removeIf(picture -> !picture.startsWith(shop.url())); // the video banner's still is the video host's
        // Four home banner pictures from the shop, the grid row's one picture and the detail's
        // two, the same two counted in ll_images in the first test.
        assertEquals(4 + 1 + 2, pictures.size());
        // ImageIO.read returns null when no reader understands the bytes, so each address must
        // serve a decodable image; the address is the failure message.
        for (String picture : pictures)
            assertNotNull(picture, ImageIO.read(new URL(picture)));
    }

    /**
     * The campId extra picks the product, and itemAddedVai is set to Wishlist, which the tests
     * then expect back as the cart entry's AddedVia.
     */
    static Intent intent(int campId) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("campId", campId).putExtra("itemAddedVai", "Wishlist");
    }

    @Test
    public void packNeedsASizeFromEachGroupAndSizeLessGoesInAsNA() throws Exception {
        ProductDetailActivity pack = open(intent(130));
        assertEquals("Pack of 2", text(pack, R.id.tv_pack_offer));
        assertEquals(Arrays.asList(Arrays.asList("30", "32"), Arrays.asList("S", "M")), sizes(pack));
        // Choosing in the first group only leaves the add refused, so the cart is still null.
        chooseSize(pack, 0, "32");
        pack.findViewById(R.id.tv_add_to_cart).performClick();
        assertNull(Utils.getSavedCartList(pack));
        chooseSize(pack, 1, "S");
        // A second choice in the same group replaces the first, so the group keeps M.
        chooseSize(pack, 1, "M");
        pack.findViewById(R.id.tv_add_to_cart).performClick();
        List<String> chosen = new ArrayList<>();
        for (CartProductSize size : Utils.getSavedCartList(pack).get(0).getSizeList())
            chosen.add(size.getSize());
        // One size per group, in group order.
        assertEquals(Arrays.asList("32", "M"), chosen);
        assertEquals("Wishlist", Utils.getSavedCartList(pack).get(0).getAddedVia());

        ProductDetailActivity socks = open(intent(131));
        // The socks product has no size groups, so Add to Cart needs no choice and saves the size
        // as NA.
        assertTrue(sizes(socks).isEmpty());
        socks.findViewById(R.id.tv_add_to_cart).performClick();
        // The pack's entry is still saved, so the socks make two entries. Index 0 holds NA while
        // the pack's first size was 32, so the newer entry sits first.
        assertEquals(2, Utils.getSavedCartList(socks).size());
        assertEquals("NA", Utils.getSavedCartList(socks).get(0).getSizeList().get(0).getSize());
    }

    @Test
    public void outOfStockCannotBeAddedAndUnknownProductCloses() throws Exception {
        ProductDetailActivity oxford = open(intent(109));
        // An out-of-stock product relabels the Add to Cart view and disables it.
        assertEquals("OUT OF STOCK", text(oxford, R.id.tv_add_to_cart));
        assertFalse(oxford.findViewById(R.id.tv_add_to_cart).isEnabled());

        // open is not used here because the heading never fills for an unknown id; the test waits
        // for the activity to finish instead.
        final ProductDetailActivity unknown = Robolectric.buildActivity(ProductDetailActivity.class, intent(999)).setup().get();
        waitFor(unknown::isFinishing);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wishlistFromDetailGoesToTheServerForALoggedInMember() throws Exception {
        final JsonObject member = ProductGridViewActivityTest.newMember("detail@example.com");
        // A saved user carrying only MemberId is enough for the screen to act for this member.
        AppPreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .saveString("SavedUser", "{\"MemberId\":" + member.get("MemberId").getAsInt() + "}");
        ProductDetailActivity detail = open(intent(212));
        // The heart starts as not-favourite for a member whose wishlist is empty.
        assertEquals(R.mipmap.ic_favorite_not, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.iv_wishlist)).getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.iv_wishlist).performClick();
        // The icon is polled because it changes only after the server answers.
        waitFor(() -> R.mipmap.ic_favorite_orange == shadowOf(((android.widget.ImageView) detail.findViewById(R.id.iv_wishlist)).getDrawable()).getCreatedFromResId());
        // wishlist reads the member record in shop.members, which the request has updated.
        assertTrue(ProductGridViewActivityTest.wishlist(member).contains(212));
    }

    @Test
    public void similarItemOpensItsOwnDetailReachedTheSameWay() throws Exception {
        DashboardActivityTest.startHome();
        ProductDetailActivity detail = open(intent(101));
        com.views.TwoWayView strip = (com.views.TwoWayView) detail.findViewById(R.id.two_way_view_similar);
        // The similar strip fills after the screen is ready, so the test waits for its first
        // child.
        waitFor(() -> strip.getChildCount() > 0);
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        Intent similar = shadowOf(detail).getNextStartedActivity();
        // The similar item's intent carries on the itemAddedVai of this detail's own intent,
        // Wishlist here.
        assertEquals("Wishlist", similar.getStringExtra("itemAddedVai"));
        // The new intent is opened like any other and must show that item's heading.
        assertEquals("Striped Polo", text(open(similar), R.id.tv_heading));
    }
}
