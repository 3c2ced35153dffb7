/*
 * Lists the search filter types on the side of the filter screen, with each row showing the type's
 * name and, when it is above zero, how many of its options are selected. The row of the selected
 * type gets a white background and a bold name, and the others get a light grey background and
 * normal weight text. Both colours are resolved once in the constructor.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.solr.SolrType;
import com.zaldaren.R;

import java.util.ArrayList;

/**
 *Handles the list of search filter types with their selected option counts.
 */

public class SearchFilterTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SolrType> typeNameList;
    private int selectedColor;
    private int unselectedColor;

    public SearchFilterTypeAdapter(final Context context, final ArrayList<SolrType> typeNameList) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.typeNameList = typeNameList;

        // Resolved once here, so getView does not look up resources for each row.
        selectedColor = ContextCompat.getColor(context, android.R.color.white);
        unselectedColor = ContextCompat.getColor(context, R.color.gray_light);
    }

    @Override
    public int getCount() {
        return typeNameList != null ? typeNameList.size() : 0;
    }

    @Override
    public SolrType getItem(final int position) {
        return typeNameList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the count view starts
        // visible each time.
        final View view = inflater.inflate(R.layout.list_row_filter_type, parent, false);

        final RelativeLayout layoutParent = (RelativeLayout) view.findViewById(R.id.layout_parent);
        final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);

        final SolrType solrType = getItem(position);
        tvName.setText(solrType.getName());

        final int selectedCount = solrType.getCount();
        // A zero count hides the badge; any other count is shown as plain text, so 3 appears as
        // "3".
        if (selectedCount == 0){
            tvCount.setVisibility(View.GONE);
        }else {
            tvCount.setText(String.valueOf(selectedCount));
        }

        // Only the selection flag of the SolrType decides between the white, bold style and the
        // grey, normal style.
        if (solrType.isSelected()) {
            layoutParent.setBackgroundColor(selectedColor);
            tvName.setTypeface(null, Typeface.BOLD);
        } else {
            layoutParent.setBackgroundColor(unselectedColor);
            tvName.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
}
