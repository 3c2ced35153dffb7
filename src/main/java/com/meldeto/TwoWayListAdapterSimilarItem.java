/*
 * Shows similar products in a horizontally scrolling list, each cell holding an image and a
 * rounded price. getView finds the two child views with findViewById on first inflation and stores
 * them in a holder on the view's tag. Recycled cells reuse that holder and only get a new image
 * controller and price text. No click handling is set here.
 */
package com.meldeto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvivik.priletra.PriletraResponseSimilarData;
import com.zaldaren.R;

import java.util.ArrayList;

public class TwoWayListAdapterSimilarItem extends BaseAdapter {
    private Context context;
    private ArrayList<PriletraResponseSimilarData> list;
    private String rupees;

    /**
     * The currency prefix is read once from the string resources.
     */
    public TwoWayListAdapterSimilarItem(Context context, ArrayList<PriletraResponseSimilarData> list) {
        this.list = list;
        this.context = context;
        rupees = context.getString(R.string.Rs);
    }

    @Override
    public int getCount() {
        // Calls size directly, so the list must not be null.
        return this.list.size();
    }

    @Override
    public PriletraResponseSimilarData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_list_row_similar_items, parent, false);

            holder.itemImg = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            holder.price = (TextView) convertView.findViewById(R.id.tv_offer_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PriletraResponseSimilarData product = getItem(position);

        // links without a scheme get "http:" prepended
        String imgUrl = product.getImageLink();
        if (imgUrl != null && !imgUrl.contains("http")) {
            imgUrl = "http".concat(":").concat(imgUrl);
        }

        // A new controller on every bind replaces the image request of a recycled cell.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imgUrl)
                .setAutoPlayAnimations(true)
                .build();
        holder.itemImg.setController(controller);
        // The price is rounded to a whole number, so 349.6 becomes 350, with digits in the
        // device's default locale.
        holder.price.setText(String.format("%s%s", rupees, String.format("%.0f", product.getPrice())));

        return convertView;
    }

    /**
     * Caches the two child views so recycled cells skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView price;
        SimpleDraweeView itemImg;
    }

}
