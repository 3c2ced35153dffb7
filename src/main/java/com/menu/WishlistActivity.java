/*
 * Shows the signed-in member's wishlist in a grid and lets the user remove items, open an item's
 * details, or move an item into the locally saved cart. Each onResume re-runs init, which either
 * fetches the list from the service or sends the user to login with request code 501. That login
 * result either re-runs init or leaves the screen. The fetched items, capped at ten, are kept in
 * wishlistDataList and copied into a local favourites table. onRemove, viewDetail and
 * showSizePopUp are the RefreshWishList entry points, and this activity is handed to the grid
 * adapter. Adding to the cart rewrites the saved cart preference, then deletes the item from the
 * wishlist and asks the cart screen to refresh if that screen has a listener.
 */
package com.menu;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldeto.WishlistAdapter;
import com.meldeto.WishlistProductSizeAdapter;
import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.JToast;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.interfaces.RefreshCart;
import com.interfaces.RefreshWishList;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.others.FavWishListData;
import com.ralvivik.others.UserData;
import com.ralvivik.wishlist.GetWishlistDataResponse;
import com.ralvivik.wishlist.ProductSizeData;
import com.ralvivik.wishlist.WishlistData;
import com.zaldaren.BaseActivity;
import com.zaldaren.CartActivity;
import com.zaldaren.DashboardActivity;
import com.zaldaren.LoginActivity;
import com.zaldaren.ProductDetailActivity;
import com.zaldaren.R;
import com.zaldaren.ZaldarenApplication;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class WishlistActivity extends BaseActivity implements RefreshWishList {
    @Bind(R.id.view_animator)
    ViewAnimator viewAnimator;
    @Bind(R.id.grid_view)
    GridView gridView;
    private WishlistAdapter wishlistAdapter;
    /**
     * Items shown in the grid, and the list the adapter is built on, so removing from it and
     * calling notifyDataSetChanged updates the grid. It stays null until a fetch returns at least
     * one item.
     */
    private ArrayList<WishlistData> wishlistDataList;
    /**
     * Handle from DBHelper.getInstance(context, true), used to rewrite the favourites table after
     * each fetch.
     */
    private SQLiteDatabase db;
    /**
     * Display width in pixels, read once in onCreate and passed to the grid adapter.
     */
    private int screenWidth;
    /**
     * The size picker currently shown; the picker's item click closes it through this field.
     */
    private AlertDialog dialog;
    /**
     * Adapter of the most recently built size picker; its getItem turns a clicked row into a
     * ProductSizeData.
     */
    private WishlistProductSizeAdapter wishlistProductSizeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        ButterKnife.bind(this);
        // context comes from BaseActivity and must be set before the database and preference calls
        // below, which take it.
        context = this;
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle("Wishlist");
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        ZaldarenApplication zaldarenApplication = (ZaldarenApplication) getApplication();
        Tracker mTracker = zaldarenApplication.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("WishlistActivity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        db = DBHelper.getInstance(context,true);
        // Records this screen under the lastPage preference key.
        AppPreferenceManager.getInstance(context).saveString("lastPage","WishlistActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the list each time the screen comes back
        // to the front, for example after a detail page or a login.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as back, and the item still falls through to the base handler.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animate();
    }

    @OnClick(R.id.layout_keep_shopping)
    public void onContinueClick(View v) {
        // The two flags clear the whole task, so the dashboard becomes the only activity and back
        // from it does not return here.
        gotoActivity(new Intent(context, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void init() {
        UserData userData = Utils.getSavedUser(this);
        // A member id of 0 counts as signed out.
        if (userData != null && userData.getMemberId() != 0) {
            fetchWishList(userData.getMemberId());
        } else {
            // 501 is the request code that onActivityResult checks for.
            gotoActivity(LoginActivity.class, 501);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancelled login or a different request code, closes the
        // screen, so a user who does not sign in never sees the wishlist.
        if (resultCode == RESULT_OK && requestCode == 501) {
            init();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.pushOpenScreenEvent(context, "WishlistActivity", Utils.getGCM(context));
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(context, "WishlistActivity");
    }

    private void fetchWishList(long memberId) {

        try {
            showProgressDialog();
            ZaldarenServices.getInstance().getServiceInstanceWithHeader().getWishlistItems(memberId).enqueue(new Callback<ArrayList<GetWishlistDataResponse>>() {
                @Override
                public void onResponse(Response<ArrayList<GetWishlistDataResponse>> response, Retrofit retrofit) {
                    // The progress dialog is dismissed in both callbacks.
                    dismissProgressDialog();
                    ArrayList<GetWishlistDataResponse> getWishlistDataResponseArrayList = response.body();
                    boolean isEmpty = true;
                    // Only the first element of the response is read; any later elements are
                    // ignored.
                    if (getWishlistDataResponseArrayList != null && getWishlistDataResponseArrayList.size() > 0) {
                        if (getWishlistDataResponseArrayList.get(0) != null) {
                            GetWishlistDataResponse getWishlistDataResponse = getWishlistDataResponseArrayList.get(0);
                            if (getWishlistDataResponse != null) {
                                ArrayList<WishlistData> wishlistDataArrayList = getWishlistDataResponse.getWishlistItems();
                                if (wishlistDataArrayList != null && wishlistDataArrayList.size() > 0) {
                                    isEmpty = false;
                                    MoEHelper.getInstance(context).setUserAttribute("Wishlist", true);
                                    // The favourites table is cleared and refilled on each
                                    // non-empty fetch, so it matches the items kept in the grid.
                                    FavWishListController.deleteAll(db);
                                    wishlistDataList = new ArrayList<>();
                                    // The i < 10 bound caps the list: with 14 server items, only
                                    // indices 0 to 9 are shown and stored.
                                    for (int i = 0; i < wishlistDataArrayList.size() && i < 10; i++) {
                                        WishlistData wishlistData = wishlistDataArrayList.get(i);
                                        wishlistDataList.add(wishlistData);
                                        FavWishListData favWishListData = new FavWishListData();
                                        favWishListData.setCampId(String.valueOf(wishlistData.getCampaignId()));
                                        favWishListData.setItemTitle(wishlistData.getHeading());
                                        FavWishListController.insert(db, favWishListData);
                                    }
                                    wishlistAdapter = new WishlistAdapter(context, wishlistDataList, WishlistActivity.this, screenWidth);
                                    gridView.setAdapter(wishlistAdapter);
                                    viewAnimator.setDisplayedChild(0);
                                }
                            }
                        }
                    }
                    // Reached for a null body, an empty array, a null first element or an empty
                    // item list. Child 1 of the animator is the panel shown for an empty wishlist,
                    // and child 0 is the grid.
                    if (isEmpty) {
                        viewAnimator.setDisplayedChild(1);
                        // The Wishlist user attribute tracks whether the member has items: it is
                        // set true on a non-empty fetch and false here.
                        MoEHelper.getInstance(context).setUserAttribute("Wishlist", false);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    dismissProgressDialog();
                    t.printStackTrace();
                    // On a network failure, the screen returns RESULT_OK to its caller and closes
                    // rather than showing the empty panel.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRemove(int campId) {
        // The item is dropped locally only after the server request returns.
        deleteFromWishList(campId);
    }

    @Override
    public void viewDetail(int campId) {
        // Opens the product detail screen with the campaign id and the origin tag Normal, the same
        // tag that addToCart records.
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("campId", campId);
        intent.putExtra("itemAddedVai", "Normal");
        gotoActivity(intent);
    }

    @Override
    public void showSizePopUp(final WishlistData wishlistData) {
        // Items with sizes get a picker dialog whose choice goes to the cart. Items with a null or
        // empty size list are added straight away as size-less.
        final ArrayList<ProductSizeData> productSizeDatas = wishlistData.getProductSizes();
        if (productSizeDatas != null && productSizeDatas.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogLayout = View.inflate(this, R.layout.popup_select_size, null);
            builder.setView(dialogLayout);
            builder.setCancelable(true);
            ListView listView = ((ListView) dialogLayout.findViewById(R.id.list_view));
            wishlistProductSizeAdapter = new WishlistProductSizeAdapter(context, productSizeDatas);
            listView.setAdapter(wishlistProductSizeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position maps back to a size through the adapter field, which
                    // holds this dialog's adapter because it was just assigned.
                    addToCart(false, wishlistData.getCampaignId(), wishlistData.getSkuId(), wishlistProductSizeAdapter.getItem(position));
                    dialog.dismiss();
                }
            });
            // builder.show both creates and displays the dialog; storing it lets the item click
            // above dismiss it.
            dialog = builder.show();
        } else {
            addToCart(true, wishlistData.getCampaignId(), wishlistData.getSkuId(), null);
        }
    }

    private void deleteFromWishList(final int campId) {
        UserData userData = Utils.getSavedUser(this);
        // Returns without a request when no member is signed in, so nothing is removed locally
        // either.
        if (userData == null || userData.getMemberId() == 0) {
            return;
        }
        int memberId = userData.getMemberId();
        showProgressDialog();
        ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().deleteFromWishList(campId, memberId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                dismissProgressDialog();
                // Retrofit reaches onResponse for any HTTP reply, error statuses included, so the
                // local row and grid item are removed whatever the server answered.
                FavWishListController.delete(DBHelper.getInstance(context,false), String.valueOf(campId));
                // Only the first item with this campaign id is removed; any duplicates stay.
                for (int i = 0; i < wishlistDataList.size(); i++) {
                    if (wishlistDataList.get(i).getCampaignId() == campId) {
                        wishlistDataList.remove(i);
                        break;
                    }
                }
                // When the last item goes, the empty panel is shown instead of refreshing the
                // grid.
                if (wishlistDataList != null && wishlistDataList.size() != 0) {
                    wishlistAdapter.notifyDataSetChanged();
                } else {
                    viewAnimator.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds a one-unit cart entry for the campaign and puts it first in the cart list saved as
     * JSON in preferences.
     */
    private void addToCart(boolean isSizeLessProduct, int campId, int skuId, ProductSizeData productSizeData) {
        ArrayList<CreateCartCampaign> createCartCampaignList = Utils.getSavedCartList(context);
        if (createCartCampaignList == null) {
            createCartCampaignList = new ArrayList<>();
        }
        CreateCartCampaign createCartCampaign = new CreateCartCampaign();
        createCartCampaign.setCampID(campId);
        // The item id is the next ordinal by list size: with three saved entries, the new one gets
        // 4, even though it is inserted at the front.
        createCartCampaign.setItemId(createCartCampaignList.size() + 1);
        createCartCampaign.setCount(1);
        createCartCampaign.setAddedVia("Normal");
        createCartCampaign.setParentItemID(0);
        ArrayList<CartProductSize> cartProductSizeList = new ArrayList<>();
        CartProductSize cartProductSize = new CartProductSize();
        // Size-less products store NA for both size and label and set no SKU or size id. Sized
        // products take the value, label and id from the picked size, which must be non-null on
        // that path.
        if (isSizeLessProduct) {
            cartProductSize.setSizeLabel("NA");
            cartProductSize.setSize("NA");
        } else {
            cartProductSize.setSize(productSizeData.getSizeValue());
            cartProductSize.setSizeLabel(productSizeData.getSizeLabel());
            cartProductSize.setSKUId(skuId);
            cartProductSize.setSkuSizeId(productSizeData.getSizeId());
        }
        cartProductSizeList.add(cartProductSize);
        createCartCampaign.setSizeList(cartProductSizeList);

        // Whether this counts as a duplicate depends on CreateCartCampaign's equals. On a match,
        // nothing is saved and the item stays in the wishlist.
        if (createCartCampaignList.contains(createCartCampaign)) {
            JToast.makeText(context, "Product already in a cart!", Toast.LENGTH_SHORT).show();
        } else {
            createCartCampaignList.add(0, createCartCampaign);
            AppPreferenceManager.getInstance(context).saveString("savedCartCampaigns", new Gson().toJson(createCartCampaignList));
            // A successful add also removes the item from the wishlist on the server, and the grid
            // updates when that request returns.
            deleteFromWishList(campId);
            // The cart screen's listener is fetched through a static getter and may be null, in
            // which case no refresh is sent.
            RefreshCart refreshCartListener = CartActivity.getRefreshCartListener();
            if (refreshCartListener != null)
                refreshCartListener.refreshCart();
        }
    }

}
