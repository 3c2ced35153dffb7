/*
 * Builds the home screen from a single dashboard call and copies the served settings into Utils
 * statics that other screens read, including the base URL the payment screen uses. loadDashboard
 * fetches the data; its response applies the settings, which also update the search menu item, the
 * update prompt and a pending referral share, and then lays out the category strip, the banners
 * and the recently viewed row. Every tile is made by an adapter's getView through addItems, which
 * also wires taps on banner content. The recently viewed row is rebuilt on each resume and after
 * the banners, so it stays last in the list.
 */
package com.zaldaren;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dao.DBHelper;
import com.dao.RecentItemController;
import com.google.gson.Gson;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.menu.WishlistActivity;
import com.meldeto.CategorySubCategoryAdapter;
import com.meldeto.DynamicBannerAdapter;
import com.meldeto.DynamicHorizontalSliderAdapter;
import com.menu.MyAccount;
import com.ralvivik.gridview.CategoriesSubCategories;
import com.ralvivik.home.BannerContent;
import com.ralvivik.home.BannerType;
import com.ralvivik.home.DashboardData;
import com.ralvivik.home.HeightWidthAndCols;
import com.ralvivik.home.NavDrawerItem;
import com.ralvivik.others.UserData;
import com.services.SyncWishList;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The home screen: the dashboard payload's settings, banners and category tree.
 */
