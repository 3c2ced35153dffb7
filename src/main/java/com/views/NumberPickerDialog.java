/*
 * Puts an inflated NumberPicker layout into an AlertDialog.Builder and creates the dialog once, in
 * the constructor. show() displays and returns that same dialog. The "done" button passes the
 * picker's current value to the registered listener, if one is set. setMinMax sets the range and
 * turns on wrap-around.
 */
package com.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zaldaren.R;

/**
 * One number picker dialog.
 */
public class NumberPickerDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    // widget.
    private NumberPicker picker;
    /**
     * Created once in setUp. show() reuses it instead of building a new dialog on each call.
     */
    private AlertDialog alertDialog;

    // listener.
    private OnNumberSelectedListener listener;

    public NumberPickerDialog(Context context, int title) {
        super(context);

        this.setUp(title);
    }

    private void setUp(int title) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_number_picker_dialog, null);
        this.picker = (NumberPicker)view.findViewById(R.id.number_picker);

        // config builder.
        this.setTitle(title);
        this.setView(view);
        this.setPositiveButton(R.string.done, this);
        this.alertDialog = this.create();

        // This has to run after create(), because the window only exists on the built dialog.
        this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.transition;
    }

    public void setMinMax(int min, int max) {
        if (this.picker != null) {
            this.picker.setMinValue(min);
            this.picker.setMaxValue(max);
            this.picker.setWrapSelectorWheel(true);
        }
    }

    public void setNumberSelectedListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public AlertDialog show() {
        if (this.alertDialog != null) {
            this.alertDialog.show();
        }

        return this.alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is registered with this listener. Nothing is reported when no
        // listener is set.
        if (this.picker != null && this.listener != null) {
            this.listener.onSelected(picker.getValue());
        }
    }

    public interface OnNumberSelectedListener {
        void onSelected(int number);
    }
}
