/*
 * Hosts NbbBillingFragment in its container and finishes when the close button is tapped.
 */
package com.dalberex.colorphone.ui.billing;

import android.os.Bundle;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;

import app.databinding.NbbBillingActivityBinding;

/**
 * The billing screen: the store's products in NbbBillingFragment. Close ends it.
 */
public class NbbBillingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NbbBillingActivityBinding binding = NbbBillingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.closeButton.setOnClickListener(v -> finish());

        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nbbBillingFragmentContainer, new NbbBillingFragment())
                    .commit();
        }
    }
}
