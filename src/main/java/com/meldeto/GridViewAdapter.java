/*
 * Turns a list of Product objects into grid cells, sizes each cell from the grid width and column
 * count, and routes taps to a GridViewCallback. getView inflates a row only when no recycled view
 * is offered, sizes and styles it once, and caches a ViewHolder in the view's tag. Every call then
 * rebinds the image, prices, discount, badges and click listeners for the current position. Prices
 * carry a currency prefix read once from resources in the constructor. Click handlers read
 * productArrayList again when tapped, so that list is state shared between binding and the
 * callbacks.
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
import com.helper.Utils;
import com.interfaces.GridViewCallback;
import com.ralvivik.gridview.Product;
import com.zaldaren.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Product> productArrayList;
    /**
     * Used as a pixel width split by columns for the more and bottom layouts, while the image
     * width comes from gridWidth instead.
     */
    private int screenWidth;
    private int gridWidth;
    /**
     * A value of exactly 1 selects a taller aspect ratio and a different image URL; any other
     * value uses the grid ratio. Zero would make every size computation divide by zero.
     */
    private int columns;
    private GridViewCallback gridViewCallback;
    /**
     * Currency prefix from R.string.Rs, read once so that getView does not query resources for
     * every row.
     */
    private String rs;

    /**
     * Drawable ids for the wishlist icon when the product is, or is not, shown as favorited.
     */
    private int selectedFavIconId = R.mipmap.ic_favorite_orange;
    private int unSelectedFavIconId = R.mipmap.ic_favorite_not;

    public GridViewAdapter(Context context,
                           ArrayList<Product> itemArrayList,
                           int screenWidth, int gridWidth, int columns,
                           GridViewCallback gridViewCallback) {
        this.context = context;
        this.productArrayList = itemArrayList;
        this.screenWidth = screenWidth;
        this.gridWidth = gridWidth;
        this.columns = columns;
        this.gridViewCallback = gridViewCallback;
        rs = context.getResources().getString(R.string.Rs);
    }

    @Override
    public int getCount() {
        // A null list reports an empty grid instead of failing.
        return productArrayList != null ? productArrayList.size() : 0;
    }

    @Override
    public Product getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException; inside getView's try block
        // that is caught and printed.
        return productArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot rather than the product when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Sizing and styling run only for freshly inflated rows. Recycled rows keep the sizes,
        // alpha and strike-through set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.grid_row, parent, false);

            viewHolder = new ViewHolder(convertView);
            viewHolder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_image);
            // The width is integer-divided first. With gridWidth 1080 and 2 columns the image is
            // 540 wide and (int)(540 * 1.434f) = 774 tall. With 1 column it is 1080 wide and
            // (int)(1080 * 1.2f) = 1296 tall.
            viewHolder.ivItemImage.getLayoutParams().width = gridWidth / columns;

            if (columns == 1) {
                viewHolder.ivItemImage.getLayoutParams().height = (int) ((gridWidth / columns) * 1.2f);
            } else {
                viewHolder.ivItemImage.getLayoutParams().height = (int) ((gridWidth / columns) * 1.434f);
            }
            // The more layout is as wide as one screen column but takes the same height as the
            // image.
            viewHolder.layoutMore.getLayoutParams().width = screenWidth / columns;
            if (columns == 1) {
                viewHolder.layoutMore.getLayoutParams().height = (int) ((gridWidth / columns) * 1.2f);
            } else {
                viewHolder.layoutMore.getLayoutParams().height = (int) ((gridWidth / columns) * 1.434f);
            }
            viewHolder.layoutBottom.getLayoutParams().width = screenWidth / columns;
            // Alpha 180 of 255 leaves the overlay and offer-text backgrounds about 70% opaque.
            viewHolder.overlay.getBackground().setAlpha(180);

            viewHolder.tvOfferText = (TextView) convertView.findViewById(R.id.tv_offer_text);
            viewHolder.tvOfferText.getBackground().setAlpha(180);

            // Strike-through is ORed into the existing flags so other paint flags are kept.
            // Recycled rows retain it.
            viewHolder.tvMrp.setPaintFlags(viewHolder.tvMrp.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception during binding is printed and skips the remaining steps. The view is still
        // returned, so one failing row does not stop the grid from drawing.
        try {
            final Product product = getItem(position);

            String url = product.getImageURL();
            // In single-column mode "_small" in the image URL is replaced by "_ypxl_1". A null URL
            // throws here and lands in the catch.
            if (columns == 1)
                url = url.replace("_small", "_ypxl_1");
            // A new Fresco controller is built on every bind and replaces the request the recycled
            // view held; animated images start playing on their own.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .build();
            viewHolder.ivItemImage.setController(draweeController);

            String proMsg = product.getPromotionalMsg();
            if (proMsg == null || proMsg.trim().equals("")) {
                viewHolder.tvOfferText.setVisibility(View.GONE);
            } else {
                viewHolder.tvOfferText.setVisibility(View.VISIBLE);
                // Only the "&amp;" entity is decoded; any other entity is shown as it is.
                proMsg = proMsg.replace("&amp;", "&");
                viewHolder.tvOfferText.setText(proMsg);
            }


            // Add to cart is offered only for products flagged as sizeless.
            if (product.isSizeLessProduct()) {
                viewHolder.layoutAddToCart.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layoutAddToCart.setVisibility(View.GONE);
            }


            if (product.isShowMore()) {
                viewHolder.layoutMore.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layoutMore.setVisibility(View.GONE);
            }

            /**
             * Set Offer Price
             */
            viewHolder.tvOfferPrice.setText(String.format("%s%s", rs, String.format("%.0f", product.getOfferPrice())));

            // The prices are formatted with %.0f, which rounds to whole units: an offer price of
            // 749.6 shows as the prefix followed by 750. MRP appears only when it differs from the
            // offer price, is positive and the product allows it. The surrounding spaces extend
            // the strike-through past the digits.
            if (product.getOfferPrice() != product.getMarketPrice() && product.getMarketPrice() > 0 && product.isShowMRP()) {
                viewHolder.tvMrp.setVisibility(View.VISIBLE);
                viewHolder.tvMrp.setText(String.format(" %s%s ", rs, String.format("%.0f", product.getMarketPrice())));
            } else {
                viewHolder.tvMrp.setVisibility(View.GONE);
            }

            // Computed from the raw prices. MRP 1000 and offer 750 give (1000 - 750) / 1000 * 100
            // = 25, shown as "25% Off". A zero MRP leaves the value at 0, and an offer above MRP
            // gives a negative value; both hide the label. isShowMRP is not checked, so a discount
            // can appear while the MRP is hidden.
            double discountPercentage = 0;
            if (product.getMarketPrice() != 0) {
                double discount = product.getMarketPrice() - product.getOfferPrice();
                discountPercentage = (discount / product.getMarketPrice()) * 100;
            }

            if (discountPercentage > 0) {
                viewHolder.tvDiscountPercentage.setVisibility(View.VISIBLE);
                viewHolder.tvDiscountPercentage.setText(String.format("%s%% Off", String.format("%.0f", discountPercentage)));
            } else {
                viewHolder.tvDiscountPercentage.setVisibility(View.GONE);
            }

            // The new-arrival strip follows isNewCampaign.
            if (product.isNewCampaign()) {
                viewHolder.ivNewArrivalStrip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivNewArrivalStrip.setVisibility(View.GONE);
            }

            // The position stored as a tag is read back when this layout is tapped.
            viewHolder.layoutAddToWishlist.setTag(position);

            // A wishlisted product still shows the empty icon unless Utils.isLoggedInUser is set.
            if (product.isInWishList() && Utils.isLoggedInUser) {
                viewHolder.ivFavorite.setImageResource(selectedFavIconId);
            } else {
                viewHolder.ivFavorite.setImageResource(unSelectedFavIconId);
            }

            // Listeners are replaced on every bind, so a recycled row reports the position it
            // currently shows. The product comes from the tag at tap time, while the callback gets
            // the captured position; both were set in the same bind.
            viewHolder.layoutAddToWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    Product product = getItem(pos);
                    gridViewCallback.addToWishList(position, product);
                }
            });

            // The more icon and the overlay both report the row's position through more.
            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gridViewCallback.more(position);
                }
            });

            viewHolder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gridViewCallback.more(position);
                }
            });

            viewHolder.layoutAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product is fetched when tapped, so it reflects the list at that moment.
                    // Only its campaign id reaches the callback.
                    Product product = getItem(position);
                    gridViewCallback.addToCart(position, product.getCampaignID());
                }
            });

            viewHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product product = getItem(position);
                    // Share receives the same rounded, currency-prefixed offer price text that the
                    // row displays.
                    gridViewCallback.share(position, product.getCampaignID(), String.format("%s%s", rs, String.format("%.0f", product.getOfferPrice())));
                }
            });


            /**
             * If best seller is there then badge will display
             */
            if (product.isBestSeller()) {
                viewHolder.ivBest.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivBest.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_best)
        ImageView ivBest;
        @Bind(R.id.tv_offer_text)
        TextView tvOfferText;
        SimpleDraweeView ivItemImage;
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
