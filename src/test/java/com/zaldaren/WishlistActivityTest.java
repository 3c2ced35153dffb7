/*
 * Robolectric tests of the wishlist against the served shop and the local database. The first test
 * lists member 7's two items, deletes one, moves the other into the cart that is already open,
 * then follows keep-shopping home. The second test checks that the screen reloads on resume after
 * the server's list changes while it is paused. The third test runs the sync service that the home
 * screen starts. The fourth test checks how a stored item's picture link is kept.
 */
package com.zaldaren;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.google.gson.JsonArray;
import com.helper.Utils;
import com.menu.WishlistActivity;
import com.ralvivik.others.FavWishListData;
import com.services.SyncWishList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.zaldaren.CartActivityTest.laidOut;
import static com.zaldaren.CartActivityTest.openFromHome;
import static com.zaldaren.CartActivityTest.saveMember;
import static com.zaldaren.CartActivityTest.text;
import static com.zaldaren.CartActivityTest.wishlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WishlistActivityTest extends AppTest {
    /**
     * Runs CartActivityTest's cleanup after each test, because saveMember and the tests here
     * change member data shared with other tests.
     */
    @After
    public void restoreMembers() {
        new CartActivityTest().restoreMembers();
    }

    @Test
    public void wishlistListsRemovesMovesToTheOpenCartAndKeepShoppingGoesHome() throws Exception {
        saveMember(7);
        // The cart is opened before the wishlist so that it is already on screen when an item is
        // moved into it.
        CartActivity cart = openFromHome(R.id.action_cart);
        WishlistActivity wishlist = openFromHome(R.id.action_wishlist);
        final GridView grid = (GridView) wishlist.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Listing the wishlist also fills the local table, so campaign 201 is found there.
        assertTrue(FavWishListController.hasCampaignId(DBHelper.getInstance(wishlist, false), "201"));

        // laidOut makes the grid create its item views. Child 1 is campaign 201, and deleting it
        // removes it from both the server's list for member 7 and the local table.
        laidOut(grid).getChildAt(1).findViewById(R.id.iv_wishlist_item_delete).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("101"), wishlist(7));
        assertFalse(FavWishListController.hasCampaignId(DBHelper.getInstance(wishlist, false), "201"));

        // Move to cart with size M: the open cart shows it.
        laidOut(grid).getChildAt(0).findViewById(R.id.tv_move_to_cart).performClick();
        ListView sizes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        laidOut(sizes);
        // Row 1 of the size dialog is M, as the saved cart shows below.
        sizes.performItemClick(sizes.getChildAt(1), 1, 1);
        final ViewAnimator animator = (ViewAnimator) wishlist.findViewById(R.id.view_animator);
        // Child 1 of the animator is the empty-wishlist view, shown once the last item has gone to
        // the cart.
        waitFor(() -> animator.getDisplayedChild() == 1);
        assertTrue(wishlist(7).isEmpty());
        assertEquals("M", Utils.getSavedCartList(cart).get(0).getSizeList().get(0).getSize());
        // The open cart's list updates to one row without being reopened.
        waitFor(() -> CartActivityTest.rows(cart) == 1);
        assertEquals("Classic Tee", text(CartActivityTest.row(cart, 0), R.id.tv_product_name));

        wishlist.findViewById(R.id.layout_keep_shopping).performClick();
        waitFor(() -> true); // lets ButterKnife take clicks again
        Intent home = shadowOf(wishlist).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // Masked, because the home intent may carry other flags as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void itemsAddedWhileTheEmptyWishlistWasAwayShowWhenItResumes() throws Exception {
        saveMember(7);
        // Keeps member 7's items so they can be put back after the screen has first seen an empty
        // list.
        JsonArray items = shop.members.get(7).getAsJsonArray("Wishlist");
        shop.members.get(7).add("Wishlist", new JsonArray());
        ActivityController<WishlistActivity> screen = Robolectric.buildActivity(WishlistActivity.class).setup();
        ViewAnimator animator = (ViewAnimator) screen.get().findViewById(R.id.view_animator);
        // Waits until the empty view is showing before pausing, so the resume below starts from
        // the empty state.
        waitFor(() -> animator.getDisplayedChild() == 1);
        screen.pause();
        shop.members.get(7).add("Wishlist", items);
        screen.resume();
        GridView grid = (GridView) screen.get().findViewById(R.id.grid_view);
        // The adapter may still be null until the reload after resume answers; the animator then
        // returns to the grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(0, animator.getDisplayedChild());
    }

    @Test
    public void syncWishListStartedForASavedMemberFillsTheLocalWishlist() throws Exception {
        saveMember(7);
        DashboardActivityTest.startHome();
        // Robolectric only records started services without running them, so the intent is taken
        // from the application and the service is driven by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncWishList.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SyncWishList.class, started).create().startCommand(0, 1);
        // The service is done once the local table holds member 7's two items.
        waitFor(() -> FavWishListController.getAll(DBHelper.getInstance(RuntimeEnvironment.getApplication(), false)).size() == 2);
    }

    @Test
    public void aWishlistPictureKeepsTheCaseOfItsLink() {
        FavWishListData item = new FavWishListData();
        item.setCampId("101");
        // The link has upper-case letters in its file name and a query string.
        item.setItemImage(shop.url() + "img/C0FFEE.png?output-format=webp");
        FavWishListController.insert(DBHelper.getInstance(RuntimeEnvironment.getApplication(), true), item);
        // The stored link loses its query string, but its path keeps the same letter case.
        assertEquals(shop.url() + "img/C0FFEE.png", FavWishListController.getAll(DBHelper.getInstance(RuntimeEnvironment.getApplication(), false)).get(0).getItemImage());
    }
}
