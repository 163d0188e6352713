/*
 * Bottom sheet that lists ringtone choices for a theme and reports the pick through NbbEvent2.
 * show hands the work to NbbUtils.runWhenActive, which adds the dialog under a fixed tag unless
 * one is already there; onCreateDialog builds the list from the theme's music file and from the
 * ringtone rows of MediaStore's internal and external audio collections. A tap stores the choice
 * and dismisses, and onDismiss publishes chosenRingtone under eventId, so every way of closing
 * sends a result.
 */
package dialog;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet where the user picks the ringtone that goes with a theme before it is applied: the
 * theme's own music when it has a music file, or one of the phone's ringtones. On dismiss it
 * publishes the choice as a String under the caller's event id: the music file's path or the
 * ringtone's content uri, "" when closed without a choice.
 */
public class RingtoneSetDialog extends BottomSheetDialogFragment {
    /**
     * Used both to add the sheet and to find one that is already added.
     */
    private static final String TAG = "RingtoneSetDialogFragment";

    /**
     * Set in onCreateDialog; onDismiss publishes under it.
     */
    private String eventId;
    /**
     * Stays "" when the sheet closes by the cancel button, back or a swipe, and that empty string
     * is what gets published.
     */
    private String chosenRingtone = "";

    /**
     * One row of the list: the title shown and the value published when it is picked, a file path
     * or a content uri string.
     */
    private static class Choice {
        final String title;
        final String ringtone;

        Choice(String title, String ringtone) {
            this.title = title;
            this.ringtone = ringtone;
        }
    }

    private class ChoiceAdapter extends RecyclerView.Adapter<ChoiceViewHolder> {
        private final List<Choice> choices;

        ChoiceAdapter(List<Choice> choices) {
            this.choices = choices;
        }

        @NonNull
        @Override
        public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ringtone_set_item, parent, false);
            return new ChoiceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
            Choice choice = choices.get(position);
            holder.titleText.setText(choice.title);
            // The listener captures the bound Choice, so a recycled holder gets a new listener on
            // every bind.
            holder.itemView.setOnClickListener(v -> onChoiceClicked(choice));
        }

        @Override
        public int getItemCount() {
            return choices.size();
        }
    }

    private static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtRingtoneTitle);
        }
    }

    public static void show(FragmentManager fm, LifecycleOwner owner, String eventId, String themeId) {
        NbbUtils.runWhenActive(owner, () -> showIfAbsent(fm, eventId, themeId));
    }

    private static void showIfAbsent(FragmentManager fm, String eventId, String themeId) {
        // The tag check keeps a repeated call from stacking a second sheet.
        if (fm.findFragmentByTag(TAG) == null) {
            Bundle args = new Bundle();
            args.putString("event_id", eventId);
            args.putString("theme_id", themeId);
            RingtoneSetDialog dialog = new RingtoneSetDialog();
            dialog.setArguments(args);
            dialog.show(fm, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are set after construction and survive recreation, so reading them here
        // restores eventId for a recreated sheet too.
        eventId = requireArguments().getString("event_id");
        String themeId = requireArguments().getString("theme_id");
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.dialog_ringtone_set);
        View layout = dialog.findViewById(R.id.dialog_container);
        RecyclerView recyclerRingtones = layout.findViewById(R.id.recyclerRingtones);
        MaterialButton btnCancel = layout.findViewById(R.id.btnCancel);

        List<Choice> choices = new ArrayList<>();
        // List order: the theme's music first when present, then built-in ringtones, then those on
        // shared storage, each group sorted by title by its query.
        addThemeMusic(themeId, choices);
        addPhoneRingtones(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, choices);
        addPhoneRingtones(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, choices);
        recyclerRingtones.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerRingtones.setAdapter(new ChoiceAdapter(choices));
        btnCancel.setOnClickListener(v -> dismiss());
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every way the sheet closes, so whoever waits on eventId gets a value even when
        // nothing was picked.
        NbbEvent2.getInstance().setEvent(eventId, chosenRingtone);
    }

    private void onChoiceClicked(Choice choice) {
        // Set before dismiss(), because onDismiss publishes it.
        chosenRingtone = choice.ringtone;
        dismiss();
    }

    private void addThemeMusic(String themeId, List<Choice> choices) {
        ArrowThemeDownload theme = ArrowThemesRepository.getInstance(requireContext()).findTheme(themeId);
        // The empty check comes first, so an unset bgmPath is never turned into a File; a path
        // whose file is gone is also left out.
        if (theme != null && !theme.bgmPath.isEmpty() && new File(theme.bgmPath).isFile()) {
            choices.add(new Choice(getString(R.string.ringtone_theme_music), theme.bgmPath));
        }
    }

    private void addPhoneRingtones(Uri collection, List<Choice> choices) {
        Context context = requireContext();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        // The selection keeps only rows flagged as ringtones; try-with-resources closes the cursor
        // even when reading a row fails.
        try (Cursor cursor = context.getContentResolver().query(collection, projection,
                MediaStore.Audio.Media.IS_RINGTONE + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // ContentResolver.query can return null; that collection then adds no rows.
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                // Index 0 is _ID and 1 is TITLE from the projection; id 42 gives the collection
                // uri followed by /42, which is the string published on a pick.
                Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                choices.add(new Choice(cursor.getString(1), uri.toString()));
            }
        }
    }
}
