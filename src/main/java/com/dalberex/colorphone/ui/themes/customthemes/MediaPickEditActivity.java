/*
 * First step in making a custom theme: shows a MediaPickerFragment for photos and videos. When the
 * picker reports a selection through OnMediaSelectedListener, it opens ThemeEditorActivity2 with
 * the items under "selected_items" and then finishes. Any "arg_csp" contact preference from its
 * own intent is passed on to the editor.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.mediapicker.MediaPickerFragment;
import com.nbbcore.util.MediaStoreUtils;

import app.databinding.MediaPickerBinding;
import listeners.OnMediaSelectedListener;

import java.util.ArrayList;

public class MediaPickEditActivity extends BaseActivity implements OnMediaSelectedListener {
    /**
     * Set in onCreate before any other use.
     */
    MediaPickerBinding binding;


    /**
     * Null when the flow was not started for a contact; it is then left out of the editor intent.
     */
    ContactSpecificPref contactSpecificPref;

    @Override
    public void onBackPressed() {
        Fragment f =
                getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The picker gets the back press first; only if handleBackPressed returns false does the
        // default back behaviour run.
        if (f instanceof MediaPickerFragment && ((MediaPickerFragment) f).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MediaPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        contactSpecificPref = getIntent().getParcelableExtra("arg_csp");

        // After recreation the restored picker fragment is kept, so a new one is added only on
        // first creation.
        boolean firstCreate = savedInstanceState == null;

        if (firstCreate) {
            // The media type passed is the sum of the photo and video constants, asking the picker
            // to offer both kinds.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, MediaPickerFragment.newInstance(MediaPickerFragment.MEDIA_PHOTO + MediaPickerFragment.MEDIA_VIDEO))
                    .commit();
        }



    }

    @Override
    public void onMediaSelected(ArrayList<MediaStoreUtils.PhotoVideoItem> mediaArrayList) {

        Intent intent = new Intent(this, ThemeEditorActivity2.class);
        // The selected items travel as a parcelable list, so the editor receives the whole
        // selection at once.
        intent.putParcelableArrayListExtra("selected_items",mediaArrayList);
        if (contactSpecificPref != null) {
            intent.putExtra("arg_csp", contactSpecificPref);
        }
        startActivity(intent);
        // Finishing removes this picker from the back stack, so leaving the editor returns to
        // whatever started this activity.
        finish();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
