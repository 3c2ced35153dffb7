/*
 * Runs product searches two ways and shows the results in a grid. A typed query or a tapped
 * history entry is saved to the search history and posted as JSON, with the selected facet
 * options, to the search server's select endpoint. The response's docs fill searchList, and its
 * facet_fields rebuild the static filterHashMap that SearchFilterActivity edits; an OK result from
 * that screen reruns search(). A picked image is decoded into Utils.croppedBitmap, the user picks
 * one of the categories VGrepClient loaded, and the similar items fill similarList. isVisualSearch
 * tells the grid callbacks (detail, share, wishlist) which list their position indexes.
 */
package com.zaldaren;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.dao.SearchHistoryController;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.interfaces.GridViewCallback;
import com.meldeto.PriletraGridViewAdapter;
import com.meldeto.SearchGridViewAdapter;
import com.priletra.visualsearch.VGrepClient;
import com.priletra.visualsearch.VGrepSearchParams;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.gridview.Product;
import com.ralvivik.others.SearchHistory;
import com.ralvivik.others.UserData;
import com.ralvivik.priletra.PriletraResponseCategoryData;
import com.ralvivik.priletra.PriletraResponseSimilarData;
import com.ralvivik.solr.SearchResponse;
import com.ralvivik.solr.SolrFilterData;
import com.ralvivik.solr.SolrType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The results grid: a text search (rows of the search server, narrowed by the facet options chosen
 * in SearchFilterActivity, with the recent searches offered) or a visual search (products similar
 * to a picked image in a chosen category), and the cells' actions.
 */
