/*
 * Wraps an edit text so that one listener hears every change to its text. Each constructor
 * registers one internal text watcher after the superclass has set up the view, and that watcher
 * forwards the new text as a String to whatever listener is set at that moment. The listener can
 * therefore be set or replaced at any time after construction.
 */
package com.dalberex.colorphone.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The number field of the dialpad. It takes the keys' presses through onKeyDown and reports
 * every change of its text to one listener.
 */
public class DialpadEditText extends AppCompatEditText {
    /**
     * Null until set; changes made while it is null are not replayed later.
     */
    private OnTextChangedListener onTextChangedListener;

    public DialpadEditText(Context context) {
        super(context);
        watchText();
    }

    public DialpadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchText();
    }

    public DialpadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watchText();
    }

    private void watchText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting null through setOnTextChangedListener stops the reports without removing
                // the watcher.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
