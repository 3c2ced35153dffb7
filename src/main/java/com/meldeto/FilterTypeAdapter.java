/*
 * Lists filter categories, one row per FilterData, showing the attribute name, a count of its
 * values and a highlight on categories that have a selection. Selected rows get a white background
 * and a bold name; the others get a light gray background and normal weight. Both colors are
 * resolved once in the constructor, and each row is inflated fresh.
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

import com.ralvivik.gridview.FilterData;
import com.zaldaren.R;

import java.util.ArrayList;

public class FilterTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FilterData> filterDataList;
	private int selectedColor, unselectedColor;
	
	private LayoutInflater inflater;

	public FilterTypeAdapter(Context context, ArrayList<FilterData> filterDataList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.filterDataList= filterDataList;
		selectedColor = ContextCompat.getColor(context, android.R.color.white);
		unselectedColor = ContextCompat.getColor(context, R.color.gray_light);
	}

	@Override
	public int getCount() {
		if(filterDataList != null) {
			return filterDataList.size();
		}
		return 0;
	}

	@Override
	public FilterData getItem(int position) {
		return filterDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = inflater.inflate(R.layout.list_row_filter_type, parent, false);
		
		RelativeLayout layoutParent = (RelativeLayout) view.findViewById(R.id.layout_parent);
		TextView nameTv = (TextView)view.findViewById(R.id.tv_name);
		TextView countTv = (TextView) view.findViewById(R.id.tv_count);
		
		FilterData filterData = getItem(position);
		nameTv.setText(filterData.getSkuAttributeName());
		int total = filterData.getSkuAttributeValueCount();
		// A zero or negative count hides the label; a count of 5 shows "5".
		if(total <= 0)
			countTv.setVisibility(View.GONE);
		else
			countTv.setText(String.valueOf(total));
		
		// -1 is the only value treated as no selection; any other position, including 0,
		// highlights the row.
		if(filterData.getSelectedPos() != -1) {
			layoutParent.setBackgroundColor(selectedColor);
			nameTv.setTypeface(null, Typeface.BOLD);
		} else {
			layoutParent.setBackgroundColor(unselectedColor);
			nameTv.setTypeface(null, Typeface.NORMAL);
		}
		
		return view;
	}
}
