/*
 * Fills a list of a user's orders, one row per OrderDetail, and lets a row cancel its order.
 * getView writes the order's number, dates, rounded amount and status into a recycled row, and
 * shows the cancel button only when the order allows it. Confirming the cancel dialog runs
 * cancelOrder, which sends an asynchronous Retrofit request behind a progress dialog, drops the
 * row on success and then asks the owning screen to refresh through RefreshOrders. Each row also
 * holds a horizontal strip of product images, fed by the inner ProductImageAdapter, where tapping
 * an image opens that product's detail screen.
 */
package com.meldeto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.helper.Debugger;
import com.helper.RippleButton;
import com.helper.ToStringConverterFactory;
import com.helper.Utils;
import com.interfaces.RefreshOrders;
import com.interfaces.Services;
import com.ralvivik.order.OrderDetail;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.views.TwoWayView;
import com.zaldaren.ProductDetailActivity;
import com.zaldaren.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Handles ListView data and its layout that display list of orders.
 */

public class OrdersDetailAdapter extends BaseAdapter {

    /**
     * Shared with the inner ProductImageAdapter, which uses it to inflate rows and to start
     * ProductDetailActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed in is kept, not copied, so a removal in cancelOrder also changes the
     * caller's list.
     */
    private ArrayList<OrderDetail> list;
    /**
     * Receives onRefresh after every server reply to a cancel request, whether or not the cancel
     * succeeded.
     */
    private RefreshOrders callback;
    /**
     * Holds the most recently shown dialog; showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    private ProgressDialog progressDialog;

    public OrdersDetailAdapter(final Context context, final ArrayList<OrderDetail> list, final RefreshOrders callback) {
        super();
        this.context = context;
        this.list = list;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, but getItem and getView index into it without a null
        // check.
        return list != null ? list.size() : 0;
    }

    @Override
    public OrderDetail getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_order_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderDetail item = list.get(position);
        viewHolder.tvOrderNo.setText(item.getMasterID());
        viewHolder.tvOrderDate.setText(context.getString(R.string.order_placed_on, item.getOrderDate()));
        viewHolder.tvDeliveryDate.setText(context.getString(R.string.order_delivery_date, list.get(position).getExpectedDeliveryDate()));
        // The amount string is parsed, rounded to the nearest whole number and shown without
        // decimals; for example "1249.5" becomes 1250 and is displayed as "1250". A value that is
        // not a number makes parseDouble throw.
        viewHolder.tvOrderAmount.setText(context.getString(R.string.order_amount, String.valueOf(Math.round(Double.parseDouble(list.get(position).getAmount())))));
        viewHolder.tvOrderStatus.setText(context.getString(R.string.order_status, list.get(position).getStatus()));

        // Visibility is set in both branches because a reused row may still carry the state of the
        // order it showed before.
        if (list.get(position).isShowCancelButton()) {
            viewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnCancelOrder.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the previous row's listener, so the
        // captured position always belongs to the order now shown.
        viewHolder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            private DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Runs only when the user confirms the dialog; the order id is read from the
                    // list again at that moment, using the position captured at bind time.
                    cancelOrder(position, list.get(position).getMasterID());
                }
            };

            @Override
            public void onClick(final View v) {
                Utils.showAlertDialog(context, "Are you sure you want to cancel the order?", positiveClick, null);
            }
        });

        // A fresh image adapter is created on each bind so the strip shows this order's products
        // and not those of the row's previous order.
        viewHolder.twoWayView.setAdapter(new ProductImageAdapter(list.get(position).getProductsList()));
        return convertView;
    }

    /**
     * Shows a blocking dialog and sends the cancel request asynchronously. A successful reply
     * removes the row at position and redraws the list; any reply notifies the callback, which
     * reloads the orders as the server has them. A failure only dismisses the dialog and leaves
     * the list unchanged.
     */
    private void cancelOrder(final int position, final String orderId) {
        // The dialog is not cancelable, so it stays on screen until a reply, a failure or a setup
        // exception dismisses it.
        showProgressDialog();
        try {
            final OkHttpClient client = new OkHttpClient();
            // A new client is built for each cancel request, with 60-second connect and read
            // timeouts.
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);

            // As a network interceptor, it adds the gzip Accept-Encoding header to the request
            // that goes out on the wire.
            client.networkInterceptors().add(new Interceptor() {

                @Override
                public Response intercept(final Chain chain) throws IOException {
                    final Request request = chain.request().newBuilder().addHeader("Accept-Encoding", "gzip").build();
                    return chain.proceed(request);
                }
            });

            // Retrofit consults converter factories in the order they are added, so
            // ToStringConverterFactory gets the first chance at each type and Gson comes after it.
            final Retrofit retrofitClient = new Retrofit.Builder()
                    .baseUrl(Utils.otherBaseUrl)
                    .client(client)
                    .addConverterFactory(new ToStringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // enqueue returns at once; the list changes only later, inside onResponse.
            retrofitClient.create(Services.class).cancelOrder(orderId).enqueue(new Callback<String>() {

                @Override
                public void onResponse(final retrofit.Response<String> response, final Retrofit retrofit) {
                    Debugger.i("cancelOrder", "Response: " + response.body());
                    dismissProgressDialog();
                    // The row is removed before notifyDataSetChanged so the redraw no longer
                    // includes it; a refused cancel keeps it.
                    if (response.isSuccess()) {
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                    // Called after both successful and refused replies, so the owning screen
                    // reloads orders whatever the server decided.
                    callback.onRefresh();
                }

                @Override
                public void onFailure(final Throwable t) {
                    // A network or conversion failure only closes the dialog; neither the list nor
                    // the callback is touched.
                    t.printStackTrace();
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the client or queueing the call, so the
            // dialog does not stay open when setup fails.
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    private void showProgressDialog(){
        // A new dialog is made on every call, and the field then points only to the newest one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog(){
        // The null check covers a dismiss call made before any dialog was ever shown.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * ButterKnife.bind fills these fields from the row using the ids in the annotations; the bind
     * routine of OrdersDetailAdapter$ViewHolder$$ViewBinder does the lookups.
     */
    static class ViewHolder {
        @Bind(R.id.two_way_view)
        TwoWayView twoWayView;
        @Bind(R.id.tv_order_no)
        TextView tvOrderNo;
        @Bind(R.id.tv_order_date)
        TextView tvOrderDate;
        @Bind(R.id.tv_order_amount)
        TextView tvOrderAmount;
        @Bind(R.id.tv_delivery_date)
        TextView tvDeliveryDate;
        @Bind(R.id.tv_order_status)
        TextView tvOrderStatus;
        @Bind(R.id.btn_Cancel)
        RippleButton btnCancelOrder;

        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Declared as an inner, non-static class so it can use the outer adapter's context; its list
     * field hides the outer list of orders.
     */
    public class ProductImageAdapter extends BaseAdapter {

        private ArrayList<OrderDetail.Products> list;
        private LayoutInflater inflater;

        public ProductImageAdapter(final ArrayList<OrderDetail.Products> list) {
            super();
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null product list gives an empty image strip.
            return list != null ? list.size() : 0;
        }

        @Override
        public OrderDetail.Products getItem(final int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolderTwoWayView viewHolder;
            // Follows the same reuse pattern as the outer getView, but looks up the single image
            // view by hand.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_row_order_detail_product, parent, false);
                viewHolder = new ViewHolderTwoWayView();
                viewHolder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderTwoWayView) convertView.getTag();
            }

            final OrderDetail.Products product = getItem(position);
            // A new controller is built each time a row is bound, pointing the view at this
            // product's image URL and auto-playing animated images.
            final DraweeController controller = Fresco.newDraweeControllerBuilder().
                    setUri(product.getImageURL()).
                    setAutoPlayAnimations(true).
                    build();
            viewHolder.ivImage.setController(controller);

            // The listener is replaced on every bind, so it always captures the product shown now,
            // and any exception from starting the activity is caught and printed.
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Intent intent = new Intent(context, ProductDetailActivity.class);
                        // The detail screen gets the product's campaign id and the fixed value
                        // "Normal" under the key itemAddedVai.
                        intent.putExtra("campId", product.getCampaignId());
                        intent.putExtra("itemAddedVai", "Normal");
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the one image view of a product row in the row's tag.
     */
    static class ViewHolderTwoWayView {
        SimpleDraweeView ivImage;
    }
}
