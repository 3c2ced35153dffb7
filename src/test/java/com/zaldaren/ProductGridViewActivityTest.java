/*
 * Robolectric tests of ProductGridViewActivity reached from a home-screen category. They cover its
 * default order, sorting and filtering through a FilterActivity round trip, the sub-category
 * strip, paging, and each cell's cart, share, detail and wishlist actions. filter starts the
 * filter screen from the grid, taps type and option rows through tap, presses a button and hands
 * the filter's result back to the grid as the system would. Product names are read from adapter
 * items, and rowOf rebuilds cells so each read reflects the adapter's current data. openCategory,
 * rowOf, newMember and wishlist are also called from ProductDetailActivityTest.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.helper.Utils;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.gridview.FilterData;
import com.ralvivik.gridview.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductGridViewActivityTest extends AppTest {

    /** Starts the app, taps the category on the home screen and waits for its grid. */
    static ProductGridViewActivity openCategory(String name) throws Exception {
        DashboardActivity home = DashboardActivityTest.startHome();
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.ll_categories);
        // Every cell whose name matches is clicked. When none matches, nothing starts and the
        // intent read next is null.
        for (int i = 0; i < strip.getChildCount(); i++)
            if (((TextView) strip.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name))
                strip.getChildAt(i).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        final ProductGridViewActivity grid = Robolectric.buildActivity(ProductGridViewActivity.class, intent).setup().get();
        // The grid loads its products after setup, so the helper returns only once the adapter
        // holds at least one.
        waitFor(() -> grid(grid).getCount() > 0);
        return grid;
    }

    static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's Product items, so products that are not laid out on screen
        // are included.
        for (int i = 0; i < grid(activity).getCount(); i++)
            names.add(((Product) grid(activity).getItemAtPosition(i)).getCampaignName());
        return names;
    }

    /** Opens the filter screen from the grid, taps the type and option given, then the button. */
    static FilterActivity filter(ProductGridViewActivity grid, int button, String... typeAndOptions) throws Exception {
        grid.findViewById(R.id.tv_filter).performClick();
        // The grid starts the filter for a result, so the request intent is taken from the
        // for-result record.
        Intent intent = shadowOf(grid).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // Arguments come in type and option pairs; an odd count makes the last option index run
        // past the end.
        for (int i = 0; i < typeAndOptions.length; i += 2) {
            tap((ListView) filter.findViewById(R.id.list_view_types), typeAndOptions[i]);
            tap((ListView) filter.findViewById(R.id.list_view_options), typeAndOptions[i + 1]);
        }
        filter.findViewById(button).performClick();
        ShadowActivity result = shadowOf(filter);
        // Passing the same request intent lets Robolectric match it to the grid's request, so the
        // grid's result handling runs with the filter's code and data.
        shadowOf(grid).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        waitFor(() -> true);
        return filter;
    }

    /** Taps the list row whose filter type or option has this text. */
    static void tap(ListView list, String text) throws Exception {
        // Rows are searched only after the list has laid out children, since the click below needs
        // a row view.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            FilterData data = (FilterData) list.getAdapter().getItem(i);
            // && binds tighter than ||, so an option value matches in either list, while an
            // attribute name matches only in the types list.
            if (text.equals(data.getSkuAttributeValue()) || text.equals(data.getSkuAttributeName()) && list.getId() == R.id.list_view_types) {
                // The row view is found by subtracting the first visible position, so the matching
                // row must be on screen.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                waitFor(() -> true);
                return;
            }
        }
        // A text found in no row fails the test with this message.
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void categoryGridSortsFiltersAndClears() throws Exception {
        final ProductGridViewActivity grid = openCategory("Women");
        // The served default order, before any sort or filter.
        assertEquals(Arrays.asList("Maxi Dress", "Floral Top", "Lace Top", "Shirt Dress", "Silk Scarf"), names(grid));

        FilterActivity filter = filter(grid, R.id.tv_apply, "Sort", "Price - Low to High");
        // The filter screen's title counts the grid's five items.
        assertEquals("FILTER 5 Items", filter.getSupportActionBar().getTitle().toString());
        waitFor(() -> names(grid).get(0).equals("Silk Scarf"));
        // Ascending price puts Silk Scarf first.
        assertEquals(Arrays.asList("Silk Scarf", "Floral Top", "Lace Top", "Maxi Dress", "Shirt Dress"), names(grid));

        filter(grid, R.id.tv_apply, "Color", "Red");
        waitFor(() -> grid(grid).getCount() == 2);
        // Red keeps two products, and they stay in the ascending order chosen before, with Silk
        // Scarf ahead of Maxi Dress.
        assertEquals(Arrays.asList("Silk Scarf", "Maxi Dress"), names(grid));

        // Clear is pressed with no type or option chosen.
        filter(grid, R.id.tv_clear);
        waitFor(() -> grid(grid).getCount() == 5);
        // Clearing brings back all five in the default order, so the sort is dropped too.
        assertEquals("Maxi Dress", names(grid).get(0));
    }

    @Test
    public void subCategoryStripReloadsTheGridWithThatSubCategoryOnly() throws Exception {
        final ProductGridViewActivity grid = openCategory("Men");
        filter(grid, R.id.tv_apply, "Sort", "Price - Low to High");
        // The ascending sort on Men puts Tank Top first.
        waitFor(() -> names(grid).get(0).equals("Tank Top"));
        ViewGroup strip = (ViewGroup) grid.findViewById(R.id.ll_sub_categories);
        TextView jeans = (TextView) strip.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("Jeans", jeans.getText().toString());
        strip.getChildAt(1).performClick();
        // Tapping Jeans reloads the grid with ten products, first Slim Jeans and last the combo.
        waitFor(() -> grid(grid).getCount() == 10);
        assertEquals("Slim Jeans", names(grid).get(0));
        assertEquals("Jeans and Tee Combo", names(grid).get(9));
        // The name view is read again after the reload, and the tapped sub-category is shown bold.
        jeans = (TextView) strip.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals(android.graphics.Typeface.BOLD, jeans.getTypeface().getStyle());
    }

    static View rowOf(ProductGridViewActivity grid, String name) {
        // getView with a null convertView builds a new cell for the product's position on each
        // call, not attached to the grid. Callers can poll through it to see changes in the
        // adapter's data.
        return grid(grid).getAdapter().getView(names(grid).indexOf(name), null, grid(grid));
    }

    @Test
    public void gridCellsAddToCartOnceShareAndOpenDetail() throws Exception {
        ProductGridViewActivity grid = openCategory("Women");
        View scarf = rowOf(grid, "Silk Scarf");
        // Maxi Dress shows no add-to-cart button in its cell.
        assertEquals(View.GONE, rowOf(grid, "Maxi Dress").findViewById(R.id.layout_add_to_cart).getVisibility());
        scarf.findViewById(R.id.layout_add_to_cart).performClick();
        // The second click finds the product already saved, shows the toast and adds nothing, so
        // the cart holds one entry.
        scarf.findViewById(R.id.layout_add_to_cart).performClick();
        assertEquals("Product already in a cart!", ShadowToast.getTextOfLatestToast());
        List<CreateCartCampaign> cart = Utils.getSavedCartList(grid);
        assertEquals(1, cart.size());
        assertEquals(203, cart.get(0).getCampID());
        // A cell adds the product without a size, saved as NA.
        assertEquals("NA", cart.get(0).getSizeList().get(0).getSize());

        scarf.findViewById(R.id.layout_share).performClick();
        // The share click starts a chooser, which carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the name and the offer price.
        assertEquals("Silk Scarf at Rs. 399", send.getStringExtra(Intent.EXTRA_TEXT));

        scarf.findViewById(R.id.iv_more).performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203, detail.getIntExtra("campId", 0));
        // A grid cell marks the detail's intent as reached Normal.
        assertEquals("Normal", detail.getStringExtra("itemAddedVai"));
    }

    @Test
    public void filterValuesAreAlternativesWithinAnAttributeAndCombineAcrossThem() throws Exception {
        final ProductGridViewActivity grid = openCategory("Men");
        // Red and Blue are two values of Color, and Cotton is one value of Fabric.
        filter(grid, R.id.tv_apply, "Color", "Red", "Color", "Blue", "Fabric", "Cotton");
        waitFor(() -> grid(grid).getCount() == 6);
        // Six products: those that are red or blue and also cotton.
        assertEquals(Arrays.asList("Classic Tee", "Striped Polo", "Henley Tee", "Muscle Tee", "Oxford Shirt", "Sports Tee"), names(grid));
        filter(grid, R.id.tv_apply, "Price", "Below Rs. 500");
        // The price choice is added to the earlier ones, leaving two products.
        waitFor(() -> grid(grid).getCount() == 2);
        assertEquals(Arrays.asList("Classic Tee", "Muscle Tee"), names(grid));

        // The served choices come back marked: each type shows how many of its values are chosen.
        grid.findViewById(R.id.tv_filter).performClick();
        // The reopened filter is built straight from the started intent, and no result is sent
        // back.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        ListView types = (ListView) filter.findViewById(R.id.list_view_types);
        // Four filter types are expected to lay out.
        waitFor(() -> types.getChildCount() == 4);
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++)
            badges.add(((TextView) types.getChildAt(i).findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) types.getChildAt(i).findViewById(R.id.tv_count)).getText());
        // Each badge is a type's name and the count beside it; Color shows 2, for Red and Blue.
        assertEquals(Arrays.asList("Sort 1", "Color 2", "Fabric 1", "Price 1"), badges);
    }

    @Test
    public void laterPagesComeWhenTheLastCellShowsAndKeepTheSort() throws Exception {
        final ProductGridViewActivity grid = openCategory("Men");
        // The first page holds twenty products.
        assertEquals(20, grid(grid).getCount());
        filter(grid, R.id.tv_apply, "Sort", "Price - High to Low");
        waitFor(() -> names(grid).get(0).equals("Jeans and Tee Combo"));
        // Selecting position 19 brings the last cell into view, which loads the next page.
        grid(grid).setSelection(19);
        // Three more products arrive, twenty-three in all.
        waitFor(() -> grid(grid).getCount() == 23);
        for (int i = 1; i < 23; i++)
            assertTrue(((Product) grid(grid).getItemAtPosition(i - 1)).getOfferPrice() >= ((Product) grid(grid).getItemAtPosition(i)).getOfferPrice());
        // Tank Top, first in ascending order in another test, comes last here.
        assertEquals("Tank Top", names(grid).get(22));
    }

    /** A member of the stand-in's own, so that no other test's member changes. */
    static JsonObject newMember(String email) {
        JsonObject member = new JsonObject();
        // The id is 100 plus the number of members already stored, so while the map only grows,
        // each call gets an id no earlier member has.
        int id = 100 + shop.members.size();
        member.addProperty("MemberId", id);
        member.addProperty("MemberEmail", email);
        // The login test types this password.
        member.addProperty("Password", "secret1");
        member.addProperty("MemberName", "Browser");
        member.addProperty("Mobile", "9000000000");
        member.addProperty("Gender", "Female");
        member.addProperty("TotalPoints", 0);
        // The wishlist array starts empty; wishlist reads it back after the server has added to
        // it.
        member.add("Wishlist", new JsonArray());
        // The member is stored under its id so that wishlist later reads what the server added for
        // it.
        shop.members.put(id, member);
        return member;
    }

    static List<Integer> wishlist(JsonObject member) {
        List<Integer> ids = new ArrayList<>();
        // Each wishlist entry is an object whose CampaignId is collected.
        for (JsonElement item : member.getAsJsonArray("Wishlist"))
            ids.add(item.getAsJsonObject().get("CampaignId").getAsInt());
        return ids;
    }

    static int favouriteIcon(View row) {
        // The Robolectric shadow of the drawable tells which resource it was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wishlistAsksForLogInFirstThenGoesToTheServer() throws Exception {
        final JsonObject member = newMember("grid@example.com");
        ProductGridViewActivity grid = openCategory("Women");
        rowOf(grid, "Maxi Dress").findViewById(R.id.layout_add_to_wishlist).performClick();
        // A wishlist tap while not logged in opens LoginActivity.
        Intent toLogin = shadowOf(grid).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        final LoginActivity login = LoginActivityTest.startLogin(toLogin);
        LoginActivityTest.type(login, R.id.et_email, "grid@example.com");
        LoginActivityTest.type(login, R.id.et_password, "secret1");
        LoginActivityTest.click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // The login's result is handed back to the grid against the intent it started, which lets
        // the grid carry on with the wishlist tap.
        shadowOf(grid).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The icon changes when the app gets the server's answer, after the server has stored it.
        waitFor(() -> wishlist(member).contains(211) && favouriteIcon(rowOf(grid, "Maxi Dress")) == R.mipmap.ic_favorite_orange);
        // Only the tapped product turns orange.
        assertEquals(R.mipmap.ic_favorite_orange, favouriteIcon(rowOf(grid, "Maxi Dress")));
        assertEquals(R.mipmap.ic_favorite_not, favouriteIcon(rowOf(grid, "Lace Top")));

        // Logged in now: straight to the server; a new grid shows both as wishlisted.
        rowOf(grid, "Lace Top").findViewById(R.id.layout_add_to_wishlist).performClick();
        waitFor(() -> wishlist(member).contains(202));
        // No activity is started for the logged-in tap.
        assertNull(shadowOf(grid).getNextStartedActivity());
        // A second grid built from the same intent reloads the category and shows Lace Top as
        // wishlisted from the server's data.
        ProductGridViewActivity again = Robolectric.buildActivity(ProductGridViewActivity.class, grid.getIntent()).setup().get();
        waitFor(() -> grid(again).getCount() == 5);
        assertEquals(R.mipmap.ic_favorite_orange, favouriteIcon(rowOf(again, "Lace Top")));
    }
}
