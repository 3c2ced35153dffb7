/*
 * Drives the product search screen end to end under Robolectric against the app's server
 * responses, covering text search, facet filters, search history, unreachable servers, result-cell
 * actions, wishlist marks and photo search by category. The static helpers chain together:
 * openSearch follows the home screen's search intent, search and filter trigger a reload and then
 * wait in waitForResults until the grid holds a different adapter, and names reads back whichever
 * item type that adapter holds. Tests also change process-wide settings such as
 * Utils.searchBaseUrl and the VGrepSDK initialisation, which later requests in the same test then
 * use.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.Utils;
import com.meldeto.PriletraGridViewAdapter;
import com.priletra.visualsearch.VGrepSDK;
import com.ralvivik.priletra.PriletraResponseSimilarData;
import com.ralvivik.solr.SearchResponse;
import com.ralvivik.solr.SolrFilterData;
import com.ralvivik.solr.SolrType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** Starts the app and opens the search from the home screen's menu. */
    static ProductGridViewForPrileTraActivity openSearch() throws Exception {
        // Clicking the menu item only records the intent, so the search activity is built from
        // that recorded intent and receives whatever extras the home screen put in it.
        DashboardActivity home = DashboardActivityTest.startHome();
        shadowOf(home).clickMenuItem(R.id.action_search);
        return Robolectric.buildActivity(ProductGridViewForPrileTraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    /** Runs the action and waits for the grid's new results. */
    static void waitForResults(Activity activity, Runnable action) throws Exception {
        // The adapter is compared by identity, so the wait ends only when a different adapter
        // object is set; a reload that changed the data of the existing adapter in place would
        // never end it.
        ListAdapter before = grid(activity).getAdapter();
        action.run();
        waitFor(() -> grid(activity).getAdapter() != before);
    }

    static void search(ProductGridViewForPrileTraActivity activity, String text) throws Exception {
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.setText(text);
        // Sends the keyboard's search action, which is the event the screen searches on; setting
        // the text alone starts no request.
        waitForResults(activity, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid(activity).getCount(); i++) {
            Object item = grid(activity).getItemAtPosition(i);
            // Text-search results are SearchResponse items named by getName, while photo-search
            // results are PriletraResponseSimilarData items whose description stands as the name;
            // an item of any other type fails the cast.
            names.add(item instanceof SearchResponse ? ((SearchResponse) item).getName() : ((PriletraResponseSimilarData) item).getDescription());
        }
        return names;
    }

    /** Opens the filter screen, taps each type and option given, then the button; the grid reloads. */
    static SearchFilterActivity filter(ProductGridViewForPrileTraActivity activity, int button, String... typeAndOptions) throws Exception {
        activity.findViewById(R.id.tv_filter).performClick();
        // The filter screen is started for a result, so its request intent is kept and passed back
        // unchanged to receiveResult at the end.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, intent).setup().get();
        // The varargs are read in pairs, an even index naming a type and the next an option, so
        // "Color", "Red", "Color", "Blue" taps Color, Red, Color, Blue; with no pairs, as for the
        // clear button, only the button is pressed, and an odd count fails at i + 1.
        for (int i = 0; i < typeAndOptions.length; i += 2) {
            tap((ListView) filter.findViewById(R.id.list_view_types), typeAndOptions[i]);
            tap((ListView) filter.findViewById(R.id.list_view_options), typeAndOptions[i + 1]);
        }
        filter.findViewById(button).performClick();
        ShadowActivity result = shadowOf(filter);
        // Hands the filter screen's result code and data back to the search screen as if it had
        // finished, then waits for the regrown grid.
        waitForResults(activity, () -> shadowOf(activity).receiveResult(intent, result.getResultCode(), result.getResultIntent()));
        return filter;
    }

    static void tap(ListView list, String text) throws Exception {
        // Rows must be laid out before they can be read or clicked.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Type rows match on the SolrType name and option rows on the SolrFilterData option
            // text.
            if (text.equals(item instanceof SolrType ? ((SolrType) item).getName() : ((SolrFilterData) item).getOption())) {
                // getChildAt counts from the first visible row, so the adapter index is shifted by
                // getFirstVisiblePosition; with row 0 on top, index 3 is child 3.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                waitFor(() -> true);
                return;
            }
        }
        // Fails the test when no row carries the asked text, rather than silently tapping nothing.
        throw new AssertionError(text + " not listed");
    }

    static List<String> texts(ListView list) throws Exception {
        waitFor(() -> true);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(DashboardActivityTest.texts(list.getChildAt(i), new ArrayList<>()).toString());
        return texts;
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the camera once the categories have come, picks a photo and returns the category list. */
    static ListView pickImage(ProductGridViewForPrileTraActivity activity, int colour) throws Exception {
        // The camera icon becomes visible only once the categories have arrived, and tapping it
        // earlier would start no picker.
        waitFor(() -> activity.findViewById(R.id.iv_camera).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 60 bitmap filled with one colour is saved as PNG, where the quality argument has
        // no effect because PNG is lossless, and its bytes are served for a fixed content URI so
        // the screen reads this image when it opens the returned link.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/photo/1");
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Receiving the photo opens a dialog listing the categories, and its list is what the
        // tests tap to send the search.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void textSearchNarrowsByAFacetClearsShowsNoMatchAndIsRemembered() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        search(activity, "tee");
        assertEquals(Arrays.asList("Classic Tee", "Graphic Tee", "V-Neck Tee", "Henley Tee", "Pocket Tee", "Muscle Tee",
                "Raglan Tee", "Sports Tee", "Jeans and Tee Combo"), names(activity));

        SearchFilterActivity filter = filter(activity, R.id.tv_apply, "Color", "Red");
        // The title shows the count of results the filter was opened with, nine, not the three
        // left after Red is applied.
        assertEquals("FILTER 9 Items", filter.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Henley Tee", "Muscle Tee", "Sports Tee"), names(activity));
        filter(activity, R.id.tv_clear);
        assertEquals(9, names(activity).size());

        search(activity, "gown");
        assertEquals(0, grid(activity).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        // Tapping the search box opens the history list, newest search first.
        activity.findViewById(R.id.et_search).performClick();
        assertEquals(Arrays.asList("[gown]", "[tee]"), texts((ListView) activity.findViewById(R.id.lv_search_history)));
    }

    @Test
    public void optionsOfATypeWidenTypesNarrowPriceIsSingleAndChoicesStayMarked() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        search(activity, "tee");
        // Two options of one type widen the results, here Red or Blue giving five tees.
        filter(activity, R.id.tv_apply, "Color", "Red", "Color", "Blue");
        assertEquals(Arrays.asList("Classic Tee", "Henley Tee", "Muscle Tee", "Sports Tee", "Jeans and Tee Combo"), names(activity));
        // Price allows one choice, so tapping a second range replaces the first, leaving only
        // Below Rs. 500 together with the colours, and giving two tees.
        filter(activity, R.id.tv_apply, "Price", "Rs. 500 - 999", "Price", "Below Rs. 500");
        assertEquals(Arrays.asList("Classic Tee", "Muscle Tee"), names(activity));

        activity.findViewById(R.id.tv_filter).performClick();
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView types = (ListView) filter.findViewById(R.id.list_view_types);
        // The count after a type is how many of its options are checked, so Fabric, with none,
        // shows no count.
        assertEquals(Arrays.asList("[Color, 2]", "[Fabric]", "[Price, 1]"), texts(types));
        ListView options = (ListView) filter.findViewById(R.id.list_view_options);
        List<String> offered = new ArrayList<>(), checked = new ArrayList<>();
        // The options list shows the first type, Color, and only its laid-out rows are read.
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckedTextView row = (CheckedTextView) options.getChildAt(i).findViewById(R.id.checked_tv);
            offered.add(row.getText().toString());
            if (row.isChecked())
                checked.add(row.getText().toString());
        }
        assertEquals(Arrays.asList("Red", "Blue", "White", "Black", "Multicolor"), offered);
        assertEquals(Arrays.asList("Red", "Blue"), checked);
    }

    @Test
    public void searchHistoryKeepsTheFiveNewestOnceEach() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        // Seven searches with jeans repeated: the repeat moves jeans to the top instead of adding
        // it twice, leaving jeans, scarf, shirt, dress, top, tee, and keeping five drops tee.
        for (String text : new String[]{"tee", "jeans", "top", "dress", "shirt", "scarf", "jeans"})
            search(activity, text);
        activity.findViewById(R.id.et_search).performClick();
        assertEquals(Arrays.asList("[jeans]", "[scarf]", "[shirt]", "[dress]", "[top]"), texts((ListView) activity.findViewById(R.id.lv_search_history)));
    }

    @Test
    public void anUnreachableSearchServerIsReported() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        // From here on every search uses a port on which nothing listens.
        Utils.searchBaseUrl = deadUrl();
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.setText("tee");
        // The search helper is not used because a failed request brings no new adapter to wait
        // for.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().equals(activity.getString(R.string.check_internet_connection)));
    }

    static String deadUrl() throws Exception {
        // Port 0 lets the system pick a free port, and try-with-resources closes the socket before
        // the URL is used, so connections to it are refused while the port stays unclaimed.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void resultCellsAddToCartShareAndAskForALoginBeforeTheWishlist() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        search(activity, "socks");
        // A null convertView makes the adapter build a fresh cell bound to the first result.
        View cell = grid(activity).getAdapter().getView(0, null, grid(activity));
        cell.findViewById(R.id.layout_add_to_cart).performClick();
        assertEquals(131, Utils.getSavedCartList(activity).get(0).getCampID());
        assertEquals("Search", Utils.getSavedCartList(activity).get(0).getAddedVia());
        cell.findViewById(R.id.layout_share).performClick();
        // Sharing starts a chooser, and the send intent with the text sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Socks Pack at Rs. 249", send.getStringExtra(Intent.EXTRA_TEXT));
        cell.findViewById(R.id.layout_add_to_wishlist).performClick();
        // With no saved member, the wishlist tap starts the login screen for a result instead of
        // saving.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aProductWishlistedFromItsDetailAGridOrSearchShowsFilledInTheNextSearch() throws Exception {
        // Saves a newly created member so that all three wishlist taps run as a logged-in user.
        CartActivityTest.saveMember(ProductGridViewActivityTest.newMember("search@example.com").get("MemberId").getAsInt());
        ProductDetailActivity detail = ProductDetailActivityTest.open(ProductDetailActivityTest.intent(202));
        detail.findViewById(R.id.iv_wishlist).performClick();
        waitFor(() -> R.mipmap.ic_favorite_orange == shadowOf(((android.widget.ImageView) detail.findViewById(R.id.iv_wishlist)).getDrawable()).getCreatedFromResId());
        ProductGridViewActivity women = ProductGridViewActivityTest.openCategory("Women");
        ProductGridViewActivityTest.rowOf(women, "Floral Top").findViewById(R.id.layout_add_to_wishlist).performClick();
        waitFor(() -> ProductGridViewActivityTest.favouriteIcon(ProductGridViewActivityTest.rowOf(women, "Floral Top")) == R.mipmap.ic_favorite_orange);
        ProductGridViewForPrileTraActivity activity = openSearch();
        search(activity, "silk");
        grid(activity).getAdapter().getView(0, null, grid(activity)).findViewById(R.id.layout_add_to_wishlist).performClick();
        // A fresh cell is built on every check so the icon reflects the adapter's current data
        // rather than a cell drawn before the change.
        waitFor(() -> ProductGridViewActivityTest.favouriteIcon(grid(activity).getAdapter().getView(0, null, grid(activity))) == R.mipmap.ic_favorite_orange);

        // A new search marks them from the device's wishlist, with no new log-in or sync.
        List<String> marked = new ArrayList<>();
        for (String text : new String[]{"silk", "top"}) {
            // Each search opens its own new screen, so the marks can only come from the stored
            // wishlist and not from state kept in the earlier screens.
            ProductGridViewForPrileTraActivity next = openSearch();
            search(next, text);
            for (int i = 0; i < grid(next).getCount(); i++)
                if (ProductGridViewActivityTest.favouriteIcon(grid(next).getAdapter().getView(i, null, grid(next))) == R.mipmap.ic_favorite_orange)
                    marked.add(names(next).get(i));
        }
        assertEquals(Arrays.asList("Silk Scarf", "Floral Top", "Lace Top"), marked);
    }

    @Test
    public void imageSearchPostsThePhotoAndCategoryAndShowsTheSimilarProducts() throws Exception {
        final ProductGridViewForPrileTraActivity activity = openSearch();
        ListView categories = pickImage(activity, Color.BLACK);
        assertEquals(Arrays.asList("[Men]", "[Women]"), texts(categories));
        // Tapping the second category row sends the photo and that category.
        waitForResults(activity, () -> categories.performItemClick(categories.getChildAt(1), 1, 1));
        assertEquals("2", Utils.priletraCategory);
        assertEquals(Arrays.asList("Floral Top", "Maxi Dress", "Shirt Dress", "Silk Scarf", "Lace Top"), names(activity));
        View cell = grid(activity).getAdapter().getView(0, null, grid(activity));
        assertEquals("Rs. 599", ((TextView) cell.findViewById(R.id.tv_offer_price)).getText().toString());
        // The filter button is hidden for photo results.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_filter).getVisibility());

        // One column, a cell recycled for a product with no image link: it shows that product.
        PriletraResponseSimilarData noImage = new PriletraResponseSimilarData();
        noImage.setPrice(799);
        PriletraGridViewAdapter single = new PriletraGridViewAdapter(activity, new ArrayList<>(Arrays.asList(
                (PriletraResponseSimilarData) grid(activity).getItemAtPosition(0), noImage)), 480, 480, 1, activity);
        // The cell built for the first product, which shows Rs. 599, is passed back as convertView
        // for the second, so it must be fully rebound to show Rs. 799.
        View recycled = single.getView(1, single.getView(0, null, grid(activity)), grid(activity));
        assertEquals("Rs. 799", ((TextView) recycled.findViewById(R.id.tv_offer_price)).getText().toString());
    }

    @Test
    public void imageSearchPutsTheProductsOfTheNearestColourFirstAndShowsARefusal() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        List<List<String>> found = new ArrayList<>();
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            ListView categories = pickImage(activity, colour);
            waitForResults(activity, () -> categories.performItemClick(categories.getChildAt(1), 1, 1));
            // Only the first two results are compared, since the photo colour decides which
            // products lead.
            found.add(names(activity).subList(0, 2));
        }
        assertEquals("[[Maxi Dress, Silk Scarf], [Shirt Dress, Floral Top]]", found.toString());

        // Reinitialises the SDK with a key the server rejects, so the next photo search ends with
        // the server's refusal shown in a dialog.
        VGrepSDK.initialize(activity.getApplicationContext(), "wrong-key", Utils.priletraBaseUrl);
        ListView categories = pickImage(activity, Color.RED);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitFor(() -> dialogMessage().equals("bad cipher_key"));
    }

    @Test
    public void imageSearchWithoutANetworkSaysSo() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        ListView categories = pickImage(activity, Color.BLACK);
        // The network is removed after the categories have loaded, so the failure comes on the
        // photo upload, and the grid stays empty.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        waitFor(() -> dialogMessage().equals("Internet not connected, please connect to the internet"));
        assertEquals(0, grid(activity).getCount());
    }

    @Test
    public void similarProductsFillTheDetailStripAndCategoriesComeFromTheCacheWhenTheServerIsDownOrRefuses() throws Exception {
        ProductGridViewForPrileTraActivity activity = openSearch();
        search(activity, "classic");
        grid(activity).getAdapter().getView(0, null, grid(activity)).findViewById(R.id.iv_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("campId", 0));
        // The detail screen is told the product was opened from search, under the extra key as
        // spelled.
        assertEquals("Search", intent.getStringExtra("itemAddedVai"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ViewGroup strip = (ViewGroup) detail.findViewById(R.id.two_way_view_similar);
        // The strip of similar products fills to twelve cells, the first showing its price.
        waitFor(() -> strip.getChildCount() == 12);
        assertEquals("[Rs. 649]", DashboardActivityTest.texts(strip.getChildAt(0), new ArrayList<>()).toString());

        // Waits until the first screen has loaded its categories before the SDK is pointed
        // elsewhere.
        waitFor(() -> activity.findViewById(R.id.iv_camera).getVisibility() == View.VISIBLE);
        // With the SDK pointed at a closed port, a new search screen must still list Men and
        // Women, which can then only come from the stored category cache.
        VGrepSDK.initialize(activity.getApplicationContext(), Utils.priletraKey, deadUrl() + "vs/");
        ProductGridViewForPrileTraActivity offline = Robolectric.buildActivity(ProductGridViewForPrileTraActivity.class).setup().get();
        assertEquals(Arrays.asList("[Men]", "[Women]"), texts(pickImage(offline, Color.BLACK)));

        // Points the SDK at a path the server refuses: the detail strip stays empty, while the
        // categories again come from the cache.
        VGrepSDK.initialize(activity.getApplicationContext(), Utils.priletraKey, shop.url() + "gone/");
        ViewGroup refused = (ViewGroup) Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get().findViewById(R.id.two_way_view_similar);
        ProductGridViewForPrileTraActivity refusing = Robolectric.buildActivity(ProductGridViewForPrileTraActivity.class).setup().get();
        assertEquals(Arrays.asList("[Men]", "[Women]"), texts(pickImage(refusing, Color.BLACK)));
        assertEquals(0, refused.getChildCount());
        // Checks that no file descriptor of this process is still open on the category cache file
        // after it has been read.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(fd.getCanonicalPath().endsWith(".vgrep_cat_cache"));
    }
}
