/*
 * Fills a strip of BannerContent rows with Fresco-loaded images and, for most banners, an offer
 * price prefixed with the rs string from resources. getItem stamps each item with this adapter's
 * bannerId before returning it, so callers handling a click receive content that carries its
 * banner id. When bannerId is 12, images are square at a fixed dimension and no price is shown.
 * Rows are reused through a ViewHolder kept in the view tag.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvivik.home.BannerContent;
import com.zaldaren.R;

import java.util.ArrayList;

public class DynamicHorizontalSliderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BannerContent> list;
	private LayoutInflater inflater;
	private int bannerId;
	private String rs;

	public DynamicHorizontalSliderAdapter(Context context,
			ArrayList<BannerContent> list, int bannerId) {
		this.context = context;
		rs = context.getString(R.string.Rs);
		this.list = list;
		this.bannerId = bannerId;
		inflater = LayoutInflater.from(context);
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
		BannerContent content = list.get(position);
		if (content != null) {
			// This changes the shared list item itself; getView also goes through getItem, so
			// every displayed item is stamped.
			content.setBannerId(bannerId);
		}
		return content;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dynamic_horizontal_slider_row,
					parent, false);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);

			// The square size is set only at inflation, which is enough because bannerId is fixed
			// for the adapter and recycled views already carry the size.
			if(bannerId == 12) {
				int widthHeight = (int) context.getResources().
						getDimension(R.dimen.lookbook_image_height_width);
				holder.image.getLayoutParams().width = widthHeight;
				holder.image.getLayoutParams().height = widthHeight;
			}

			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BannerContent content = getItem(position);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(content.getImageURL())
				.setAutoPlayAnimations(true)
				.build();
		holder.image.setController(controller);

		// A zero offer price hides the label; otherwise the text is rs followed directly by the
		// price, e.g. price 499 gives rs + "499".
		if(bannerId != 12 && content.getOfferPrice()!=0) {
			holder.price.setText(String.format("%s%s",rs,String.valueOf(content.getOfferPrice())));
			holder.price.setVisibility(View.VISIBLE);
		} else {
			holder.price.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		SimpleDraweeView image;
		TextView price;
	}

}
