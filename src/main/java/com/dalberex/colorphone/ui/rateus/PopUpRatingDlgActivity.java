/*
 * Builds the rating pop-up from view binding: five star checkboxes, each with its own ripple. A
 * star tap only changes which stars are checked and stops all ripples; the code keeps no rating.
 * The positive button opens the store listing for this package, falling back to the web page, and
 * then finishes.
 */
package com.dalberex.colorphone.ui.rateus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dalberex.colorphone.ui.base.BaseActivity;
import com.skyfishjy.library.RippleBackground;

import app.databinding.PopUpRatingDlgBinding;

/**
 * The rate-us pop-up. Tapping a star checks every star up to it; the positive button opens the
 * app's page in the store and closes the pop-up.
 */
public class PopUpRatingDlgActivity extends BaseActivity {

    private AppCompatCheckBox[] stars;
    private RippleBackground[] ripples;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PopUpRatingDlgBinding binding = PopUpRatingDlgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Stars and ripples share indexes, so star i's ripple is ripples[i]; the loops index both
        // arrays by stars.length, so the arrays must stay the same length.
        stars = new AppCompatCheckBox[]{binding.chkStar1, binding.chkStar2, binding.chkStar3,
                binding.chkStar4, binding.chkStar5};
        ripples = new RippleBackground[]{binding.rippleStar1, binding.rippleStar2,
                binding.rippleStar3, binding.rippleStar4, binding.rippleStar5};

        for (int i = 0; i < stars.length; i++) {
            // A fresh final copy on each pass, so each lambda captures its own 1-based rating.
            final int rating = i + 1;
            stars[i].setOnClickListener(view -> onStarClicked(rating));
            // The stars ripple until one is tapped.
            ripples[i].startRippleAnimation();
        }

        binding.btnPositive.setOnClickListener(this::onPositiveClicked);
    }

    private void onStarClicked(int rating) {
        for (int i = 0; i < stars.length; i++) {
            // For example, rating 3 checks stars 0 to 2 and unchecks 3 and 4, so tapping a lower
            // star also clears the higher ones.
            stars[i].setChecked(i < rating);
            ripples[i].stopRippleAnimation();
        }
    }

    private void onPositiveClicked(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // Runs after either start call returns, so the pop-up closes whichever page opened.
        finish();
    }
}
