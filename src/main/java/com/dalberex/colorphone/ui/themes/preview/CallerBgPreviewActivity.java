/*
 * Shows a full-screen preview of the incoming-call screen: it looks up the theme by its id extra,
 * falls back to the default theme, and hands the theme's video, music and colour settings to a
 * player fragment in the layout's container. The fifth player argument is the inverse of the
 * auto-launch extra.
 */
package com.dalberex.colorphone.ui.themes.preview;

import android.os.Bundle;
import android.view.WindowManager;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;

import app.databinding.CallerBackgroundPreviewBinding;
import defaults.DefaultTheme;
import ui.theme.detail.ThemePlayerFragment;

/**
 * Full-screen preview of the incoming-call screen with the theme of extra "id" (the default theme
 * when it is not found). Opened by the app right after the theme was set (extra
 * "auto_launch_after_theme_set"), it rings with the theme's music; opened by the user it plays
 * muted. Back closes it.
 */
public class CallerBgPreviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CallerBackgroundPreviewBinding binding = CallerBackgroundPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());

        // Only on first creation: after recreation the fragment manager restores the player
        // fragment itself, and replacing it here would restart playback.
        if (savedInstanceState == null) {
            ArrowThemeDownload theme =
                    ArrowThemesRepository.getInstance(this).findTheme(getIntent().getStringExtra("id"));
            if (theme == null) theme = DefaultTheme.getInstance(this).theme;
            boolean autoLaunched = getIntent().getBooleanExtra("auto_launch_after_theme_set", false);
            // A missing extra reads as false, so when the user opens the preview, true goes to the
            // fifth player argument, the same value the in-call preview always passes.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, ThemePlayerFragment.newInstance(theme.videoPath,
                            theme.videoUrl, theme.bgmPath, ThemePlayerFragment.PLAYER_COLOR, !autoLaunched, theme.hasBgm()))
                    .commit();
        }
    }
}
