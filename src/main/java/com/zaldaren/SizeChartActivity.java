/*
 * Shows a size chart for the campaign id passed in the launching intent. onCreate binds views,
 * sends a screen hit and loads the cell backgrounds, then getSizeChartData fetches the chart
 * asynchronously. A usable response is stored in sizeChartData and drawn by processResponse as a
 * heading, an image and a grid of rows built by getTableRow; it is also reported to four analytics
 * libraries. Any failed, empty or incomplete response closes the screen. onStart and onStop send
 * paired open and close screen events.
 */
package com.zaldaren;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apsalar.sdk.Apsalar;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.others.SizeChartData;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SizeChartActivity extends BaseActivity {

    @Bind(R.id.tv_heading)
    TextView tvHeading;
    @Bind(R.id.iv_size_chart)
    SimpleDraweeView ivSizeChart;
    @Bind(R.id.layout_sizes)
    LinearLayout layoutSizes;
    /**
     * Set only in onResponse and read by processResponse, which runs straight after it is set.
     */
    private SizeChartData sizeChartData;
    /**
     * The plain and black cell backgrounds used by getTableRow for body and heading cells; they
     * are loaded in onCreate before the request is sent, so both are set before any row is built.
     */
    private Drawable cellShape, cellShapeBlack;
    private AppEventsLogger mAppEventsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_chart);
        // The inherited context field must be set before the drawable lookups and toasts below use
        // it.
        context = this;
        ButterKnife.bind(this);
        mAppEventsLogger = AppEventsLogger.newLogger(this);
        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("SizeChartActivity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        cellShape = ContextCompat.getDrawable(context, R.drawable.cell_shape);
        cellShapeBlack = ContextCompat.getDrawable(context, R.drawable.cell_shape_black);
        // A missing extra reads as 0, so any id that is not positive closes the screen without a
        // request.
        final int campId = getIntent().getIntExtra("campId", 0);
        if (campId > 0) {
            getSizeChartData(campId);
        } else {
            onBackPressed();
        }
    }

    private void getSizeChartData(final int campId) {
        showProgressDialog();
        // The request is sent without headers and its callback runs later; progress is shown first
        // and dismissed in both onResponse and onFailure.
        Call<SizeChartData> sizechartRequest = ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().getSizeChart(campId);
        sizechartRequest.enqueue(new Callback<SizeChartData>() {
            @Override
            public void onResponse(Response<SizeChartData> response, Retrofit retrofit) {
                dismissProgressDialog();
                if (response.isSuccess() && response.body() != null) {
                    sizeChartData = response.body();
                    // A body that is present but lacks an image or heading, or whose detail or
                    // master list is empty (a list's toString is "[]"), shows a toast and closes
                    // the screen, as a failed response or an empty body does.
                    if (sizeChartData != null && sizeChartData.getSizeGuideImage() != null && sizeChartData.getCampaignHeading() != null && !sizeChartData.getLstSizeGuideDetails().toString().trim().equalsIgnoreCase("[]") && !sizeChartData.getLstSizeGuideMaster().toString().trim().equalsIgnoreCase("[]")) {
                        // The table is drawn before the events are sent, so a failure while
                        // drawing, which processResponse catches, does not stop the events.
                        processResponse();
                        /** MoEngage tracker for Size Chart Loaded **/
                        try {
                            // The same three values, campaign id, heading and the stored gender
                            // (empty when unset), go to each of the four event calls that follow
                            // under the name Size Chart.
                            JSONObject props = new JSONObject();
                            props.put("campID", campId);
                            props.put("product name", sizeChartData.getCampaignHeading());
                            props.put("gender", AppPreferenceManager.getInstance(context).getString("Gender", ""));
                            MoEHelper.getInstance(SizeChartActivity.this.context).trackEvent("Size Chart", props);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        /** Evnolia for Size Chart Loaded **/
                        AttributeBuilder vizBuilder = new AttributeBuilder.Builder().addAttribute("campID", String.valueOf(campId)).addAttribute("product name", sizeChartData.getCampaignHeading()).addAttribute("gender", AppPreferenceManager.getInstance(context).getString("Gender", "")).build();
                        EvnoliaHelper.getInstance(SizeChartActivity.this.context).logEvent("Size Chart", vizBuilder);

                        /** App events for Size Chart Loaded **/
                        Bundle eventValues = new Bundle();
                        eventValues.putInt("campID", campId);
                        eventValues.putString("product name", sizeChartData.getCampaignHeading());
                        eventValues.putString("gender", AppPreferenceManager.getInstance(context).getString("Gender", ""));
                        mAppEventsLogger.logEvent("Size Chart",eventValues);

                        /** Apsalar for Size Chart Loaded **/
                        Apsalar.event("Size Chart", "key", "VASData", "campID", campId, "product name", sizeChartData.getCampaignHeading(), "gender", AppPreferenceManager.getInstance(context).getString("Gender", ""));
                    } else {
                        Toast.makeText(context, "Size chart not found!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context, "Size chart not found!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network or parse failure closes the screen through onBackPressed, with no
                // toast, unlike the other failure paths.
                t.printStackTrace();
                dismissProgressDialog();
                onBackPressed();
            }
        });
    }

    /**
     * Master entries with direction 0 become column headers after a fixed Label cell; the others
     * become row labels in list order. The detail values then fill the rows in order, totalColumns
     * minus one per row. Example: masters S, M, L (direction 0) and Chest, Waist (other), with six
     * details, give Label S M L, then Chest v0 v1 v2 and Waist v3 v4 v5.
     */
    private void processResponse() {
        try {
            tvHeading.setText(sizeChartData.getCampaignHeading());
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(sizeChartData.getSizeGuideImage()).setAutoPlayAnimations(true).build();
            ivSizeChart.setController(controller);
            ArrayList<String> heading = new ArrayList<>(), firstColumnList = new ArrayList<>();
            heading.add("Label");
            for (SizeChartData.SizeChartMaster sizeChartMaster : sizeChartData.getLstSizeGuideMaster()) {
                if (sizeChartMaster.getLabelDirection() == 0)
                    heading.add(sizeChartMaster.getSizeLabel());
                else
                    firstColumnList.add(sizeChartMaster.getSizeLabel());
            }
            layoutSizes.addView(getTableRow(heading, true));
            int totalColumns = heading.size();
            ArrayList<SizeChartData.SizeChartDetail> sizeChartDetailArrayList = sizeChartData.getLstSizeGuideDetails();
            ArrayList<String> row = new ArrayList<>();
            int firstColIndex = 0;
            // If no master entry has a nonzero direction, this get throws, and the catch below
            // leaves only the heading row on screen.
            row.add(firstColumnList.get(firstColIndex++));
            int counter = 1;
            for (int i = 0; i < sizeChartDetailArrayList.size(); i++) {
                // counter counts the cells already in row, label included; when it reaches
                // totalColumns the row is full, so it is added and a new one starts with the next
                // row label.
                if (counter == totalColumns) {
                    layoutSizes.addView(getTableRow(row, false));
                    counter = 1;
                    row = new ArrayList<>();
                    // More details than row labels can fill make this get throw, and the catch
                    // stops drawing after the rows already added.
                    row.add(firstColumnList.get(firstColIndex++));
                }
                counter++;
                row.add(sizeChartDetailArrayList.get(i).getSizeValue());
            }
            // The last row is added after the loop, whether or not it is full.
            layoutSizes.addView(getTableRow(row, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one horizontal row with a centred text cell per string; heading rows get the black
     * background and white text, others the plain background.
     */
    private TableRow getTableRow(ArrayList<String> columns, boolean isHeading) {
        TableRow tableRow = null;
        try {
            tableRow = new TableRow(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(params);
            int noOfColumns = columns.size();
            // With the weight sum equal to the column count and each cell given weight 1, every
            // cell gets an equal share of the width.
            tableRow.setWeightSum(noOfColumns);
            for (int i = 0; i < noOfColumns; i++) {
                TextView tv = new TextView(context);
                tv.setText(columns.get(i));
                TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                tv.setLayoutParams(param);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                if (isHeading) {
                    Utils.setDrawable(tv, cellShapeBlack);
                    tv.setTextColor(Color.WHITE);
                } else {
                    Utils.setDrawable(tv, cellShape);
                }
                tableRow.addView(tv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only if the TableRow constructor itself throws; a failure later returns
        // a row holding the cells added so far.
        return tableRow;
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the close event in onStop, so each visible period of the screen is reported
        // once.
        Utils.pushOpenScreenEvent(this, "SizeChartActivity", Utils.getGCM(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(this, "SizeChartActivity");
    }
}
