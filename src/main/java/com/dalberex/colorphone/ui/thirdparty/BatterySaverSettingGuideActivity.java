/*
 * Shows a fixed guide layout whose one button starts the system screen where the user can exempt
 * apps from battery optimisation; the choice is left to the user.
 */
package com.dalberex.colorphone.ui.thirdparty;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;

/**
 * Guide for battery savers (MIUI and others) that stop the app between calls: a text and a
 * button that opens the system's battery-optimisation settings.
 */
public class BatterySaverSettingGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_setting_guide_activity);

        findViewById(R.id.btnOpenBatterySettings).setOnClickListener(this::onOpenSettingsClicked);
    }

    private void onOpenSettingsClicked(View view) {
        // The intent names no package, so the system opens its general list of apps rather than
        // this app's own entry.
        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }
}
