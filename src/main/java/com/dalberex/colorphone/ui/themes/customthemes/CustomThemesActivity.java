/*
 * Activity that lists the user's custom themes. On first creation it puts a CustomThemesFragment,
 * given the optional "arg_csp" contact preference, into its container. The back button finishes
 * the activity, and the billing observer follows its lifecycle. App-open ads are blocked from
 * onStart to onStop.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.nbbcore.ads.NbbAppOpenAd;
import com.nbbcore.billing.NbbBilling;

import app.databinding.CustomThemesBinding;

public class CustomThemesActivity extends BaseActivity {

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomThemesBinding binding =
                CustomThemesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Null when the list was not opened for a particular contact; the fragment then shows edit
        // buttons.
        ContactSpecificPref cp = getIntent().getParcelableExtra("arg_csp");



        // Only a first creation adds the fragment; after recreation the restored one stays.
        if (savedInstanceState == null) {
            Fragment fragment = CustomThemesFragment.newInstance(cp);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.customThemesContainer, fragment)
                    .commit();
        }

        binding.backButton.setOnClickListener(this::onCloseClicked);

        getLifecycle().addObserver(
                NbbBilling.getInstance(this).billingFragmentViewLifecycleObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Blocks app-open ads under this activity's key while it is visible.
        NbbAppOpenAd.setAdPermittedToShow("CustomThemesActivity", false);
    }

    @Override
    public void onStop() {
        // Re-allows the ads before the superclass stops, matching the block in onStart.
        NbbAppOpenAd.setAdPermittedToShow("CustomThemesActivity", true);
        super.onStop();
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
