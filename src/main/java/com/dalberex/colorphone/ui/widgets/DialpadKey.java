/*
 * A text view used as one dialpad key, carrying a KeyEvent key code that is read once from its
 * layout attributes during construction and handed back by getKeyCode.
 */
package com.dalberex.colorphone.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalberex.colorphone.R;

/**
 * One dialpad key. Its KeyEvent key code comes from the layout attribute dialpadKeyCode
 * (key0..key9, star, pound); a key without it reports KEYCODE_UNKNOWN.
 */
public class DialpadKey extends AppCompatTextView {
    private int keyCode = KeyEvent.KEYCODE_UNKNOWN;

    /**
     * Built from code with no attributes, so the key keeps KEYCODE_UNKNOWN.
     */
    public DialpadKey(Context context) {
        super(context);
    }

    public DialpadKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        readKeyCode(context, attrs);
    }

    public DialpadKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readKeyCode(context, attrs);
    }

    private void readKeyCode(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialpadKey);
        try {
            keyCode = a.getInt(R.styleable.DialpadKey_dialpadKeyCode, KeyEvent.KEYCODE_UNKNOWN);
        } finally {
            // Recycled in finally, so the TypedArray goes back even when reading the attribute
            // throws.
            a.recycle();
        }
    }

    public int getKeyCode() {
        return keyCode;
    }
}
