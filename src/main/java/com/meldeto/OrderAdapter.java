/*
 * Shows each ResponseOutPutCampaign of an order as a row with its heading, quantity and first
 * size. getView inflates R.layout.view_orders only when no recycled view is given. It caches the
 * three text views in a holder stored as the view's tag, then rebinds their text for the current
 * position on every call.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivik.cart.ResponseOutPutCampaign;
import com.zaldaren.R;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

    private ArrayList<ResponseOutPutCampaign> outPutCampaignArrayList;
    private Context context;

    public OrderAdapter(Context context, ArrayList<ResponseOutPutCampaign> outPutCampaignsArrayList) {
        this.outPutCampaignArrayList = outPutCampaignsArrayList;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The list is used without a null check, so it must be set before the adapter is asked for
        // its count.
        return outPutCampaignArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returned as Object, so callers cast it to ResponseOutPutCampaign.
        return outPutCampaignArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Lookups run once per inflated row; recycled views reuse the holder found in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_orders, parent, false);
            viewHolder.item = (TextView) convertView.findViewById(R.id.tv_item);
            viewHolder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
            viewHolder.size = (TextView) convertView.findViewById(R.id.tv_size);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.item.setText(outPutCampaignArrayList.get(position).getCampaignHeading());
        // String.valueOf is needed because passing the int straight to setText would be read as a
        // string resource id.
        viewHolder.qty.setText(String.valueOf(outPutCampaignArrayList.get(position).getCampaigns().getCount()));
        // Only the first size entry is shown. A null or empty list, or a null first entry, hides
        // the size view.
        if (outPutCampaignArrayList.get(position).getCampaigns().getSizeList() != null
                && !outPutCampaignArrayList.get(position).getCampaigns().getSizeList().isEmpty()
                && outPutCampaignArrayList.get(position).getCampaigns().getSizeList().get(0) != null) {
            viewHolder.size.setVisibility(View.VISIBLE);
            viewHolder.size.setText(outPutCampaignArrayList.get(position).getCampaigns().getSizeList().get(0).getSize());

        } else {
            // Hiding is set explicitly so that a recycled row does not keep the previous order's
            // size visible.
            viewHolder.size.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Plain holder for the three text views looked up in getView; it is not bound by ButterKnife.
     */
    private class ViewHolder {
        TextView item;
        TextView qty;
        TextView size;
    }


}