public class ProductGridViewForPrileTraActivity extends BaseActivity implements GridViewCallback,
        VGrepClient.PriletraResultListener, VGrepClient.CategoryListListener {
    /** Facets of the last text search; SearchFilterActivity marks the chosen options, or clears it. */
    public static HashMap<SolrType, ArrayList<SolrFilterData>> filterHashMap;
    /**
     * Request codes that onActivityResult uses to tell apart the filter screen, the image picker
     * and the login screen.
     */
    private static final int REQUEST_FILTER = 101, REQUEST_IMAGE = 102, REQUEST_LOGIN = 501;

    private EditText etSearch;
    private ListView lvHistory;
    private TextView tvEmpty;
    private View tvFilter;
    private GridView gridView;
    private String query;
    /**
     * The numFound of the last text search, which is passed to the filter screen.
     */
    private int totalProductCount;
    /**
     * This is set only when results are shown, so it always matches the adapter in the grid and
     * picks which list the cell callbacks read.
     */
    private boolean isVisualSearch;
    /**
     * This list is final and refilled in place, because the SearchGridViewAdapter built from it
     * holds the same list.
     */
    private final ArrayList<SearchResponse> searchList = new ArrayList<>();
    /**
     * This list is refilled in place for the PriletraGridViewAdapter in the same way as
     * searchList.
     */
    private final ArrayList<PriletraResponseSimilarData> similarList = new ArrayList<>();
    /**
     * The list is empty until onCategoriesLoaded replaces it. Its order matches the names in the
     * category dialog.
     */
    private ArrayList<PriletraResponseCategoryData> categories = new ArrayList<>();
    /** The cell whose wishlist tap waits for the login. */
    private Product wishListProduct;
    /**
     * This is the grid position of wishListProduct, so the right row is flagged once the login
     * succeeds and the add is retried.
     */
    private int wishListPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_grid_view_for_priletra);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.search);
        }
        etSearch = (EditText) findViewById(R.id.et_search);
        lvHistory = (ListView) findViewById(R.id.lv_search_history);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvFilter = findViewById(R.id.tv_filter);
        gridView = (GridView) findViewById(R.id.grid_view);
        // The field is static and would keep an earlier screen's facets and choices, so it is
        // reset for a fresh screen.
        filterHashMap = null;
        // The cells show the filled wishlist icon only for a logged-in member.
        Utils.isLoggedInUser = getMemberId() != 0;

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves other editor actions and blank input to the default
                // handling. The text is trimmed, so "  shoes " searches for "shoes".
                if (actionId != EditorInfo.IME_ACTION_SEARCH || v.getText().toString().trim().isEmpty())
                    return false;
                newSearch(v.getText().toString().trim());
                return true;
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchHistory();
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history adapter holds the visible texts, so each item is a String.
                String text = (String) parent.getItemAtPosition(position);
                etSearch.setText(text);
                newSearch(text);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                more(position);
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("totalProductCount", totalProductCount);
                // An OK result for REQUEST_FILTER reruns search() with the options chosen there.
                goToResultBundle(SearchFilterActivity.class, bundle, REQUEST_FILTER);
            }
        });
        findViewById(R.id.iv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This lets the user pick any image; the returned Uri goes to pickCategory.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
            }
        });
        // The history list is shown at start, until the first result hides it.
        showSearchHistory();

        // The listener is registered before the fetch so that onCategoriesLoaded reaches this
        // activity.
        VGrepClient.getInstance().setCategoryListListener(this);
        VGrepClient.getInstance().fetchCategories();
    }

    /**
     * A missing saved user gives 0, and every caller treats 0 as "not logged in".
     */
    private int getMemberId() {
        UserData userData = Utils.getSavedUser(this);
        return userData == null ? 0 : userData.getMemberId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, including a cancelled login, so wishListProduct stays
        // pending.
        if (resultCode != RESULT_OK)
            return;
        // The filter screen edited filterHashMap in place, so search() simply resends the current
        // query.
        if (requestCode == REQUEST_FILTER)
            search();
        else if (requestCode == REQUEST_IMAGE && data != null && data.getData() != null)
            pickCategory(data.getData());
        else if (requestCode == REQUEST_LOGIN && wishListProduct != null)
            addToWishList(wishListPosition, wishListProduct);
    }

    /** The recent searches, offered until results are shown and again on a tap on the search box. */
    private void showSearchHistory() {
        // A null history is treated as empty below.
        ArrayList<SearchHistory> history = SearchHistoryController.getSearchHistory(DBHelper.getInstance(this, false));
        ArrayList<String> texts = new ArrayList<>();
        if (history != null)
            for (SearchHistory searchHistory : history)
                texts.add(searchHistory.getVisibleText());
        // The adapter is rebuilt on each call, so a query inserted by newSearch appears the next
        // time the list is shown.
        lvHistory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        lvHistory.setVisibility(View.VISIBLE);
    }

    /** A new query: stored in the search history, searched without filters. */
    private void newSearch(String text) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setVisibleText(text);
        searchHistory.setQuery(text);
        // The query is stored before the request, so it stays in the history even if the search
        // fails.
        SearchHistoryController.insert(DBHelper.getInstance(this, true), searchHistory);
        query = text;
        // Dropping the old facets means fillFilters finds no chosen options and the new query
        // starts unfiltered.
        filterHashMap = null;
        search();
    }

    /** The current query with the options chosen in the filter screen. */
    private void search() {
        // Each selected option becomes "type:option"; for example, Red under Color gives
        // "Color:Red".
        JsonArray filters = new JsonArray();
        if (filterHashMap != null)
            for (ArrayList<SolrFilterData> options : filterHashMap.values())
                for (SolrFilterData option : options)
                    if (option.isSelected())
                        filters.add(new JsonPrimitive(option.getType() + ":" + option.getOption()));
        JsonObject request = new JsonObject();
        request.addProperty("query", query);
        request.add("filter", filters);
        // Both callbacks dismiss this dialog.
        showProgressDialog();
        ZaldarenServices.getInstance().getServiceInstanceWithOutHeader()
                .search(Utils.searchBaseUrl + "select", request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                        dismissProgressDialog();
                        JsonObject body = response.body();
                        // A response without a body shows the try-again alert and leaves the grid
                        // as it was.
                        if (body == null) {
                            Utils.showAlertDialog(context, getString(R.string.try_again));
                            return;
                        }
                        JsonObject result = body.getAsJsonObject("response");
                        // This is the total match count, which can be larger than the number of
                        // docs returned.
                        totalProductCount = result.get("numFound").getAsInt();
                        // fillFilters reads the selections from the current filterHashMap before
                        // replacing it, so the choices just sent carry over to the new facets.
                        fillFilters(body.getAsJsonObject("facet_counts").getAsJsonObject("facet_fields"));
                        searchList.clear();
                        searchList.addAll(new Gson().<ArrayList<SearchResponse>>fromJson(result.get("docs"),
                                new TypeToken<ArrayList<SearchResponse>>() {}.getType()));
                        // Each row's wishlist flag comes from the local favourites table, looked
                        // up by the product id as a string.
                        for (SearchResponse row : searchList)
                            row.setIsInWishList(FavWishListController.hasCampaignId(DBHelper.getInstance(context, false), String.valueOf(row.getProductId())));
                        isVisualSearch = false;
                        // The adapter is given the screen width in pixels and 2, and this activity
                        // as its GridViewCallback.
                        int width = Utils.getScreenDimensions(context).x;
                        showResults(new SearchGridViewAdapter(context, searchList, width, width, 2,
                                ProductGridViewForPrileTraActivity.this));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        // Any transport failure shows the connection alert, and the grid keeps its
                        // earlier results.
                        Utils.showAlertDialog(context, getString(R.string.check_internet_connection));
                    }
                });
    }

    /** Facet fields ("Color": ["Red", 2, ...]) into filterHashMap, keeping the chosen options. */
    private void fillFilters(JsonObject facetFields) {
        // The options chosen in the old map are collected as "type:option" keys, the same form
        // search() sends.
        ArrayList<String> chosen = new ArrayList<>();
        if (filterHashMap != null)
            for (ArrayList<SolrFilterData> options : filterHashMap.values())
                for (SolrFilterData option : options)
                    if (option.isSelected())
                        chosen.add(option.getType() + ":" + option.getOption());
        // A new map replaces the old one, so options that are missing from the new facets, and
        // their selections, are dropped.
        filterHashMap = new HashMap<>();
        for (Map.Entry<String, JsonElement> facet : facetFields.entrySet()) {
            SolrType solrType = new SolrType(facet.getKey());
            ArrayList<SolrFilterData> options = new ArrayList<>();
            JsonArray values = facet.getValue().getAsJsonArray();
            // Facet values alternate name and count: ["Red", 2, "Blue", 5] gives Red (2) and Blue
            // (5). The i + 1 check skips a trailing name that has no count.
            for (int i = 0; i + 1 < values.size(); i += 2) {
                SolrFilterData option = new SolrFilterData(facet.getKey(), values.get(i).getAsString(), values.get(i + 1).getAsInt());
                // An option stays selected if the same facet and name were chosen before this
                // response.
                if (chosen.contains(facet.getKey() + ":" + option.getOption())) {
                    option.setSelected(true);
                    // The type's count ends up as the number of selected options under that facet.
                    solrType.setCount(solrType.getCount() + 1);
                }
                options.add(option);
            }
            filterHashMap.put(solrType, options);
        }
    }

    private void showResults(BaseAdapter adapter) {
        lvHistory.setVisibility(View.GONE);
        // The filter button is shown only for text results, since visual results bring no facets.
        tvFilter.setVisibility(isVisualSearch ? View.GONE : View.VISIBLE);
        gridView.setAdapter(adapter);
        // The empty message shows when the adapter has no rows, as after onEmptySearchResult.
        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The picked image becomes Utils.croppedBitmap; the category chosen then starts the search. The
     * camera shows once the categories have come.
     */
    private void pickCategory(Uri uri) {
        try {
            // Any failure to open or read the image logs the error and returns before the category
            // dialog.
            InputStream in = getContentResolver().openInputStream(uri);
            Utils.croppedBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The names are listed in the same order as categories, so the dialog's which indexes
        // categories directly.
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = categories.get(i).getDisplayName();
        new AlertDialog.Builder(this).setTitle(R.string.choose_category)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen category code is also kept in Utils, next to the image in
                        // Utils.croppedBitmap.
                        Utils.priletraCategory = categories.get(which).getCategoryCode();
                        VGrepSearchParams params = new VGrepSearchParams();
                        params.setImageBitmap(Utils.croppedBitmap);
                        params.setCategory(Utils.priletraCategory);
                        showProgressDialog();
                        // The result listener is set just before the search, so the results come
                        // back to this activity.
                        VGrepClient.getInstance().setPriletraResultListener(ProductGridViewForPrileTraActivity.this);
                        VGrepClient.getInstance().findSimilarImages(params);
                    }
                }).show();
    }

    @Override
    public void onSearchResult(String searchResultJson) {
        dismissProgressDialog();
        similarList.clear();
        // The JSON array replaces the previous visual results.
        similarList.addAll(new Gson().<ArrayList<PriletraResponseSimilarData>>fromJson(searchResultJson,
                new TypeToken<ArrayList<PriletraResponseSimilarData>>() {}.getType()));
        for (PriletraResponseSimilarData row : similarList)
            row.setIsInWishList(FavWishListController.hasCampaignId(DBHelper.getInstance(context, false), String.valueOf(row.getId())));
        isVisualSearch = true;
        int width = Utils.getScreenDimensions(context).x;
        showResults(new PriletraGridViewAdapter(context, similarList, width, width, 2, this));
    }

    @Override
    public void onEmptySearchResult() {
        // An empty result goes through the normal path with an empty array: the grid clears, the
        // empty message shows and isVisualSearch becomes true.
        onSearchResult("[]");
    }

    @Override
    public void onSearchError(String errorMessage) {
        dismissProgressDialog();
        // The grid keeps its earlier results, and the SDK's message is shown as it is.
        Utils.showAlertDialog(context, errorMessage);
    }

    @Override
    public void onCategoriesLoaded(String categoryJson) {
        // The categories are replaced as a whole, and only here is the camera button made visible.
        categories = new Gson().fromJson(categoryJson, new TypeToken<ArrayList<PriletraResponseCategoryData>>() {}.getType());
        findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCategoriesLoadFailure(String errorMessage) {
        // Neither the server nor the cache had them: no category to choose, no image search.
    }

    @Override
    public void addToWishList(final int position, final Product product) {
        int memberId = getMemberId();
        if (memberId == 0) {
            // The cell is remembered so that onActivityResult can retry the add once the login
            // returns OK.
            wishListProduct = product;
            wishListPosition = position;
            gotoActivity(LoginActivity.class, REQUEST_LOGIN);
            return;
        }
        // Clearing the pending cell here stops a later login result from adding it a second time.
        wishListProduct = null;
        ProductDetailActivity.addToWishList(this, product.getCampaignID(), memberId, product.getCampaignName(), product.getImageURL(),
                product.getOfferPrice(), new Runnable() {
            @Override
            public void run() {
                // The position refers to whichever list the grid currently shows. The row is
                // flagged and the grid is redrawn only after the add succeeds.
                if (isVisualSearch)
                    similarList.get(position).setIsInWishList(true);
                else
                    searchList.get(position).setIsInWishList(true);
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void more(int position) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // Visual rows send getId and text rows send getProductId as campId, along with a label
        // that names the source.
        intent.putExtra("campId", isVisualSearch ? similarList.get(position).getId() : searchList.get(position).getProductId());
        intent.putExtra("itemAddedVai", isVisualSearch ? "PrileTra" : "Search");
        gotoActivity(intent);
    }

    /** Only size-less products show the cart action, so the entry's size is "NA". */
    @Override
    public void addToCart(int position, int campId) {
        ArrayList<CartProductSize> cartProductSizeList = new ArrayList<>();
        // This is a single size entry built by ProductDetailActivity.sizeLess().
        cartProductSizeList.add(ProductDetailActivity.sizeLess());
        ProductDetailActivity.saveToCart(this, campId, "Search", cartProductSizeList);
    }

    @Override
    public void share(int position, int campId, String price) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the row's name followed by the price, for example "Shirt at 499".
        String name = isVisualSearch ? similarList.get(position).getDescription() : searchList.get(position).getName();
        intent.putExtra(Intent.EXTRA_TEXT, name + " at " + price);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }
}
