package com.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's action button, used in layouts by its class name.
 */
public class RippleButton extends Button {

    public RippleButton(Context context) {
        super(context);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
