/*
 * Fetches one product by campaign id and the saved member's id (0 when logged out), then builds
 * the screen from the returned Product. The ProductSize objects double as selection state: a tap
 * in a size row flags one of them, and addToCart reads those flags back. Cart entries go as JSON
 * into the preferences under "savedCartCampaigns". Wishlist adds go to the server, then to the
 * local table, and a logged-out tap detours through LoginActivity and retries on its result. The
 * static sizeLess, saveToCart and addToWishList are shared with the grid screen.
 */
package com.zaldaren;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.dao.RecentItemController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.JToast;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.meldeto.TwoWayListAdapterSimilarItem;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.home.BannerContent;
import com.ralvivik.others.FavWishListData;
import com.ralvivik.others.UserData;
import com.ralvivik.priletra.PriletraResponseSimilarData;
import com.ralvivik.productDetail.Product;
import com.ralvivik.productDetail.ProductDescription;
import com.ralvivik.productDetail.ProductSize;
import com.views.TwoWayAdapterView;
import com.views.TwoWayView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * One product: heading, prices, images, sizes (a row per size group), description tabs, add to
 * cart and wishlist, size chart and the similar-items strip. Opened with int "campId" and String
 * "itemAddedVai" (the cart entry's AddedVia).
 */
public class ProductDetailActivity extends BaseActivity {
    /**
     * Request code for the login screen opened from a logged-out wishlist tap; onActivityResult
     * matches it to retry the add.
     */
    private static final int REQUEST_LOGIN = 501;

    /**
     * The campaign id from the "campId" extra, 0 when absent; it keys the product request, size
     * chart, similar-item search, cart entry and wishlist call.
     */
    private int campId;
    private String itemAddedVia;
    /**
     * Null until getProductDetail's response arrives, so the cart and wishlist taps return early
     * before then.
     */
    private Product product;
    private TextView tvAddToCart;
    private ImageView ivWishlist;
    /**
     * Handed to the similar-items adapter; results are appended to this same list so the adapter
     * sees them, and a tap reads the id at the tapped position.
     */
    private ArrayList<PriletraResponseSimilarData> similarItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        campId = getIntent().getIntExtra("campId", 0);
        itemAddedVia = getIntent().getStringExtra("itemAddedVai");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvAddToCart = (TextView) findViewById(R.id.tv_add_to_cart);
        ivWishlist = (ImageView) findViewById(R.id.iv_wishlist);
        tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
        ivWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToWishList();
            }
        });
        findViewById(R.id.tv_size_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(new Intent(context, SizeChartActivity.class).putExtra("campId", campId));
            }
        });
        // Filled by the visual-search client (once the home screen has set it up) with the products
        // similar to this one.
        final TwoWayListAdapterSimilarItem similarAdapter = new TwoWayListAdapterSimilarItem(context, similarItems);
        ((TwoWayView) findViewById(R.id.two_way_view_similar)).setAdapter(similarAdapter);
        ((TwoWayView) findViewById(R.id.two_way_view_similar)).setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // A similar item opens another copy of this screen, carrying on the same added-via
                // value.
                gotoActivity(new Intent(context, ProductDetailActivity.class).putExtra("campId", similarItems.get(position).getId())
                        .putExtra("itemAddedVai", itemAddedVia));
            }
        });
        // getInstance() can return null; then no search runs and the similar strip stays empty.
        if (com.priletra.visualsearch.VGrepClient.getInstance() != null)
            getSimilarItems(similarAdapter);
        getProductDetail();
    }

    private void getSimilarItems(final TwoWayListAdapterSimilarItem similarAdapter) {
        // The listener is set on the shared client before the search starts so the result for this
        // id reaches this screen's list; empty results and errors are ignored.
        com.priletra.visualsearch.VGrepClient.getInstance().setPriletraResultListener(new com.priletra.visualsearch.VGrepClient.PriletraResultListener() {
            @Override
            public void onSearchResult(String searchResultJson) {
                // The JSON is parsed through a TypeToken because a plain class literal cannot
                // carry the list's element type, which Java erases.
                similarItems.addAll(new Gson().<ArrayList<PriletraResponseSimilarData>>fromJson(searchResultJson,
                        new com.google.gson.reflect.TypeToken<ArrayList<PriletraResponseSimilarData>>() {}.getType()));
                similarAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptySearchResult() {
            }

            @Override
            public void onSearchError(String errorMessage) {
            }
        });
        // The client takes the id as text, e.g. campId 4821 is sent as "4821".
        com.priletra.visualsearch.VGrepClient.getInstance().findSimilarProductsFromId(String.valueOf(campId));
    }

    /**
     * Reads the saved user on each call, so a login finished meanwhile is picked up; 0 stands for
     * no logged-in member.
     */
    private int getMemberId() {
        UserData userData = Utils.getSavedUser(this);
        return userData == null ? 0 : userData.getMemberId();
    }

    private void getProductDetail() {
        showProgressDialog();
        // The member id goes with the request; the served Product then carries whether it is
        // already in that member's wishlist.
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().getProductDetail(campId, getMemberId()).enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Response<Product> response, Retrofit retrofit) {
                dismissProgressDialog();
                product = response.body();
                // A missing body closes the screen after a retry toast, so showProduct never runs
                // with a null product.
                if (product == null) {
                    JToast.makeText(context, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                showProduct();
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                // On failure the screen stays open without product data behind the connection
                // alert.
                Utils.showAlertDialog(context, getString(R.string.check_internet_connection));
            }
        });
    }

    private void showProduct() {
        // Prices are formatted with %.0f, which rounds to a whole number, e.g. 749.6 shows as 750
        // after this currency string.
        String rs = getString(R.string.Rs);
        ((TextView) findViewById(R.id.tv_heading)).setText(product.getCampHeading());
        ((TextView) findViewById(R.id.tv_offer_price)).setText(String.format("%s%.0f", rs, product.getOfferPrice()));
        TextView tvMrp = (TextView) findViewById(R.id.tv_mrp);
        TextView tvDiscount = (TextView) findViewById(R.id.tv_discount_percentage);
        // The struck-through MRP and the discount appear only when the server asks for the MRP and
        // it is above the offer price; otherwise both views are hidden.
        if (product.isShowMRP() && product.getMRP() > product.getOfferPrice()) {
            tvMrp.setText(String.format(" %s%.0f ", rs, product.getMRP()));
            tvMrp.setPaintFlags(tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Worked example: MRP 1000 and offer 750 give (1000 - 750) / 1000 * 100 = 25, shown as
            // "25% Off".
            tvDiscount.setText(String.format("%.0f%% Off", (product.getMRP() - product.getOfferPrice()) / product.getMRP() * 100));
        } else {
            tvMrp.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.GONE);
        }
        // Pack offer and model height keep their layout visibility unless the server sends
        // non-blank text.
        showIfPresent((TextView) findViewById(R.id.tv_pack_offer), product.getPackOffer());
        showIfPresent((TextView) findViewById(R.id.tv_model_height), product.getModelHeight());
        ivWishlist.setImageResource(product.isWishlist() ? R.mipmap.ic_favorite_orange : R.mipmap.ic_favorite_not);
        // Out of stock disables the button and swaps its label; addToCart checks the same flag as
        // well.
        if (product.isOutOfStock()) {
            tvAddToCart.setText(R.string.out_of_stock);
            tvAddToCart.setEnabled(false);
        }

        LinearLayout llImages = (LinearLayout) findViewById(R.id.ll_images);
        // Each image is three quarters of the screen width and 1.434 times that tall: a 1080-pixel
        // screen gives 810 by 1161 (810 * 1.434 = 1161.54, cut to int).
        int width = Utils.getScreenDimensions(this).x * 3 / 4;
        if (product.getImages() != null) {
            for (String image : product.getImages()) {
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                imageView.setImageURI(Uri.parse(image));
                llImages.addView(imageView, new LinearLayout.LayoutParams(width, (int) (width * 1.434f)));
            }
        }
        showSizes();
        showTabs();

        // Each successful load records the product as a recent item, with its first image if any
        // and the offer price cut to an int (749.9 becomes 749); duplicates are left to
        // RecentItemController.
        BannerContent recentItem = new BannerContent();
        recentItem.setCampId(product.getCampaignId());
        recentItem.setDisplayName(product.getCampHeading());
        recentItem.setImageURL(product.getImages() != null && !product.getImages().isEmpty() ? product.getImages().get(0) : null);
        recentItem.setOfferPrice((int) product.getOfferPrice());
        RecentItemController.insert(DBHelper.getInstance(context, true), recentItem);
    }

    /**
     * Blank or whitespace-only text leaves the view untouched, so its layout default decides
     * whether it shows.
     */
    private static void showIfPresent(TextView textView, String text) {
        if (text != null && text.trim().length() > 0) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /** One row per size group; a tap selects that size within its group. */
    private void showSizes() {
        LinearLayout llSizes = (LinearLayout) findViewById(R.id.ll_sizes);
        // Null groups mean no size rows; addToCart then stores the size-less entry.
        if (product.getSizes() == null)
            return;
        // Each row's adapter gets just the size values, while the click handler keeps the group
        // list itself, so selection is written onto the shared ProductSize objects.
        for (final ArrayList<ProductSize> sizes : product.getSizes()) {
            ArrayList<String> names = new ArrayList<>();
            for (ProductSize size : sizes)
                names.add(size.getSizeValue());
            TwoWayView row = new TwoWayView(context);
            row.setAdapter(new ArrayAdapter<>(context, R.layout.list_row_product_size, names));
            row.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                    // One size per group ends flagged: the tapped one is set and every other in
                    // the same group is cleared, and the tapped cell turns black with white text.
                    for (int i = 0; i < sizes.size(); i++) {
                        sizes.get(i).setSelected(i == position);
                        TextView tvSize = (TextView) parent.getChildAt(i);
                        tvSize.setBackgroundColor(i == position ? Color.BLACK : Color.TRANSPARENT);
                        tvSize.setTextColor(i == position ? Color.WHITE : Color.BLACK);
                    }
                }
            });
            llSizes.addView(row);
        }
    }

    private void showTabs() {
        // No tabs leaves the tab layout and description empty.
        final ArrayList<ProductDescription> tabs = product.getProductTab();
        if (tabs == null)
            return;
        final TextView tvDescription = (TextView) findViewById(R.id.tv_tab_description);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The listener is added before the tabs because TabLayout selects the first tab added, so
        // that first add already fills the description.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's position indexes the same list the tabs were built from.
                tvDescription.setText(tabs.get(tab.getPosition()).getTabDescription());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (ProductDescription tab : tabs)
            tabLayout.addTab(tabLayout.newTab().setText(tab.getTabName()));
    }

    /**
     * The entry holds the chosen size of each size group, or "NA" for a size-less product; new
     * entries go to the front of "savedCartCampaigns", as the wishlist does.
     */
    private void addToCart() {
        // Taps before the product has loaded, or on an out-of-stock product, do nothing.
        if (product == null || product.isOutOfStock())
            return;
        ArrayList<CartProductSize> cartProductSizeList = new ArrayList<>();
        if (product.getSizes() != null) {
            for (ArrayList<ProductSize> sizes : product.getSizes()) {
                ProductSize chosen = null;
                // If several sizes were flagged the last one wins, though the row handler leaves
                // at most one.
                for (ProductSize size : sizes)
                    if (size.isSelected())
                        chosen = size;
                // Any group without a chosen size, including an empty group, aborts the whole add
                // with a prompt; no partial entry is saved.
                if (chosen == null) {
                    JToast.makeText(context, getString(R.string.select_size), Toast.LENGTH_SHORT).show();
                    return;
                }
                CartProductSize cartProductSize = new CartProductSize();
                cartProductSize.setSize(chosen.getSizeValue());
                cartProductSize.setSizeLabel(chosen.getSizeLable());
                cartProductSize.setSKUId(chosen.getSKUId());
                cartProductSize.setSkuSizeId(chosen.getSizeId());
                cartProductSizeList.add(cartProductSize);
            }
        }
        // An empty list here means there were no size groups (null or empty), so the entry gets
        // the single "NA" size.
        if (cartProductSizeList.isEmpty())
            cartProductSizeList.add(sizeLess());
        saveToCart(this, campId, itemAddedVia, cartProductSizeList);
    }

    /** The size of a size-less product. */
    static CartProductSize sizeLess() {
        CartProductSize cartProductSize = new CartProductSize();
        cartProductSize.setSizeLabel("NA");
        cartProductSize.setSize("NA");
        return cartProductSize;
    }

    /** Puts a new entry at the front of "savedCartCampaigns" unless the same one is there. */
    static void saveToCart(BaseActivity activity, int campId, String addedVia, ArrayList<CartProductSize> cartProductSizeList) {
        // The saved list is read fresh each time, so entries added from other screens are kept.
        ArrayList<CreateCartCampaign> createCartCampaignList = Utils.getSavedCartList(activity);
        if (createCartCampaignList == null) {
            createCartCampaignList = new ArrayList<>();
        }
        CreateCartCampaign createCartCampaign = new CreateCartCampaign();
        createCartCampaign.setCampID(campId);
        // The item id is the list length plus one before the add: with three saved entries the new
        // one gets 4.
        createCartCampaign.setItemId(createCartCampaignList.size() + 1);
        createCartCampaign.setCount(1);
        createCartCampaign.setAddedVia(addedVia);
        createCartCampaign.setParentItemID(0);
        createCartCampaign.setSizeList(cartProductSizeList);

        // Whether an entry counts as already present is decided by CreateCartCampaign's equality;
        // on a match nothing is written.
        if (createCartCampaignList.contains(createCartCampaign)) {
            JToast.makeText(activity, activity.getString(R.string.already_in_cart), Toast.LENGTH_SHORT).show();
        } else {
            createCartCampaignList.add(0, createCartCampaign);
            // The whole list is serialised to JSON again and overwrites the preference value.
            AppPreferenceManager.getInstance(activity).saveString("savedCartCampaigns", new Gson().toJson(createCartCampaignList));
            JToast.makeText(activity, activity.getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
            // A cart screen can register a listener statically; when one is present it is told to
            // reload.
            if (CartActivity.getRefreshCartListener() != null)
                CartActivity.getRefreshCartListener().refreshCart();
        }
    }

    private void addToWishList() {
        if (product == null)
            return;
        int memberId = getMemberId();
        // With no member the login screen opens for a result; onActivityResult calls this method
        // again, which then finds the saved user.
        if (memberId == 0) {
            gotoActivity(LoginActivity.class, REQUEST_LOGIN);
            return;
        }
        // The first image goes along when there is one; on success the heart icon turns filled and
        // the product's flag is set.
        addToWishList(this, campId, memberId, product.getCampHeading(),
                product.getImages() != null && !product.getImages().isEmpty() ? product.getImages().get(0) : null, product.getOfferPrice(), new Runnable() {
            @Override
            public void run() {
                product.setIsWishlist(true);
                ivWishlist.setImageResource(R.mipmap.ic_favorite_orange);
            }
        });
    }

    /**
     * Adds the product to the member's wishlist on the server and, once it is there, to the
     * device's wishlist table (which search marks its results from); then onAdded runs.
     */
    static void addToWishList(final BaseActivity activity, final int campId, int memberId, final String title, final String image,
                              final double price, final Runnable onAdded) {
        activity.showProgressDialog();
        // This call uses the service instance without the header, unlike the detail and list
        // requests.
        ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().addToWishList(campId, memberId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                activity.dismissProgressDialog();
                // An unsuccessful status shows a retry toast and skips both the local insert and
                // onAdded.
                if (!response.isSuccess()) {
                    JToast.makeText(activity, activity.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local table is checked first so a campaign already stored is not inserted
                // again; onAdded runs either way.
                if (!FavWishListController.hasCampaignId(DBHelper.getInstance(activity, false), String.valueOf(campId))) {
                    FavWishListData favWishListData = new FavWishListData();
                    favWishListData.setCampId(String.valueOf(campId));
                    favWishListData.setItemTitle(title);
                    favWishListData.setItemImage(image);
                    // The price is stored as text rounded to a whole number, e.g. 799.5 becomes
                    // "800".
                    favWishListData.setItemPrice(String.format("%.0f", price));
                    FavWishListController.insert(DBHelper.getInstance(activity, true), favWishListData);
                }
                onAdded.run();
                JToast.makeText(activity, activity.getString(R.string.added_to_wishlist), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                activity.dismissProgressDialog();
                JToast.makeText(activity, activity.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login retries; a cancelled one leaves the wishlist unchanged.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK)
            addToWishList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
