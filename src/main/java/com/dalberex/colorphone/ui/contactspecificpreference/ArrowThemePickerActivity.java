/*
 * Hosts the theme list for one contact: the preference passed under "arg_csp" goes to the themes
 * fragment, and the contact's display name fills the title and description. The themes
 * repository's lifecycle observer is bound to this activity, and the close button just finishes
 * it.
 */
package com.dalberex.colorphone.ui.contactspecificpreference;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.databinding.ArrowThemePickerBinding;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.main.ArrowThemesFragment;
import com.nbbcore.contactlog.contacts.NbbContactUtils;

public class ArrowThemePickerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        ArrowThemePickerBinding binding = ArrowThemePickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        ContactSpecificPref csp = intent.getParcelableExtra("arg_csp");

        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, so replacing again would build a second instance.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, ArrowThemesFragment.newInstance(csp))
                    .commit();
        }
        // With no preference, or no contact found for its id, the title and description keep
        // whatever the layout holds.
        if(csp!= null) {
            NbbContactUtils.ContactUriNameRingtone contact = NbbContactUtils.getContactUriNameCustomRingtoneFromId( this,csp.contactId);
            if(contact != null){
                String name = contact.displayName;
                String title = String.format(getString(R.string.choose_a_theme), name);
                String description = String.format(getString(R.string.choose_a_theme_description), name);
                binding.titleText.setText(title);
                binding.descriptionText.setText(description);
            }
        }

        binding.closeButton.setOnClickListener(this::onCloseClick);

        getLifecycle().addObserver(ArrowThemesRepository.getInstance(this).lifecycleObserver);
    }

    private void onCloseClick(View view) {
        finish();
    }
}
