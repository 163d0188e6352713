/*
 * Shows the ringtones of one category: once the base list screen is set up, it fills the title and
 * the optional thumbnail from the intent, then watches the repository's map from category id to
 * ringtone array and shows this category's entry each time the map changes.
 */
package com.dalberex.colorphone.ui.ringtones;

import android.os.Bundle;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import model.RingtoneItem;

/**
 * The ringtones of one category. Extras: "category_id" (one of
 * NbbRingtoneRepository.CATEGORY_IDS), "category_name", "thumb_res_id" (its drawable).
 */
public class RingtonesByCategoryActivity extends RingtoneListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String categoryId = getIntent().getStringExtra("category_id");
        titleText.setText(getIntent().getStringExtra("category_name"));
        int thumbResId = getIntent().getIntExtra("thumb_res_id", 0);
        if (thumbResId != 0) {
            thumbImage.setImageResource(thumbResId);
            thumbImage.setVisibility(View.VISIBLE);
        }

        repository.getCategoryRingtonesLiveData().observe(this, map -> {
            // An id with no entry in the map shows an empty list instead of passing null on.
            RingtoneItem[] items = map.get(categoryId);
            showRingtones(items == null ? Collections.emptyList() : Arrays.asList(items));
        });
    }
}
