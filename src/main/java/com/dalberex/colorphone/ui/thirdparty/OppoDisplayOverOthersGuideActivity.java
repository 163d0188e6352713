/*
 * Shows a static guide screen from its view binding; its only behaviour is the close button, which
 * finishes the activity and returns to the screen that opened it.
 */
package com.dalberex.colorphone.ui.thirdparty;

import android.os.Bundle;
import android.view.View;

import com.dalberex.colorphone.ui.base.BaseActivity;

import app.databinding.OppoDisplayOverOthersSettingActivityBinding;

/**
 * Guide for Oppo phones: tells the user to allow the app to display over other apps.
 * btnClose closes it.
 */
public class OppoDisplayOverOthersGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OppoDisplayOverOthersSettingActivityBinding binding =
                OppoDisplayOverOthersSettingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnClose.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        // Closing only ends the guide; the display-over-other-apps setting is left to the user.
        finish();
    }
}
