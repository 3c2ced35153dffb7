/*
 * Shows a category, or one of its sub-categories, as a grid of products fetched page by page from
 * the service. loadProducts sends the category ids, chosen filter values, page and sort code. The
 * response sets the paging counters and refills the static filter list that FilterActivity edits;
 * page 1 replaces the products, and later pages are appended as scrolling reaches the end. Cell
 * actions arrive through GridViewCallback and reuse ProductDetailActivity's cart and wishlist
 * helpers. A logged-out wishlist tap is parked in wishListProduct until the login returns.
 */
package com.zaldaren;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.interfaces.GridViewCallback;
import com.meldeto.CategorySubCategoryAdapter;
import com.meldeto.GridViewAdapter;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.gridview.CategoriesSubCategories;
import com.ralvivik.gridview.FilterData;
import com.ralvivik.gridview.PostDataRequest;
import com.ralvivik.gridview.PostDataResponse;
import com.ralvivik.gridview.Product;
import com.ralvivik.gridview.SelectedFilterData;
import com.ralvivik.home.NavDrawerItem;
import com.ralvivik.others.UserData;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A category's products in a grid, a page at a time, with sort and filter and the cells' actions.
 * Opened with int "catId", "subCatId" (0 for the whole category) and String "catName", and
 * optionally String "categories": CategoriesSubCategories as JSON, whose sub-categories show as a strip.
 */
public class ProductGridViewActivity extends BaseActivity implements GridViewCallback {
    /** The served filter values; FilterActivity marks the chosen ones on these objects, or clears the list. */
    public static ArrayList<FilterData> filterDataList;
    /**
     * Request codes for the filter and login screens; onActivityResult tells their results apart
     * by these.
     */
    private static final int REQUEST_FILTER = 101, REQUEST_LOGIN = 501;

