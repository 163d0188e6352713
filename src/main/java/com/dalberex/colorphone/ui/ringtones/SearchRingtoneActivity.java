/*
 * Turns the base ringtone list into a live search: the title is swapped for the search box, every
 * keystroke hands the box's full text to the repository as the query, and each new result list the
 * repository publishes is shown.
 */
package com.dalberex.colorphone.ui.ringtones;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Ringtones whose title holds the typed word; every ringtone while the box is empty.
 */
public class SearchRingtoneActivity extends RingtoneListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setVisibility(View.GONE);
        searchText.setVisibility(View.VISIBLE);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                repository.setSearchQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        repository.getSearchResults().observe(this, this::showRingtones);
        // Sets the query once from the box's current text, so results appear before the first
        // keystroke.
        repository.setSearchQuery(searchText.getText().toString());
    }
}
