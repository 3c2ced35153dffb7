/*
 * Builds one checkable row per FilterData showing its attribute value and selected state, plus a
 * color swatch for color filters. For the attribute name "Color", the value "Multicolor" gets a
 * fixed multicolor image and "White" gets a dedicated drawable. Any other color value is painted
 * from its parsed colour code, and a missing or unreadable code hides the swatch. Every row is
 * inflated fresh.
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

import com.ralvivik.gridview.FilterData;
import com.zaldaren.R;

import java.util.ArrayList;

public class FilterOptionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FilterData> filterDataList;

	public FilterOptionAdapter(Context context, ArrayList<FilterData> filterDataList) {
		this.context = context;
		this.filterDataList= filterDataList;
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
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.list_row_filter_option, parent, false);
		CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(R.id.checked_tv);
		TextView colorTv = (TextView) view.findViewById(R.id.tv_color);
		FilterData filterData = getItem(position);
		// A null item leaves the row at the layout's defaults.
		if(filterData != null) {
			checkedTextView.setText(filterData.getSkuAttributeValue());
			checkedTextView.setChecked(filterData.isSelected());
			// The attribute name is compared ignoring case, but the value must equal "Multicolor"
			// exactly after trimming, so "multicolor" falls through to the colour-code branch.
			if(filterData.getSkuAttributeName().equalsIgnoreCase("Color")){
				if(filterData.getSkuAttributeValue().trim().equals("Multicolor")){
					colorTv.setBackgroundResource(R.mipmap.ic_multicolor);
				} else if(filterData.getColourCode()!= null && filterData.getColourCode().trim().length() >0){
					colorTv.setVisibility(View.VISIBLE);
					// Color.parseColor throws IllegalArgumentException on strings it cannot read,
					// such as "#12"; the catch hides the swatch instead of failing the row, while
					// "#FF0000" parses.
					try{
						// White uses a drawable whatever its colour code says, though it still
						// needs a non-empty code to reach this branch.
						if(filterData.getSkuAttributeValue().trim().equalsIgnoreCase("White")){
							colorTv.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.white_color_bg));
						}else {
							colorTv.setBackgroundColor(Color.parseColor(filterData.getColourCode()));
						}
					} catch (Exception  e){
						colorTv.setVisibility(View.GONE);
					}

				} else {
					colorTv.setVisibility(View.GONE);}

			}else{
				colorTv.setVisibility(View.GONE);
			}
		}

		
		return view;
	}

}
