/*
 * Shows a full-screen preview of the in-call screen: the theme is looked up by its id extra, with
 * the default theme as fallback, and its video, music and colour settings go to a player fragment
 * in the layout's container. The fifth player argument is always true, the value the caller
 * preview passes only when the user opens it.
 */
package com.dalberex.colorphone.ui.themes.preview;

import android.os.Bundle;
import android.view.WindowManager;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;

import app.databinding.InCallBackgroundPreviewBinding;
import defaults.DefaultTheme;
import ui.theme.detail.ThemePlayerFragment;

/**
 * Full-screen preview of the in-call screen with the theme of extra "id" (the default theme when
 * it is not found). The call is answered there, so the theme plays muted. Back closes it.
 */
public class InCallBgPreviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar for the whole preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InCallBackgroundPreviewBinding binding = InCallBackgroundPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backToPreviousButton.setOnClickListener(v -> finish());

        // The player fragment is created only on first launch; after recreation the fragment
        // manager has already restored it.
        if (savedInstanceState == null) {
            ArrowThemeDownload theme =
                    ArrowThemesRepository.getInstance(this).findTheme(getIntent().getStringExtra("id"));
            if (theme == null) theme = DefaultTheme.getInstance(this).theme;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, ThemePlayerFragment.newInstance(theme.videoPath,
                            theme.videoUrl, theme.bgmPath, ThemePlayerFragment.PLAYER_COLOR, true, theme.hasBgm()))
                    .commit();
        }
    }
}
