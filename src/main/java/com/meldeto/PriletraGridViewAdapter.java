/*
 * Fills a grid with similar-product records and forwards row taps to a GridViewCallback. getView
 * inflates a row once, binds its views through ViewHolder, sizes the image and panels from the
 * grid width and column count, styles them, and stores the holder as the row's tag. A recycled row
 * skips that setup and is only refilled with the item's image, price, wishlist icon and click
 * listeners. Every callback receives the row position, and the wishlist tap first copies the
 * record into a Product.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.helper.Debugger;
import com.helper.Utils;
import com.interfaces.GridViewCallback;
import com.ralvivik.gridview.Product;
import com.ralvivik.priletra.PriletraResponseSimilarData;
import com.zaldaren.R;

import java.util.ArrayList;

public class PriletraGridViewAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<PriletraResponseSimilarData> list;

    private int screenWidth;
    private int gridWidth;
    private int columns;

    private GridViewCallback gridViewCallback;

    /**
     * The currency prefix is read once from resources and placed before every row's price.
     */
    private String rs;

    public PriletraGridViewAdapter(Context context, ArrayList<PriletraResponseSimilarData> list, int screenWidth,
                                int gridWidth, int columns, GridViewCallback gridViewCallback) {
        this.context = context;
        this.list = list;

        this.screenWidth = screenWidth;
        this.gridWidth = gridWidth;
        this.columns = columns;

        this.gridViewCallback = gridViewCallback;

        this.rs = context.getResources().getString(R.string.Rs);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public PriletraResponseSimilarData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row id is just the position, so an id follows the slot and not the item when the
        // list changes.
        return position;
    }

    private int selectedFavIconId = R.mipmap.ic_favorite_orange;
    private int unSelectedFavIconId = R.mipmap.ic_favorite_not;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a newly inflated row is sized and styled; a recycled row keeps the settings made
        // when it was first created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_row, parent, false);
            holder = new ViewHolder(convertView);

            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_image);
            // Integer division comes first, then the height ratio. For gridWidth 720 and 2
            // columns, the width is 360 and the height is (int)(360 * 1.434F) = 516; with 1
            // column, the width is 720 and the height is 864.
            holder.ivItemImage.getLayoutParams().width = gridWidth / columns;
            if (columns == 1) {
                holder.ivItemImage.getLayoutParams().height =
                        (int) ((gridWidth / columns) * 1.2F);
            } else {
                holder.ivItemImage.getLayoutParams().height =
                        (int) ((gridWidth / columns) * 1.434F);
            }

            // The "more" panel takes its width from screenWidth but its height from gridWidth with
            // the same ratios as the image, so it matches the image height.
            holder.layoutMore.getLayoutParams().width = screenWidth / columns;
            if (columns == 1) {
                holder.layoutMore.getLayoutParams().height =
                        (int) ((gridWidth / columns) * 1.2F);
            } else {
                holder.layoutMore.getLayoutParams().height =
                        (int) ((gridWidth / columns) * 1.434F);
            }

            holder.layoutBottom.getLayoutParams().width = screenWidth / columns;

            // An alpha of 180 out of 255 leaves the overlay background partly see-through.
            holder.overlay.getBackground().setAlpha(180);

            holder.tvOfferText = (TextView) convertView.findViewById(R.id.tv_offer_text);
            holder.tvOfferText.getBackground().setAlpha(180);

            // OR-ing adds the strike-through flag and keeps the flags the text already had.
            holder.tvMrp.setPaintFlags(holder.tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The tag lets later calls with this convertView get the holder back without another
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling the row is printed, and the row is still returned, possibly
        // only partly filled.
        try {
            PriletraResponseSimilarData product = getItem(position);

            String url = product.getImageLink();

            // A link with no "http" anywhere gets the "http:" prefix, so a scheme-less link that
            // starts with two slashes becomes a full http link; a null link passes through
            // unchanged.
            if (url != null) {
                if (!url.contains("http")) {
                    url = "http:" + url;
                }
            }

            // With one column, every "_small" in the link is replaced by "_ypxl_1".
            if (columns == 1 && url != null) {
                url = url.replace("_small", "_ypxl_1");
            }

            Debugger.i("ImageUrl", url);

            // Setting a new controller replaces any image request left from the item the recycled
            // row showed before, and animated images play on their own.
            DraweeController draweeController =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(url)
                            .setAutoPlayAnimations(true)
                            .build();
            holder.ivItemImage.setController(draweeController);

            // These views are hidden on every fill. Of the optional panels, only layoutMore
            // depends on the item, and both of its branches set a state, so a recycled row never
            // keeps another item's visibility.
            holder.tvOfferText.setVisibility(View.GONE);

            holder.layoutAddToCart.setVisibility(View.GONE);

            holder.ivNewArrivalStrip.setVisibility(View.GONE);
            holder.tvDiscountPercentage.setVisibility(View.GONE);
            holder.tvMrp.setVisibility(View.GONE);
            holder.ivBest.setVisibility(View.GONE);

            if (product.isShowMore()) {
                holder.layoutMore.setVisibility(View.VISIBLE);
            } else {
                holder.layoutMore.setVisibility(View.GONE);
            }

            // "%.0f" rounds to whole units; for example, a price of 1299.4 shows as the prefix
            // followed by "1299".
            holder.tvOfferPrice.setText(String.format("%s%s", rs, String.format("%.0f", product.getPrice())));

            holder.layoutAddToWishlist.setTag(position);

            // The filled icon needs both the wishlist flag and a logged-in user, so a logged-out
            // user always sees the empty icon.
            if (product.isInWishList() && Utils.isLoggedInUser) {
                holder.ivFavorite.setImageResource(selectedFavIconId);
            } else {
                holder.ivFavorite.setImageResource(unSelectedFavIconId);
            }

            // The listeners are replaced on every fill and capture this call's position, so a
            // recycled row reports its current position. The record is read again with getItem at
            // click time.
            holder.layoutAddToWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriletraResponseSimilarData priletraResponseSimilarData = getItem(position);

                    Product product = new Product();
                    product.setCampaignID(priletraResponseSimilarData.getId());
                    product.setCampaignName(priletraResponseSimilarData.getDescription());
                    product.setImageURL(priletraResponseSimilarData.getImageLink());
                    // The market price is fixed at 0.0; only the offer price comes from the
                    // record.
                    product.setMarketPrice(0.0);
                    product.setOfferPrice(priletraResponseSimilarData.getPrice());

                    gridViewCallback.addToWishList(position, product);
                }
            });

            holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriletraResponseSimilarData priletraResponseSimilarData = getItem(position);

                    // The price passed on is the displayed text, so it includes the currency
                    // prefix.
                    gridViewCallback.share(position, priletraResponseSimilarData.getId(),
                            holder.tvOfferPrice.getText().toString());
                }
            });

            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the more icon and tapping the overlay both call more with the same
                    // position.
                    gridViewCallback.more(position);
                }
            });

            holder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridViewCallback.more(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor; getView sets the
     * other fields afterwards.
     */
    static class ViewHolder {
        @Bind(R.id.iv_best)
        ImageView ivBest;

        @Bind(R.id.tv_offer_text)
        TextView tvOfferText;

        @Bind(R.id.iv_favorite)
        ImageView ivFavorite;

        @Bind(R.id.iv_new_arrival_strip)
        ImageView ivNewArrivalStrip;

        @Bind(R.id.layout_more)
        RelativeLayout layoutMore;

        @Bind(R.id.overlay)
        View overlay;

        @Bind(R.id.tv_offer_price)
        TextView tvOfferPrice;

        @Bind(R.id.tv_mrp)
        TextView tvMrp;

        @Bind(R.id.tv_discount_percentage)
        TextView tvDiscountPercentage;

        @Bind(R.id.layout_bottom)
        RelativeLayout layoutBottom;

        @Bind(R.id.iv_more)
        ImageView ivMore;

        @Bind(R.id.layout_add_to_wishlist)
        LinearLayout layoutAddToWishlist;

        @Bind(R.id.layout_add_to_cart)
        LinearLayout layoutAddToCart;

        @Bind(R.id.layout_share)
        LinearLayout layoutShare;

        /**
         * This field has no binding annotation, so getView assigns it with findViewById right
         * after it builds the holder.
         */
        SimpleDraweeView ivItemImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
