/*
 * Fills a two-column wishlist grid with product cells and forwards taps to a RefreshWishList
 * callback. The image opens details, the delete icon removes the entry by campaign id, and
 * move-to-cart passes the whole item to a size popup. Image size, the offer label's transparency
 * and the MRP strike-through are set only when a cell is first inflated, since they do not depend
 * on the item. Prices, labels, visibility and listeners are reset on every bind. An exception
 * during binding is printed, and the cell is returned with whatever it already showed.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.interfaces.RefreshWishList;
import com.ralvivik.wishlist.WishlistData;
import com.zaldaren.R;

import java.util.ArrayList;

public class WishlistAdapter extends BaseAdapter {

    private Context context;
    private final String rs;
    private final ArrayList<WishlistData> list;
    private RefreshWishList refreshWishList;
    /**
     * Used as a pixel width for the image's layout params.
     */
    private int screenWidth;

    public WishlistAdapter(Context context, ArrayList<WishlistData> list, RefreshWishList refreshWishList, int screenWidth) {
        this.context = context;
        this.list = list;
        this.refreshWishList = refreshWishList;
        rs = context.getResources().getString(R.string.Rs);
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public WishlistData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wishlist_grid_row, parent, false);
            holder = new ViewHolder(convertView);

            // two columns; the height follows the image's aspect ratio
            holder.ivItemImage.getLayoutParams().width = screenWidth / 2;
            // For example, a screen width of 1080 gives a width of 540 and a height of (int)(540 *
            // 1.434) = 774. An odd width such as 1081 is halved to 540 by integer division before
            // scaling.
            holder.ivItemImage.getLayoutParams().height = (int)((screenWidth / 2)*1.434f);

            // Sets the offer label's background to 180 of 255 alpha, making it partly transparent.
            holder.tvOfferText.getBackground().setAlpha(180);
            // The strike-through is set once per inflated cell. It persists across rebinds because
            // no code here clears it.
            holder.tvMrp.setPaintFlags(holder.tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // Catches any failure while binding this item. Fields set before the failure keep their
        // new values, and later ones keep the recycled cell's old values.
        try {
            final WishlistData item = getItem(position);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(item.getSmallImg())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.ivItemImage.setController(controller);
            // The offer price is shown as its String.valueOf text, without the rounding used for
            // the discount.
            holder.tvOfferPrice.setText(String.format("%s%s", rs, String.valueOf(item.getOfferPrice())));

            if (item.isoldOut()) {
                holder.tvMoveToCart.setVisibility(View.GONE);
                holder.tvOutOfStock.setVisibility(View.VISIBLE);
            } else {
                holder.tvOutOfStock.setVisibility(View.GONE);
                holder.tvMoveToCart.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on each bind so that each one captures the item currently
            // shown in this cell.
            holder.ivItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshWishList.viewDetail(item.getCampaignId());
                }
            });

            holder.ivWishlistItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshWishList.onRemove(item.getCampaignId());
                }
            });

            holder.tvMoveToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshWishList.showSizePopUp(item);
                }
            });

            String proMsg = item.getPackOffer();
            // A null or blank offer hides the label. Only the "&amp;" entity is unescaped.
            if (proMsg != null && !proMsg.trim().equals("")) {
                holder.tvOfferText.setVisibility(View.VISIBLE);
                proMsg = proMsg.replace("&amp;", "&");
                holder.tvOfferText.setText(proMsg);
            } else
                holder.tvOfferText.setVisibility(View.GONE);

            // MRP shows only when it differs exactly from the offer price and is above zero.
            if ((item.getOfferPrice() != item.getMarketPrice()) && (item.getMarketPrice() > 0)) {
                holder.tvMrp.setVisibility(View.VISIBLE);
                holder.tvMrp.setText(String.format(" %s%s ", rs, String.valueOf(item.getMarketPrice())));
            } else
                holder.tvMrp.setVisibility(View.GONE);

            // For example, MRP 1000 and offer 750 give 250 / 1000 * 100 = 25, shown as "25% Off".
            // An MRP of 0 leaves the value at 0. An offer above the MRP gives a negative value,
            // and the label is hidden in both cases.
            double discountPercentage = 0;

            if (item.getMarketPrice() != 0) {
                double discount = item.getMarketPrice() - item.getOfferPrice();
                discountPercentage = (discount / item.getMarketPrice()) * 100;
            }

            if (discountPercentage > 0) {
                holder.tvDiscountPercentage.setVisibility(View.VISIBLE);
                // %% produces a literal percent sign. The inner format rounds to a whole number.
                holder.tvDiscountPercentage.setText(String.format("%s%% Off", String.format("%.0f", discountPercentage)));
            } else
                holder.tvDiscountPercentage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the cell's child views, filled by ButterKnife.bind through the matching binder and
     * kept in the cell's tag.
     */
    static class ViewHolder {
        @Bind(R.id.iv_item_image)
        SimpleDraweeView ivItemImage;
        @Bind(R.id.tv_offer_text)
        TextView tvOfferText;
        @Bind(R.id.tv_offer_price)
        TextView tvOfferPrice;
        @Bind(R.id.tv_mrp)
        TextView tvMrp;
        @Bind(R.id.tv_discount_percentage)
        TextView tvDiscountPercentage;
        @Bind(R.id.tv_move_to_cart)
        TextView tvMoveToCart;
        @Bind(R.id.iv_wishlist_item_delete)
        ImageView ivWishlistItemDelete;
        @Bind(R.id.tv_out_of_stock)
        TextView tvOutOfStock;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
