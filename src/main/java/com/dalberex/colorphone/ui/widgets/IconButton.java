/*
 * An image button that adds no behaviour of its own; its three constructors only pass through to
 * AppCompatImageButton, so its look and actions come from layout attributes and from callers.
 */
package com.dalberex.colorphone.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A round image button: the dialpad's call and delete buttons, the main dialpad button and the
 * close and action buttons of the bottom dialogs.
 */
public class IconButton extends AppCompatImageButton {
    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
