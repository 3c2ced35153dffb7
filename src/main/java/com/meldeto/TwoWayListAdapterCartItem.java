/*
 * Feeds a list of cart entries into a list view, one row per entry, and sends row actions to an
 * EventsOnCart listener. getView reuses a recycled row through the ViewHolder stored in its tag.
 * It then resets each part that depends on the entry: image, prices, size, quantity, sold-out
 * label, remove and edit actions, the divider line and the free-gift tag. Free-gift entries get a
 * struck-through price and no remove action. They get an edit action only when they have available
 * sizes.
 */
package com.meldeto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.interfaces.EventsOnCart;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.zaldaren.R;

import java.util.ArrayList;

public class TwoWayListAdapterCartItem extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ResponseOutPutCampaign> list;
    /**
     * Currency prefix placed in front of every price shown in a row.
     */
    private String rupees;
    /**
     * textColor is used for the labels of enabled actions, textColorDisable for disabled ones.
     * Both are resolved once in the constructor.
     */
    private int textColor, textColorDisable;
    private EventsOnCart listener;
    private Context context;

    /**
     * The list is kept by reference and may be null. getCount copes with a null list, but getItem
     * would not.
     */
    public TwoWayListAdapterCartItem(Context context, String rupees, ArrayList<ResponseOutPutCampaign> list, EventsOnCart listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.rupees = rupees;
        this.listener = listener;
        textColor = ContextCompat.getColor(context, android.R.color.darker_gray);
        textColorDisable = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not called for it.
        return list != null ? list.size() : 0;
    }

    @Override
    public ResponseOutPutCampaign getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move when entries are inserted or removed.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view. Otherwise the holder is
        // read back from the tag, and every field below must be overwritten to clear the previous
        // entry's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.two_way_view_list_row_cart, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResponseOutPutCampaign item = getItem(position);

        // Builds a new controller on every bind, so a recycled row switches to this entry's image
        // instead of keeping the old request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(item.getSmallImage())
                .setAutoPlayAnimations(true)
                .build();
        holder.ivProductImage.setController(controller);

        // free gifts do not open the product details
        if (!item.isFreeGift()) {
            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.display(item.getCampaigns().getCampID());
                }
            });
        } else {
            // Clears any listener left by a recycled non-gift row, so tapping a gift row does
            // nothing.
            holder.layoutContent.setOnClickListener(null);
        }

        holder.tvProductName.setText(item.getCampaignHeading());

        // Captured as final so the remove listener below reports the id of the entry this row was
        // bound to.
        final int campId = item.getCampaigns().getCampID();

        holder.tvProductCode.setText(String.valueOf(campId));
        // The full price is the unit offer price times the count. For example, offer 499 and count
        // 2 give 998, so an effective price of 899 shows a struck-through 998 next to it. %.0f
        // rounds to a whole number.
        double mrp = item.getOfferPrice() * item.getCampaigns().getCount();
        if (item.getEffectivePrice() < mrp) {
            holder.tvMrp.setText(String.format(" %s%.0f ", rupees, mrp));
            holder.tvMrp.setPaintFlags(holder.tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvMrp.setVisibility(View.VISIBLE);
        } else {
            holder.tvMrp.setVisibility(View.GONE);
        }

        // Prices of zero or less hide the price label.
        if (item.getEffectivePrice() > 0) {
            holder.tvPrice.setText(String.format("%s%.0f", rupees, item.getEffectivePrice()));
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        // Only the first size is shown, so the size list must contain at least one entry.
        String size = item.getCampaigns().getSizeList().get(0).getSize();
        // A null or blank size is shown as "NA".
        if (size == null || size.trim().length() == 0) {
            size = "NA";
        }
        holder.tvSize.setText(size);
        holder.tvQuantity.setText(String.valueOf(item.getCampaigns().getCount()));

        if (item.isSoldOut()) {
            holder.tvOutOfStock.setVisibility(View.VISIBLE);
        } else {
            holder.tvOutOfStock.setVisibility(View.GONE);
        }

        if (item.isFreeGift()) {
            holder.layoutRemove.setVisibility(View.GONE);
            holder.tvFree.setVisibility(View.VISIBLE);
            // Reads back the price text set above, so this must run after the price block. The
            // text is wrapped in spaces and then struck through.
            String price = holder.tvPrice.getText().toString();
            holder.tvPrice.setText(String.format(" %s ", price));
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The remove icon and label switch to their disabled look even though the remove
            // layout is hidden.
            holder.ivRemove.setImageResource(R.mipmap.ic_remove_disable);
            holder.tvRemove.setTextColor(textColorDisable);
        } else {
            holder.layoutRemove.setVisibility(View.VISIBLE);
            holder.tvFree.setVisibility(View.GONE);
            // Clears a strike-through left by a recycled free-gift row; the other paint flags stay.
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Visibility is applied again after the strike-through is removed, using the same rule
            // as the price block.
            holder.tvPrice.setVisibility(item.getEffectivePrice() > 0 ? View.VISIBLE : View.GONE);
            holder.ivRemove.setImageResource(R.mipmap.ic_remove);
            holder.tvRemove.setTextColor(textColor);
            // The listener receives the campaign id, the entry's whole size list and its count.
            holder.layoutRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.remove(campId, item.getCampaigns().getSizeList(), item.getCampaigns().getCount());
                }
            });
        }

        // Edit is offered for entries that are neither sold out nor gifts, and for gifts with at
        // least one available size. For example, a sold-out normal entry hides edit, while a
        // sold-out gift with two sizes shows it.
        if ((!item.isSoldOut() && !item.isFreeGift()) || (item.isFreeGift() && (item.getAvalaibleSize() != null && item.getAvalaibleSize().size() > 0))) {
            holder.ivEdit.setImageResource(R.mipmap.ic_edit);
            holder.layoutEdit.setVisibility(View.VISIBLE);
            holder.tvEdit.setTextColor(textColor);
            holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound, along with the campaign
                    // id.
                    listener.edit(position, item.getCampaigns().getCampID());
                }
            });
        } else {
            holder.ivEdit.setImageResource(R.mipmap.ic_edit_disable);
            holder.tvEdit.setTextColor(textColorDisable);
            holder.layoutEdit.setVisibility(View.GONE);
        }

        // Depends on the visibility set by the remove and edit blocks above. The divider hides
        // only when both actions are gone, as for a gift with no available sizes.
        if (holder.layoutEdit.getVisibility() == View.GONE && holder.layoutRemove.getVisibility() == View.GONE) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // For entries that come with a gift, the leading "+" (span 0 to 1) is shown in dark red
        // and the rest of the tag in black.
        if (item.isHasFreeGift()) {
            holder.tvPlus.setVisibility(View.VISIBLE);
            String plus = "+ FreeGift";
            SpannableString spannableString = new SpannableString(plus);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.holo_red_dark)), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 1, plus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvPlus.setText(spannableString);
        } else {
            holder.tvPlus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views, filled by ButterKnife.bind in the constructor through the
     * matching binder, and kept in the row's tag for reuse.
     */
    static class ViewHolder {
        @Bind(R.id.layout_content)
        LinearLayout layoutContent;
        @Bind(R.id.iv_product_image)
        SimpleDraweeView ivProductImage;
        @Bind(R.id.tv_product_name)
        TextView tvProductName;
        @Bind(R.id.tv_product_code)
        TextView tvProductCode;
        @Bind(R.id.tv_size)
        TextView tvSize;
        @Bind(R.id.tv_quantity)
        TextView tvQuantity;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_mrp)
        TextView tvMrp;
        @Bind(R.id.tv_free)
        TextView tvFree;
        @Bind(R.id.tv_out_of_stock)
        TextView tvOutOfStock;
        @Bind(R.id.layout_remove)
        LinearLayout layoutRemove;
        @Bind(R.id.iv_remove)
        ImageView ivRemove;
        @Bind(R.id.tv_remove)
        TextView tvRemove;
        @Bind(R.id.layout_edit)
        LinearLayout layoutEdit;
        @Bind(R.id.iv_edit)
        ImageView ivEdit;
        @Bind(R.id.tv_edit)
        TextView tvEdit;
        @Bind(R.id.view_line)
        View line;
        @Bind(R.id.tv_plus)
        TextView tvPlus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