    private GridView gridView;
    private GridViewAdapter gridViewAdapter;
    private ArrayList<Product> productList = new ArrayList<>();
    /**
     * pageNumber is the last page loaded, and totalPages and totalProductCount come from the
     * latest response; sortBy stays 0 until the filter screen returns another code.
     */
    private int catId, subCatId, sortBy, pageNumber, totalPages, totalProductCount;
    /**
     * True while a request is out, so scrolling cannot start a second page load meanwhile.
     */
    private boolean isLoading;
    private CategoriesSubCategories categories;
    /** The product whose wishlist tap waits for the login. */
    private Product wishListProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_grid_view);
        Intent intent = getIntent();
        catId = intent.getIntExtra("catId", 0);
        subCatId = intent.getIntExtra("subCatId", 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(intent.getStringExtra("catName"));
        }
        // The static list can still hold a previous grid's filters; clearing it makes the first
        // load unfiltered.
        filterDataList = null;
        // The cells show the filled wishlist icon only for a logged-in member.
        Utils.isLoggedInUser = getMemberId() != 0;

        int screenWidth = Utils.getScreenDimensions(this).x;
        gridView = (GridView) findViewById(R.id.grid_view);
        gridViewAdapter = new GridViewAdapter(this, productList, screenWidth, screenWidth, 2, this);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell tap does the same as the cell's more action.
                more(position);
            }
        });
        // The next page is asked for when the last cell comes into view.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Worked example: with 20 items, 10 visible from index 10, pageNumber 1 and
                // totalPages 3, 10 + 10 >= 20 so page 2 is requested; totalItemCount 0 skips the
                // empty grid before the first response.
                if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && pageNumber < totalPages)
                    loadProducts(pageNumber + 1);
            }
        });
        findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filterIntent = new Intent(context, FilterActivity.class);
                // The filter screen gets the current result count and sort code to show and start
                // from.
                filterIntent.putExtra("totalProductCount", totalProductCount);
                filterIntent.putExtra("sortBy", sortBy);
                gotoActivity(filterIntent, REQUEST_FILTER);
            }
        });
        // Gson returns null for a missing extra, which leaves the sub-category strip empty.
        categories = new Gson().fromJson(intent.getStringExtra("categories"), CategoriesSubCategories.class);
        showSubCategories();
        loadProducts(1);
    }

    /** The chosen sub-category bold; a tap reloads the grid with its subCatId, sort and filters cleared. */
    private void showSubCategories() {
        LinearLayout strip = (LinearLayout) findViewById(R.id.ll_sub_categories);
        // The strip is rebuilt from scratch on every call, so a tap can redraw it with the new
        // choice bold.
        strip.removeAllViews();
        if (categories == null || categories.getSubCategoryList() == null)
            return;
        CategorySubCategoryAdapter adapter = new CategorySubCategoryAdapter(this, categories.getSubCategoryList(),
                categories.getSubCategoryName(), Color.BLACK, Color.BLACK);
        for (int i = 0; i < adapter.getCount(); i++) {
            final NavDrawerItem subCategory = adapter.getItem(i);
            strip.addView(adapter.getView(i, null, strip));
            // Each view is added before its listener is set, so child index i matches adapter item
            // i.
            strip.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subCatId = subCategory.getId();
                    categories.setSubCategoryName(subCategory.getName());
                    // A new sub-category starts from the default sort and no filters, and its page
                    // 1 replaces the grid.
                    sortBy = 0;
                    filterDataList = null;
                    showSubCategories();
                    loadProducts(1);
                }
            });
        }
    }

    private int getMemberId() {
        UserData userData = Utils.getSavedUser(this);
        return userData == null ? 0 : userData.getMemberId();
    }

    /** Page 1 replaces the grid's products, later pages are added after them. */
    private void loadProducts(final int page) {
        // Only values flagged selected are sent, as attribute id and value id pairs; a null list
        // sends none.
        ArrayList<SelectedFilterData> selectedFilters = new ArrayList<>();
        if (filterDataList != null) {
            for (FilterData filterData : filterDataList) {
                if (filterData.isSelected())
                    selectedFilters.add(new SelectedFilterData(filterData.getSkuAttributeID(), filterData.getSkuAttributeValueID()));
            }
        }
        isLoading = true;
        showProgressDialog();
        ZaldarenServices.getInstance().getServiceInstanceWithHeader()
                .getProductList(new PostDataRequest(catId, subCatId, selectedFilters, page, sortBy), getMemberId())
                .enqueue(new Callback<PostDataResponse>() {
                    @Override
                    public void onResponse(Response<PostDataResponse> response, Retrofit retrofit) {
                        dismissProgressDialog();
                        isLoading = false;
                        PostDataResponse data = response.body();
                        // A missing body only clears the loading flag, so the counters keep their
                        // old values and the same page can be requested again on the next scroll.
                        if (data == null)
                            return;
                        pageNumber = page;
                        totalPages = data.getTotalPages();
                        totalProductCount = data.getTotalRecords();
                        // Each response replaces the filter list with the served one, which the
                        // filter screen then edits for the next load.
                        filterDataList = data.getFilterData();
                        // Worked example: a sub-category tap loads page 1, which empties the list
                        // before adding the new products; page 2 then appends after page 1's
                        // products.
                        if (page == 1)
                            productList.clear();
                        if (data.getProductList() != null)
                            productList.addAll(data.getProductList());
                        gridViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        isLoading = false;
                        Utils.showAlertDialog(context, getString(R.string.check_internet_connection));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter or login screen changes nothing.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_FILTER) {
            // Clear comes back without an Intent: popularity, no filters.
            sortBy = data != null ? data.getIntExtra("sortBy", 0) : 0;
            loadProducts(1);
        } else if (requestCode == REQUEST_LOGIN && wishListProduct != null) {
            // The kept product is passed again so the retry updates that same object in the grid.
            addToWishList(productList.indexOf(wishListProduct), wishListProduct);
        }
    }

    @Override
    public void addToWishList(int position, final Product product) {
        int memberId = getMemberId();
        if (memberId == 0) {
            wishListProduct = product;
            gotoActivity(LoginActivity.class, REQUEST_LOGIN);
            return;
        }
        // Cleared before the call so a later login result does not repeat this add.
        wishListProduct = null;
        ProductDetailActivity.addToWishList(this, product.getCampaignID(), memberId, product.getCampaignName(), product.getImageURL(),
                product.getOfferPrice(), new Runnable() {
            @Override
            public void run() {
                // The flag is set on the grid's own Product and the adapter redrawn so the cell
                // shows it as wishlisted.
                product.setIsInWishList(true);
                gridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void more(int position) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("campId", productList.get(position).getCampaignID());
        // Products opened from the grid carry "Normal" as their added-via value.
        intent.putExtra("itemAddedVai", "Normal");
        gotoActivity(intent);
    }

    /** Only size-less products show the cart action, so the entry's size is "NA". */
    @Override
    public void addToCart(int position, int campId) {
        ArrayList<CartProductSize> cartProductSizeList = new ArrayList<>();
        cartProductSizeList.add(ProductDetailActivity.sizeLess());
        ProductDetailActivity.saveToCart(this, campId, "Normal", cartProductSizeList);
    }

    @Override
    public void share(int position, int campId, String price) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the campaign name, " at ", then the price string as the cell passed
        // it.
        intent.putExtra(Intent.EXTRA_TEXT, productList.get(position).getCampaignName() + " at " + price);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
