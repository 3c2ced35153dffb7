/*
 * Adapts a list of search results into grid cells that show the product image, price,
 * struck-through second price, discount badge, offer label and status markers, and route taps on
 * the cell's action areas to a GridViewCallback. getView inflates grid_row only when no recycled
 * view is given, sizes the image and panels from the grid width, screen width and column count,
 * and stores the holder in the view's tag. Every later call refills each per-item view and sets
 * its visibility in both directions, so a recycled cell never keeps the state of the product it
 * showed before. Click listeners are replaced on each bind and capture that bind's position.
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
import com.ralvivik.solr.SearchResponse;
import com.zaldaren.R;

import java.util.ArrayList;

public class SearchGridViewAdapter extends BaseAdapter {
    /**
     * Wishlist heart images: the filled one marks a product that is in the wishlist of a logged-in
     * user; the other is used in every other case.
     */
    private int selectedFavIconId = R.mipmap.ic_favorite_orange;
    private int unSelectedFavIconId = R.mipmap.ic_favorite_not;
    private Context context;
    private ArrayList<SearchResponse> list;
    /**
     * Used only when a new row is inflated, to size the image and panels; changing them later does
     * not resize rows that are already recycled.
     */
    private int gridWidth, columns, screenWidth;
    private GridViewCallback gridViewCallback;
    /**
     * Currency prefix read once in the constructor and placed before every price shown or shared.
     */
    private String rs;

    public SearchGridViewAdapter(Context context, ArrayList<SearchResponse> list, int screenWidth, int gridWidth,
                                 int columns, GridViewCallback gridViewCallback) {
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
        this.gridWidth = gridWidth;
        this.columns = columns;
        this.gridViewCallback = gridViewCallback;
        rs = context.getResources().getString(R.string.Rs);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never reached; getItem itself
        // assumes a non-null list and a position in range.
        return list != null ? list.size() : 0;
    }

    @Override
    public SearchResponse getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_row, parent, false);
            holder = new ViewHolder(convertView);
            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_image);
            // Integer division, then a fixed aspect ratio: gridWidth 1080 and 2 columns give width
            // 540 and height (int)(540 * 1.434) = 774; one column gives 1080 by (int)(1080 * 1.2)
            // = 1296.
            holder.ivItemImage.getLayoutParams().width = gridWidth / columns;
            if (columns == 1) {
                holder.ivItemImage.getLayoutParams().height = (int) ((gridWidth / columns) * 1.2f);
            } else {
                holder.ivItemImage.getLayoutParams().height = (int) ((gridWidth / columns) * 1.434f);
            }

            // The more panel takes its width from the screen width but its height from the grid
            // width, matching the image height.
            holder.layoutMore.getLayoutParams().width = screenWidth / columns;
            if (columns == 1) {
                holder.layoutMore.getLayoutParams().height = (int) ((gridWidth / columns) * 1.2f);
            } else {
                holder.layoutMore.getLayoutParams().height = (int) ((gridWidth / columns) * 1.434f);
            }

            holder.layoutBottom.getLayoutParams().width = screenWidth / columns;


            // An alpha of 180 out of 255 leaves the overlay background about 70% opaque.
            holder.overlay.getBackground().setAlpha(180);

            //offer_text
            holder.tvOfferText = (TextView) convertView.findViewById(R.id.tv_offer_text);
            holder.tvOfferText.getBackground().setAlpha(180);

            // The strike-through flag is ORed in so that the other paint flags stay set.
            holder.tvMrp.setPaintFlags(holder.tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling the cell is printed and swallowed; the cell is then returned
        // partly filled, keeping whatever it showed before for the steps not reached.
        try {
            final SearchResponse product = getItem(position);

            String url = product.getImageUrl();

            // The null check keeps replace from being called on a missing URL; replace swaps every
            // occurrence of the marker.
            if (columns == 1 && url != null) {
                url = url.replace("_small", "_ypxl_1"); // larger image for single column
            }

            Debugger.i("ImageUrl", url);

            // A new controller is built on each bind so that the recycled image view loads this
            // product's URL; animated images start playing on their own.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .build();
            holder.ivItemImage.setController(controller);

            if (product.isSizeLessProduct()) {
                holder.layoutAddToCart.setVisibility(View.VISIBLE);
            } else {
                holder.layoutAddToCart.setVisibility(View.GONE);
            }

            if (product.isShowMore()) {
                holder.layoutMore.setVisibility(View.VISIBLE);
            } else {
                holder.layoutMore.setVisibility(View.GONE);
            }

            // %d prints the price as a whole number after the prefix, for example rs followed by
            // 499.
            holder.tvOfferPrice.setText(String.format("%s%d", rs, product.getPrice()));
            // The second price appears only when it differs from the main price; it shows
            // getSalePrice with the strike-through set at inflation.
            if (product.getPrice() != product.getSalePrice()) {
                holder.tvMrp.setVisibility(View.VISIBLE);
                holder.tvMrp.setText(String.format(" %s%d", rs, product.getSalePrice()));
            } else {
                holder.tvMrp.setVisibility(View.GONE);
            }

            String proMsg = product.getPromotionalMsg();
            // A message that is null, empty or only whitespace hides the offer label. Only the
            // "&amp;" entity is turned back into "&".
            if (proMsg == null || proMsg.trim().equals("")) {
                holder.tvOfferText.setVisibility(View.GONE);
            } else {
                holder.tvOfferText.setVisibility(View.VISIBLE);
                proMsg = proMsg.replace("&amp;", "&");
                holder.tvOfferText.setText(proMsg);
            }

            // The percentage is (salePrice - price) / salePrice * 100, so a sale price of 1000 and
            // a price of 750 give 25 and show "25% Off". A sale price of zero skips the division
            // and leaves 0, and zero or negative results hide the badge.
            if (product.isShowDiscount()) {
                double discountPercentage = 0;
                if (product.getSalePrice() != 0) {
                    double discount = product.getSalePrice() - product.getPrice();
                    discountPercentage = (discount / product.getSalePrice()) * 100;
                }

                if (discountPercentage > 0) {
                    holder.tvDiscountPercentage.setVisibility(View.VISIBLE);
                    holder.tvDiscountPercentage.setText(String.format("%s%% Off", String.format("%.0f", discountPercentage)));
                } else {
                    holder.tvDiscountPercentage.setVisibility(View.GONE);
                }

                // The badge is also hidden when the visible second price text, trimmed, is longer
                // than four characters; that length counts the rs prefix together with the digits
                // of the sale price.
                if (holder.tvMrp.getVisibility() == View.VISIBLE && holder.tvMrp.getText().toString().trim().length() > 4) {
                    holder.tvDiscountPercentage.setVisibility(View.GONE);
                }
            } else {
                holder.tvDiscountPercentage.setVisibility(View.GONE);
            }


            if (product.isNew()) {
                holder.ivNewArrivalStrip.setVisibility(View.VISIBLE);
            } else {
                holder.ivNewArrivalStrip.setVisibility(View.GONE);
            }

            /*Add to wishlist */
            holder.layoutAddToWishlist.setTag(position);

            // Being in the wishlist counts only for a logged-in user; otherwise the empty heart is
            // shown.
            if (product.isInWishList() && Utils.isLoggedInUser) {
                holder.ivFavorite.setImageResource(selectedFavIconId);
            } else {
                holder.ivFavorite.setImageResource(unSelectedFavIconId);
            }

            holder.layoutAddToWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = (int) v.getTag();

                    // The tapped item is copied into a Product: the sale price becomes the market
                    // price and the price becomes the offer price.
                    SearchResponse searchProduct = getItem(pos); // product

                    Product product = new Product();
                    product.setCampaignID(searchProduct.getProductId());
                    product.setCampaignName(searchProduct.getName());
                    product.setImageURL(searchProduct.getImageUrl());
                    product.setMarketPrice(searchProduct.getSalePrice());
                    product.setOfferPrice(searchProduct.getPrice());

                    gridViewCallback.addToWishList(position, product);
                }
            });


            // A tap on the more icon and a tap on the overlay make the same more(position) call.
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridViewCallback.more(position);
                }
            });


            holder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridViewCallback.more(position);
                }
            });


            holder.layoutAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched again at click time, and only its product id reaches the
                    // callback.
                    SearchResponse searchProduct = getItem(position); // product
                    gridViewCallback.addToCart(position, searchProduct.getProductId());
                }
            });

            holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResponse searchProduct = getItem(position); // product
                    // The shared price string is formatted the same way as the visible offer
                    // price, using the product captured when this cell was bound.
                    gridViewCallback.share(position, searchProduct.getProductId(), String.format("%s%d", rs, product.getPrice()));
                }
            });


            if (product.isBestSeller()) {
                holder.ivBest.setVisibility(View.VISIBLE);
            }else{
                holder.ivBest.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_best)
        ImageView ivBest;
        SimpleDraweeView ivItemImage;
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

        ViewHolder(View view) {
            // Must run before getView touches any bound field, since getView sizes and styles
            // those views right after construction.
            ButterKnife.bind(this, view);
        }
    }
}
