/*
 * Shows the saved member's reward points: one authenticated request on create fills the total and
 * a list with one row per detail entry. A progress dialog covers the request, and a failed or
 * empty response and a transport failure both show the same alert. The up arrow goes through
 * onBackPressed, which adds the transition animation after closing.
 */
package com.zaldaren;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.ralvivik.others.Rewards;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The saved member's reward points: the total and each entry earned or redeemed, as the shop
 * computed them. My Account opens it for a logged-in member only.
 */
public class RewardsActivity extends BaseActivity {
    private TextView totalPoints;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("My Rewards");
        }
        totalPoints = (TextView) findViewById(R.id.tv_total_points);
        listView = (ListView) findViewById(R.id.list_view);
        // The empty view shows whenever the detail list has no rows, including when the server
        // sent no list at all.
        listView.setEmptyView(findViewById(R.id.tv_no_rewards));
        getRewards();
    }

    private void getRewards() {
        showProgressDialog();
        // The member id comes from the saved user, which is present because only logged-in members
        // reach this screen.
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().getRewards(Utils.getSavedUser(context).getMemberId()).enqueue(new Callback<Rewards>() {
            @Override
            public void onResponse(Response<Rewards> response, Retrofit retrofit) {
                dismissProgressDialog();
                Rewards rewards = response.body();
                // A non-success status and a success with no body are both treated as a failure.
                if (!response.isSuccess() || rewards == null) {
                    Utils.showAlertDialog(context, "Sorry! not able to get reward details.");
                    return;
                }
                totalPoints.setText(getString(R.string.rewards_total, rewards.getTotalPoint()));
                // A null detail list becomes an empty one, so the adapter works and the empty view
                // shows.
                listView.setAdapter(new DetailAdapter(rewards.getRedeemDetails() == null ? new ArrayList<Rewards.Detail>() : rewards.getRedeemDetails()));
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                t.printStackTrace();
                Utils.showAlertDialog(context, "Sorry! not able to get reward details.");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition animation runs after the activity has been asked to finish.
        animate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /** One row per entry: its reason and the points earned and redeemed. */
    private class DetailAdapter extends ArrayAdapter<Rewards.Detail> {
        DetailAdapter(ArrayList<Rewards.Detail> details) {
            // The resource id is 0 because getView inflates its own row layout.
            super(RewardsActivity.this, 0, details);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and only a new row is inflated.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row_rewards, parent, false);
            // Earned and redeemed points are rounded to whole numbers before formatting, so 12.5
            // shows as 13.
            Rewards.Detail detail = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_reason)).setText(detail.getReason());
            ((TextView) convertView.findViewById(R.id.tv_earned)).setText(getString(R.string.rewards_earned, String.valueOf(Math.round(detail.getEarned()))));
            ((TextView) convertView.findViewById(R.id.tv_redeemed)).setText(getString(R.string.rewards_redeemed, String.valueOf(Math.round(detail.getRedeemed()))));
            return convertView;
        }
    }
}
