/*
 * Full-screen, title-less activity that previews one custom theme. On first creation it puts a
 * ThemeSelectionFragment, built from the intent's "id" and optional "arg_csp" contact preference,
 * into the fragment container. It also wires the back button to finish the activity and attaches
 * the billing observer to its lifecycle.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.log.NbbLog;

import app.databinding.CustomThemeBinding;

public class CustomIndividualThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        CustomThemeBinding binding = CustomThemeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        NbbLog.i("CustomIndividualThemeActivity", "onCreated Called");


        // May be null: openThemePreview adds "arg_csp" only in the contact-specific flow.
        ContactSpecificPref cp = getIntent().getParcelableExtra("arg_csp");

        // On recreation the fragment manager restores the earlier fragment, so only a first
        // creation adds one; replacing it again would throw away the restored state.
        boolean create = savedInstanceState == null;
        // Null when the extra is absent; it is passed to the fragment unchecked.
        String id = getIntent().getStringExtra("id");

        if (create) {
            Fragment f = ThemeSelectionFragment.newInstance(id, cp);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, f)
                    .commit();
        }

        binding.backToMainButton.setOnClickListener(this::onCloseClicked);

        // Adds the billing library's observer to this activity's lifecycle, so it follows the
        // activity's start, stop and destroy events.
        getLifecycle().addObserver(
                NbbBilling.getInstance(this).billingFragmentViewLifecycleObserver);
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
