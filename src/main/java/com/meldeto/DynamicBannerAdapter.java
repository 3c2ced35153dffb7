/*
 * Fills banner rows with images sized from a HeightWidthAndCols and loaded through Fresco. When
 * bannerId is 13, each row shows a thumbnail built from the item's external URL plus a logo, and a
 * tap opens PlayerActivity with that value as the VIDEO_ID extra. Any other bannerId loads the
 * item's image URL and hides the logo. Row views are reused through a ViewHolder kept in the view
 * tag.
 */
package com.meldeto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvivik.home.BannerContent;
import com.ralvivik.home.HeightWidthAndCols;
import com.zaldaren.PlayerActivity;
import com.zaldaren.R;

import java.util.ArrayList;

public class DynamicBannerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BannerContent> list;
	private LayoutInflater inflater;
	private HeightWidthAndCols heightWidthAndCols;
	/**
	 * Set once at construction and applied to every row, so one adapter draws either all video
	 * rows or all image rows.
	 */
	private int bannerId = 0;

	public DynamicBannerAdapter(Context context,
			HeightWidthAndCols heightWidthAndCols,
			ArrayList<BannerContent> list, int bannerId) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.heightWidthAndCols = heightWidthAndCols;
		this.bannerId = bannerId;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public BannerContent getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only after fresh inflation; a recycled view supplies its
		// holder from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.dynamic_banner_row, parent, false);
			holder.image = (SimpleDraweeView) view.findViewById(R.id.iv_image);
			holder.logo = (ImageView) view.findViewById(R.id.iv_logo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Width and height are reapplied on every bind, so every row takes the same size from
		// heightWidthAndCols.
		holder.image.getLayoutParams().width = heightWidthAndCols.getWidth();
		holder.image.getLayoutParams().height = heightWidthAndCols.getHeight();

		if(bannerId == 13) {
			holder.image.setPadding(0,0,0,10);
			holder.logo.setVisibility(View.VISIBLE);
			// The item's external URL is inserted as a path segment of a fixed thumbnail address,
			// and animated images play automatically once loaded.
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri("https://i.ytimg.com/vi/"+list.get(position).getExternalURL()+"/hqdefault.jpg")
					.setAutoPlayAnimations(true)
					.build();
			holder.image.setController(controller);
			// The listener reads list.get(position) when tapped, so it opens whatever item sits at
			// that index at tap time.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,PlayerActivity.class);
					intent.putExtra("VIDEO_ID",list.get(position).getExternalURL());
					context.startActivity(intent);
				}
			});
		} else {

			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(list.get(position).getImageURL())
					.setAutoPlayAnimations(true)
					.build();
			holder.logo.setVisibility(View.GONE);
			holder.image.setController(controller);

		}

		return view;
	}

	public class ViewHolder {
		SimpleDraweeView image;
		ImageView logo;
	}

}
