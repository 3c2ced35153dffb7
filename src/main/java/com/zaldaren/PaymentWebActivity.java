/*
 * Runs a payment inside a WebView and turns its outcome into a result for the calling screen.
 * onCreate builds thankYou from the 'thankU' string array extra. It then either posts wallet form
 * data to a fixed gateway URL or posts PayU form data from the 'payuConfig' extra. The wallet page
 * reports back through the AndroidFunction script interface, while PayU is judged by which landing
 * page finishes loading, and a back press confirmed by the user counts as failure. Each outcome
 * sets thankYou.PgResponse to 'success' or 'failure' and, apart from the offline checks in the
 * page handlers, calls getThankYouPageDetail, which fetches order details and returns them with
 * the status through setResult.
 */
package com.zaldaren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.Debugger;
import com.helper.UrlEncodedFormEntity;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.payu.india.Model.PayuConfig;
import com.ralvivik.order.ThankYouData;
import com.ralvivik.order.ThankYouResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PaymentWebActivity extends BaseActivity {
    private WebView mWebView;
    private PayuConfig payuConfig;
    /**
     * Holds mobile, order id and gateway id from the launch extras; PgResponse is filled in just
     * before it is sent to the server.
     */
    private ThankYouData thankYou;
    /**
     * Set by the OK button of the cancel dialog so the next back press leaves without asking
     * again.
     */
    boolean cancelTransaction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only printed, leaving the screen open with whatever was
        // loaded.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment_web);
            // context is the inherited field the request callbacks below use for toasts.
            context = this;

            // Offline, nothing is loaded and the screen closes right after a toast.
            if (Utils.networkAvailable(PaymentWebActivity.this)) {
                ZaldarenApplication application = (ZaldarenApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
                mTracker.enableAdvertisingIdCollection(true);
                mTracker.setScreenName("PaymentWebActivity");
                mTracker.send(new HitBuilders.AppViewBuilder().build());

                final ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle("Payment");
                }

                mWebView = (WebView) findViewById(R.id.webView);

                Bundle bundle = getIntent().getExtras();
                // Expected layout: index 0 mobile, 1 gateway id, 2 order id.
                String[] data = bundle.getStringArray("thankU");
                if (data != null) {
                    String mobile = data[0];
                    String gateWay = data[1];
                    String orderId = data[2];
                    thankYou = new ThankYouData();
                    thankYou.Mobile = mobile;
                    thankYou.OrderId = orderId;
                    // Integer.parseInt throws for a non-numeric gateway id, which the outer catch
                    // prints.
                    thankYou.PaymentGatewayId = Integer.parseInt(gateWay);
                }
                String tag = bundle.getString("tag");
                // Only a 'Wallet' tag, in any case, takes the wallet path; any other tag or none
                // falls to PayU, and without a payuConfig nothing is loaded.
                if (tag != null && tag.equalsIgnoreCase("Wallet")) {
                    String postData = bundle.getString("walletPostData");
                    loadWalletFromUrl("https://www.billdesk.com/pgidsk/PGIMerchantRequestHandler?hidRequestId=PGIME1000&hidOperation=ME100", postData);
                } else {
                    payuConfig = bundle.getParcelable("payuConfig");
                    if (payuConfig != null) {
                        loadPayUFromUrl(getPayUWebUrl());
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.no_internet_connection_title), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPayUWebUrl() {
        // Environment 0 picks the first endpoint, and any other value the second.
        return payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment" : "https://mobiletest.payu.in/_payment";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPayUFromUrl(String url) {
        // payuConfig.getData() is the posted form body; the client set below watches the pages
        // that follow.
        byte[] encodedData = EncodingUtils.getBytes(payuConfig.getData(), "base64");
        mWebView.postUrl(url, encodedData);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new PayUWebClient());
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadWalletFromUrl(String url, String postData) {
        Debugger.i("postData", postData);
        List<NameValuePair> parameters = new ArrayList<>();
        // The wallet data travels as one url-encoded form field named msg.
        parameters.add(new BasicNameValuePair("msg", postData));
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
            mWebView.postUrl(url, EntityUtils.toByteArray(entity));
            mWebView.getSettings().setSupportMultipleWindows(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // Exposes JavaScriptInterface to page script as AndroidFunction, so the gateway page
            // can call gotMsg with its reply.
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "AndroidFunction");
            mWebView.setWebViewClient(new WalletWebClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press asks for confirmation; OK reports failure to the server, whose callbacks
        // finish the screen, and the flag lets any later press go straight to the default
        // handling.
        if (cancelTransaction) {
            cancelTransaction = false;
            super.onBackPressed();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentWebActivity.this);
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Do you really want to cancel the transaction ?");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelTransaction = true;
                    dialog.dismiss();
                    // Cancelling counts as a failed payment and is sent like any other outcome.
                    thankYou.PgResponse = "failure";
                    getThankYouPageDetail(thankYou.PgResponse);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is null when onCreate closed early for lack of network.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
        }
    }

    /**
     * Returns RESULT_OK with the server's order details under 'thankYou' and 'success' or
     * 'failure' under 'status', then closes.
     */
    private void gotoThankYouPage(ThankYouResponse thankYouResponse, String status) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("thankYou", thankYouResponse);
        bundle.putString("status", status);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the same confirmation as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the close event in onStop.
        Utils.pushOpenScreenEvent(PaymentWebActivity.this, "PaymentWebActivity", Utils.getGCM(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(this, "PaymentWebActivity");
    }

    public final class JavaScriptInterface {

        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public void gotMsg(String msg) {
            Debugger.i("JSInterface", msg);
            if (msg != null) {
                // The reply is split on the literal pipe, which is escaped because split takes a
                // regex.
                String[] arr = msg.split("\\|");
                boolean isSuccess = false;
                // Success needs more than 15 fields with field 14, trimmed, equal to 300; a reply
                // of 15 or fewer fields is always a failure.
                if (arr.length > 15) {
                    if (Integer.parseInt(arr[14].trim()) == 300) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    thankYou.PgResponse = "success";
                    if (Utils.networkAvailable(PaymentWebActivity.this)) {
                        getThankYouPageDetail(thankYou.PgResponse);
                    } else {
                        // Offline, only a toast is shown; the outcome is not sent and the screen
                        // stays open.
                        Toast.makeText(PaymentWebActivity.this, getString(R.string.no_internet_connection_title), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    thankYou.PgResponse = "failure";
                    if (Utils.networkAvailable(PaymentWebActivity.this)) {
                        getThankYouPageDetail(thankYou.PgResponse);
                    } else {
                        Toast.makeText(PaymentWebActivity.this, getString(R.string.no_internet_connection_title), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Drives the wallet page: a progress dialog covers each page load, and an SSL error cancels
     * that load rather than proceeding.
     */
    public class WalletWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


    }

    /**
     * Drives the PayU pages with the same progress dialog and SSL handling, and reads the outcome
     * from the page that finishes loading.
     */
    public class PayUWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();

            // The outcome is known only from an exact, case-insensitive match of the whole URL
            // under Utils.otherBaseUrl. payu_apps.aspx means success and payu_apps1.aspx means
            // failure, while any other page, including one with a query string, is ignored.
            if(url.equalsIgnoreCase(Utils.otherBaseUrl + "/payu_apps.aspx")) {
                thankYou.PgResponse = "success";
                if (Utils.networkAvailable(PaymentWebActivity.this)) {
                    getThankYouPageDetail(thankYou.PgResponse);
                } else {
                    Toast.makeText(PaymentWebActivity.this, getString(R.string.no_internet_connection_title), Toast.LENGTH_SHORT).show();
                }
            }else if(url.equalsIgnoreCase(Utils.otherBaseUrl + "/payu_apps1.aspx")){
                thankYou.PgResponse = "failure";
                if (Utils.networkAvailable(PaymentWebActivity.this)) {
                    getThankYouPageDetail(thankYou.PgResponse);
                } else {
                    Toast.makeText(PaymentWebActivity.this, getString(R.string.no_internet_connection_title), Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


    }

    /**
     * Posts thankYou with its PgResponse; status is passed through untouched to the result.
     */
    private void getThankYouPageDetail(final String status) {
        showProgressDialog();
        ZaldarenServices
                .getInstance()
                .getServiceInstanceWithHeader()
                .getThankYouPageDetails(thankYou)
                .enqueue(new Callback<ThankYouResponse>() {
                    @Override
                    public void onResponse(Response<ThankYouResponse> response, Retrofit retrofitClient) {
                        dismissProgressDialog();
                        // A successful answer goes back to the caller. Any other answer, like the
                        // network failure below, closes the screen without setResult, so the
                        // caller gets the cancelled result code.
                        if (response.isSuccess()) {
                            gotoThankYouPage(response.body(), status);
                        } else {
                            Toast.makeText(context, "Sorry! Not able to fetch detail about your order", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                        Toast.makeText(context, "Sorry! Not able to fetch detail about your order", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
