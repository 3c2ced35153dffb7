/*
 * Lists NavDrawerItem names as a strip, bolding the entry whose name matches a selected string and
 * showing a separator before every entry except the first. Each getView call inflates a new row
 * and applies the single textColor to every entry.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivik.home.NavDrawerItem;
import com.zaldaren.R;

import java.util.ArrayList;

public class CategorySubCategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NavDrawerItem> list;
	private String selected;
	private int textColor;
	
	public CategorySubCategoryAdapter(Context context,
			ArrayList<NavDrawerItem> list, String selected, int textColor,
			int selectedTextColor) {
		this.context = context;
		this.list = list;
		// selected is later compared to item names ignoring case, so "Shoes" matches "SHOES".
		this.selected = selected;
		this.textColor = textColor;
	}

	@Override
	public int getCount() {
		if(list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public NavDrawerItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.two_way_view_cat_subcat, 
				parent, false);
		TextView name_tv = (TextView)view.findViewById(R.id.tv_name);
		TextView sep_tv = (TextView)view.findViewById(R.id.tv_separator);
		
		// getName must not return null, because equalsIgnoreCase is called on it below.
		String name = getItem(position).getName();
		name_tv.setText(name);

		name_tv.setTextColor(textColor);
		
		if(name.equalsIgnoreCase(selected))
			name_tv.setTypeface(null, Typeface.BOLD);
		else
			name_tv.setTypeface(null);
		
		// The first entry gets no separator, so separators appear only between entries: three
		// items show two.
		if(position == 0)
			sep_tv.setVisibility(View.GONE);
		else
			sep_tv.setVisibility(View.VISIBLE);
		
		return view;
	}
}
