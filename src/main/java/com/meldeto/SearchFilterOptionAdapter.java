/*
 * Draws the option rows of one search filter, each row with a check mark that reflects
 * SolrFilterData.isSelected. For options of the "Color" type it also shows a colour swatch, taken
 * from a fixed name-to-hex table built once in the constructor, or a multicolour icon for
 * "Multicolor". Options that are not colours, and colour names not in the table, show no swatch.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.helper.Debugger;
import com.ralvivik.solr.SolrFilterData;
import com.zaldaren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *Handles the list of options of a search filter.
 */

public class SearchFilterOptionAdapter extends BaseAdapter {

    private ArrayList<SolrFilterData> solrFilterDataList;
    private Context context;
    /**
     * Built once per adapter instance and only read afterwards, in getView.
     */
    private HashMap<String, String> colorHashMap;

    public SearchFilterOptionAdapter(final Context context, final ArrayList<SolrFilterData> solrFilterDataList) {
        super();
        this.context = context;
        this.solrFilterDataList = solrFilterDataList;

        this.colorHashMap = getColorHashMap();
    }

    /*Map color name to the hex color code*/
    private HashMap<String, String> getColorHashMap() {
        final HashMap<String, String> list = new HashMap<>();
        list.put("Black", "#000000");
        list.put("Blue", "#0000FF");
        list.put("Brown", "#A52A2A");
        list.put("Copper", "#B87333");
        list.put("Cream", "#FFFFCC");
        list.put("Golden", "#FFD700");
        list.put("Green", "#008000");
        list.put("Grey", "#808080");
        list.put("Magenta", "#FF00FF");
        list.put("Maroon", "#800000");
        list.put("Mustard", "#FFE761");
        list.put("Navy Blue", "#000080");
        list.put("Orange", "#FFA500");
        list.put("Pink", "#FFC0CB");
        list.put("Purple", "#800080");
        list.put("Red", "#FF0000");
        list.put("Violet", "#EE82EE");
        list.put("White", "#FFFFFF");
        list.put("Yellow", "#FFFF00");
        list.put("Khaki", "#F0E68C");
        list.put("Beige", "#F5F5DC");
        list.put("Tan", "#D2B48C");
        list.put("Silver", "#C9C0BB");
        list.put("Wine", "#722f37");
        list.put("Peach", "#FFE5B4");
        list.put("Rust", "#B7410E");
        list.put("Ecru", "#C2B280");
        list.put("Gold", "#DAA520");
        return list;
    }

    @Override
    public int getCount() {
        return solrFilterDataList != null ? solrFilterDataList.size() : 0;
    }

    @Override
    public SolrFilterData getItem(final int position) {
        return solrFilterDataList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so nothing from an earlier row
     * carries over and each branch below sets the swatch state from scratch.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.list_row_filter_option, parent, false);
        final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.checked_tv);
        final TextView tvColor = (TextView) view.findViewById(R.id.tv_color);
        final SolrFilterData solrData = getItem(position);
        Debugger.i("SolrFilterData", solrData.toString());
        checkedTextView.setText(solrData.getOption());
        checkedTextView.setChecked(solrData.isSelected());

        // The type check ignores case, so "color" and "COLOR" also count as colour filters.
        if (solrData.getType().equalsIgnoreCase("Color")) {
            if (solrData.getOption() != null) {
                // "Multicolor" is matched without regard to case and uses an icon, since no single
                // hex value fits it.
                if (solrData.getOption().equalsIgnoreCase("Multicolor")){
                    tvColor.setVisibility(View.VISIBLE);
                    tvColor.setBackgroundResource(R.mipmap.ic_multicolor);
                }else {
                    // A name missing from the table gives null and takes the else branch, which
                    // hides the swatch.
                    final String colorCode = colorHashMap.get(solrData.getOption());
                    if (colorCode != null) {
                        tvColor.setVisibility(View.VISIBLE);
                        try {
                        /*For White Color we added drawable bg because it is not visible on normal white bg*/
                            if (!colorCode.equals("#FFFFFF")) {
                                // Color.parseColor accepts both upper- and lower-case hex, so
                                // "Wine" with "#722f37" parses; if it threw, the catch below would
                                // hide the swatch instead of showing a wrong colour.
                                tvColor.setBackgroundColor(Color.parseColor(colorCode));
                            } else {
                                tvColor.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.white_color_bg));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvColor.setVisibility(View.GONE);
                        }
                    } else {
                        tvColor.setVisibility(View.GONE);
                    }
                }
            } else {
                tvColor.setVisibility(View.GONE);
            }
        } else {
            tvColor.setVisibility(View.GONE);
        }
        return view;
    }
}