public class DashboardActivity extends BaseActivity {
    private LinearLayout categoryStrip;
    private LinearLayout bannerList;
    /** The served settings' search switch (CacheConfiguration.IsSearchActive); off until they come. */
    private boolean searchActive;
    /** The "Recently viewed" row after the banners, and the cart count badge. */
    private LinearLayout recentRow;
    /**
     * Stays null until the menu is created, and onResume can run before that.
     */
    private TextView cartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        categoryStrip = (LinearLayout) findViewById(R.id.ll_categories);
        bannerList = (LinearLayout) findViewById(R.id.ll_banners);
        loadDashboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        // The cart's action layout takes the taps itself.
        final MenuItem cart = menu.findItem(R.id.action_cart);
        // A menu item with an action view gets no onOptionsItemSelected call of its own, so taps
        // on the view are routed there by hand.
        cart.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(cart);
            }
        });
        cartCount = (TextView) cart.getActionView().findViewById(R.id.tv_cart_count);
        Utils.setCartItemCount(this, cartCount);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge and the recent row each time the screen comes back, so products
        // added or viewed on other screens show up.
        Utils.setCartItemCount(this, cartCount);
        showRecentlyViewed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The account entry: My Account, which asks for a log-in while nobody is saved.
        if (item.getItemId() == R.id.action_account) {
            gotoActivity(MyAccount.class);
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            gotoActivity(ProductGridViewForPrileTraActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.action_cart) {
            gotoActivity(CartActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.action_wishlist) {
            gotoActivity(WishlistActivity.class);
            return true;
        }
        // The information pages the home answer names open in the browser.
        int id = item.getItemId();
        // Maps the five information items to the URLs applySettings stored; if the matching URL is
        // still null (for example FAQ tapped before the dashboard loads), page is null and the
        // item falls through to super.
        String page = id == R.id.action_faq ? Utils.FAQ_URL : id == R.id.action_terms ? Utils.TnC_URL
                : id == R.id.action_store_locator ? Utils.storeLocator_URL : id == R.id.action_contact_us ? Utils.contactUs_URL
                : id == R.id.action_complaint ? Utils.complaint_URL : null;
        if (page != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(searchActive);
        return super.onPrepareOptionsMenu(menu);
    }

    private void loadDashboard() {
        showProgressDialog();
        // A guest is sent as member id 0 on the dashboard call, and only a saved member triggers
        // the wishlist sync service.
        UserData user = Utils.getSavedUser(this);
        // A saved member's wishlist is copied into the local table.
        if (user != null)
            startService(new Intent(this, SyncWishList.class).putExtra("memberId", user.getMemberId()));
        ZaldarenServices.getInstance().getServiceInstanceWithHeader()
                .getDashboardData(user == null ? 0 : user.getMemberId())
                .enqueue(new Callback<DashboardData>() {
                    @Override
                    public void onResponse(Response<DashboardData> response, Retrofit retrofit) {
                        dismissProgressDialog();
                        DashboardData data = response.body();
                        // An empty body leaves the screen as it is, without settings, categories
                        // or banners.
                        if (data == null)
                            return;
                        applySettings(data);
                        showCategories(data.getCategoryTree());
                        showBanners(data.getLstHomePageBanner());
                        // Called after showBanners because showBanners clears the banner list,
                        // which would remove a recent row added earlier by onResume.
                        showRecentlyViewed();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        Utils.showAlertDialog(context, getString(R.string.check_internet_connection));
                    }
                });
    }

    /** Copies the served settings into the statics the other screens read. */
    private void applySettings(DashboardData data) {
        Utils.otherBaseUrl = data.getBaseURL();
        Utils.searchBaseUrl = data.getSearchBaseURL();
        Utils.priletraBaseUrl = data.getPriletraBaseUrl();
        Utils.priletraKey = data.getPriletraKey();
        Utils.imageUrl = data.getPrefixUrl();
        Utils.paymentGateway = data.getActivePaymentGateway();
        Utils.isReferAndEarnActive = data.isReferralForAndroid();
        Utils.referrerPoint = data.getReferrerPoint();
        Utils.referentPoint = data.getReferentPoint();
        Utils.showRateUsPopUp = data.isRateAppPopUp();
        Utils.redeemPoints = data.getTotalPoint();
        Utils.TnC_URL = data.getTermAndConditionUrl();
        Utils.FAQ_URL = data.getFaqUrl();
        Utils.storeLocator_URL = data.getStoreLocatorUrl();
        Utils.contactUs_URL = data.getContactUsUrl();
        Utils.complaint_URL = data.getComplaintUrl();
        Utils.App_Download_URL = data.getAppDownloadUrl();
        // The visual search SDK is started with the key and base URL just received, so it is ready
        // only after this response.
        com.priletra.visualsearch.VGrepSDK.initialize(getApplicationContext(), Utils.priletraKey, Utils.priletraBaseUrl);
        searchActive = data.getCacheConfiguration().isSearchActive();
        supportInvalidateOptionsMenu();
        // Prompts once per process, and only when the served version code is higher than the
        // installed one; since appVersionCode returns Integer.MAX_VALUE on failure, no prompt
        // appears then.
        if (!Utils.isUpdatePopUpAlreadyShown && data.getCacheConfiguration().getVersionCode() > appVersionCode())
            showUpdatePrompt("yes".equalsIgnoreCase(data.getCacheConfiguration().getForceUpdate()));
        // Set by ThankYouActivity after an order: the member shares an invitation.
        if (Utils.gotoReferral)
            shareReferral();
    }

    private int appVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }

    /** Once per run; its button opens the app's download page, and a forced one stays open. */
    private void showUpdatePrompt(final boolean forced) {
        // The flag is set before the dialog is shown, so a later reload in the same run does not
        // open a second one.
        Utils.isUpdatePopUpAlreadyShown = true;
        final AlertDialog prompt = new AlertDialog.Builder(this).setTitle(R.string.update_title)
                .setMessage(R.string.update_message).setCancelable(!forced)
                .setPositiveButton(R.string.update_now, null).show();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.App_Download_URL)));
                if (!forced)
                    prompt.dismiss();
            }
        });
    }

    /** The member's referral code is their member id. */
    private void shareReferral() {
        // The flag is cleared first, so the share opens once even when no user is saved or the
        // dashboard loads again.
        Utils.gotoReferral = false;
        UserData user = Utils.getSavedUser(this);
        if (user == null)
            return;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                getString(R.string.refer_text, user.getMemberId(), Utils.referentPoint, Utils.App_Download_URL));
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    private void showCategories(final ArrayList<NavDrawerItem> categories) {
        CategorySubCategoryAdapter adapter = new CategorySubCategoryAdapter(this, categories, null, Color.BLACK, Color.BLACK);
        // The strip is cleared first so that child i lines up with adapter item i in the loop
        // below.
        categoryStrip.removeAllViews();
        addItems(categoryStrip, adapter, 0, adapter.getCount());
        // A category opens its product grid.
        for (int i = 0; i < adapter.getCount(); i++) {
            final NavDrawerItem category = adapter.getItem(i);
            categoryStrip.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoActivity(new Intent(context, ProductGridViewActivity.class)
                            .putExtra("catId", category.getId()).putExtra("catName", category.getName())
                            .putExtra("categories", new Gson().toJson(new CategoriesSubCategories(categories, category.getChild(), category.getName(), null))));
                }
            });
        }
    }

    /** Grid banners (noOfCols above 0) in rows of noOfCols tiles, the others as a sliding row. */
    private void showBanners(ArrayList<BannerType> banners) {
        bannerList.removeAllViews();
        // The list is cleared before this check, so a null banner list leaves no banners on
        // screen.
        if (banners == null)
            return;
        int screenWidth = Utils.getScreenDimensions(this).x;
        for (BannerType banner : banners) {
            TextView title = new TextView(this);
            title.setText(banner.getBannerName());
            title.setPadding(16, 16, 16, 8);
            bannerList.addView(title);
            if (banner.getNoOfCols() > 0) {
                int cols = banner.getNoOfCols();
                // Tiles share the screen width evenly and their height follows the banner's
                // yRatio: 1080 px with 3 columns gives 360 px tiles, 180 px high at a ratio of
                // 0.5.
                int width = screenWidth / cols;
                BaseAdapter adapter = new DynamicBannerAdapter(this,
                        new HeightWidthAndCols(width, (int) (width * banner.getyRatio()), cols),
                        banner.getImageSliderDetail(), banner.getBannerID());
                // Rows take cols items each and the last row takes what is left: 5 items in 2
                // columns give the ranges [0,2), [2,4) and [4,5).
                for (int start = 0; start < adapter.getCount(); start += cols) {
                    bannerList.addView(addItems(newRow(), adapter, start, Math.min(start + cols, adapter.getCount())));
                }
            } else {
                BaseAdapter adapter = new DynamicHorizontalSliderAdapter(this, banner.getImageSliderDetail(), banner.getBannerID());
                HorizontalScrollView slider = new HorizontalScrollView(this);
                slider.addView(addItems(newRow(), adapter, 0, adapter.getCount()));
                bannerList.addView(slider);
            }
        }
    }

    /** The recently viewed products, newest first, as one more sliding row after the banners. */
    private void showRecentlyViewed() {
        // Removes the row built on an earlier call before making a new one, so repeated resumes do
        // not stack copies.
        bannerList.removeView(recentRow);
        ArrayList<BannerContent> recent = RecentItemController.getAllRecentlyViewedItem(DBHelper.getInstance(this, false));
        // A null list adds no row, and since the old row was already removed, none is shown.
        if (recent == null)
            return;
        recentRow = newRow();
        recentRow.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.recently_viewed);
        title.setPadding(16, 16, 16, 8);
        recentRow.addView(title);
        HorizontalScrollView slider = new HorizontalScrollView(this);
        // The adapter is given 0 as its banner id, and every recent item is laid out in one
        // scrolling row.
        slider.addView(addItems(newRow(), new DynamicHorizontalSliderAdapter(this, recent, 0), 0, recent.size()));
        recentRow.addView(slider);
        bannerList.addView(recentRow);
    }

    /**
     * A tile with a CampId opens that product (as the grid's cells do), one with only a CategoryID
     * that category's grid. The video tiles (bannerId 13) keep their own click on the image.
     */
    private void openOnTap(View tile, final BannerContent content) {
        // Content with neither a campaign id nor a category id gets no listener.
        if (content.getCampId() == 0 && content.getCategoryID() == 0)
            return;
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A campaign id wins over a category id when both are set.
                if (content.getCampId() != 0)
                    gotoActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("campId", content.getCampId()).putExtra("itemAddedVai", "Normal"));
                else
                    gotoActivity(new Intent(context, ProductGridViewActivity.class)
                            .putExtra("catId", content.getCategoryID()).putExtra("catName", content.getDisplayName()));
            }
        });
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Adds the views for items from up to but not including to, each built with no view to reuse,
     * and returns the parent so a new row can be filled and added in one expression.
     */
    private ViewGroup addItems(ViewGroup parent, BaseAdapter adapter, int from, int to) {
        for (int i = from; i < to; i++) {
            parent.addView(adapter.getView(i, null, parent));
            if (adapter.getItem(i) instanceof BannerContent)
                openOnTap(parent.getChildAt(parent.getChildCount() - 1), (BannerContent) adapter.getItem(i));
        }
        return parent;
    }
}
