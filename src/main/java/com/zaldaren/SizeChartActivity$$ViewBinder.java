/*
 * Links SizeChartActivity to its layout: bind finds the heading text, the chart image and the
 * sizes container by id, casts each into the matching field of the target, and hooks the close
 * button to its click method. Each lookup uses findRequiredView, so the layout must hold every one
 * of these ids. unbind undoes the field part only.
 */
package com.zaldaren;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

public class SizeChartActivity$$ViewBinder<T extends SizeChartActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_heading, "field 'tvHeading'");
        target.tvHeading = finder.castView(view, R.id.tv_heading, "field 'tvHeading'");
        view = finder.findRequiredView(source, R.id.iv_size_chart, "field 'ivSizeChart'");
        target.ivSizeChart = finder.castView(view, R.id.iv_size_chart, "field 'ivSizeChart'");
        view = finder.findRequiredView(source, R.id.layout_sizes, "field 'layoutSizes'");
        target.layoutSizes = finder.castView(view, R.id.layout_sizes, "field 'layoutSizes'");
        // The close button is looked up only to attach a listener and is not stored in a field;
        // DebouncingOnClickListener passes the click on to target.onCloseClick through doClick.
        view = finder.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onCloseClick(p0);
            }
        });
    }

    /**
     * Only the three bound fields are set to null; the click listener stays attached to the close
     * view.
     */
    @Override public void unbind(T target) {
        target.tvHeading = null;
        target.ivSizeChart = null;
        target.layoutSizes = null;
    }
}
