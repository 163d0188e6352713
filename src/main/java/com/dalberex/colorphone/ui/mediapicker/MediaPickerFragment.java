/*
 * Shows a three-column grid of media files from the external MediaStore, filtered by the type
 * flags passed to newInstance. loadMedia queries on a new background thread and posts the list to
 * the main thread, where it replaces mediaItems. Taps add items to or remove them from
 * selectedItems, whose list order is both the badge number and the order handed on. The Next
 * button is enabled, and shows a count, only while something is picked; back first clears the
 * picks.
 */
package com.dalberex.colorphone.ui.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalberex.colorphone.R;
import com.nbbcore.util.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listeners.OnMediaSelectedListener;

/**
 * A grid of the phone's photos and/or videos, newest first. Taps pick and unpick items (a badge
 * shows the order); Next hands the picked items, in that order, to the host activity's
 * OnMediaSelectedListener.
 */
public class MediaPickerFragment extends Fragment {
    /**
     * Bit flags that combine: 1 + 2 = 3 asks for both photos and videos.
     */
    public static final int MEDIA_PHOTO = 1;
    public static final int MEDIA_VIDEO = 2;
    private static final String ARG_MEDIA_TYPES = "media_types";

    /**
     * Read by the adapter on the main thread, and replaced only inside the runnable posted to it,
     * never from the loader thread.
     */
    private final List<MediaStoreUtils.PhotoVideoItem> mediaItems = new ArrayList<>();
    /**
     * Insertion order is the pick order; index 0 shows as badge 1.
     */
    private final ArrayList<MediaStoreUtils.PhotoVideoItem> selectedItems = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private MediaAdapter adapter;
    private TextView txtEmpty;
    private Button btnNext;

    /** mediaTypes: MEDIA_PHOTO, MEDIA_VIDEO or both added together. */
    public static MediaPickerFragment newInstance(int mediaTypes) {
        MediaPickerFragment fragment = new MediaPickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MEDIA_TYPES, mediaTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_picker_fragment, container, false);
        RecyclerView rvMedia = view.findViewById(R.id.rvMedia);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        btnNext = view.findViewById(R.id.btnNext);
        adapter = new MediaAdapter();
        rvMedia.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        rvMedia.setAdapter(adapter);
        btnNext.setOnClickListener(v -> onNextClick());
        // The application context is passed, so the loader thread does not hold the activity while
        // it queries.
        loadMedia(requireContext().getApplicationContext());
        return view;
    }

    /** Back first drops the picks; with none it is left to the activity. */
    public boolean handleBackPressed() {
        if (selectedItems.isEmpty()) {
            return false;
        }
        selectedItems.clear();
        adapter.notifyDataSetChanged();
        updateNextButton();
        return true;
    }

    private void onNextClick() {
        // Does nothing when nothing is picked or the host does not implement the listener. The
        // listener gets a copy, so later toggles do not change the list it received.
        if (selectedItems.isEmpty() || !(getActivity() instanceof OnMediaSelectedListener)) {
            return;
        }
        ((OnMediaSelectedListener) getActivity()).onMediaSelected(new ArrayList<>(selectedItems));
    }

    private void loadMedia(Context context) {
        // Without arguments, both photos and videos are loaded.
        int mediaTypes = getArguments() == null ? MEDIA_PHOTO + MEDIA_VIDEO : getArguments().getInt(ARG_MEDIA_TYPES);
        new Thread(() -> {
            List<MediaStoreUtils.PhotoVideoItem> items = queryMedia(context, mediaTypes);
            uiHandler.post(() -> {
                // The fragment may have been detached while the query ran; then its views and
                // adapter are left untouched.
                if (!isAdded()) return;
                mediaItems.clear();
                mediaItems.addAll(items);
                adapter.notifyDataSetChanged();
                // The empty text shows alike for a refused permission, a missing provider or no
                // matching files.
                txtEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }, "MediaPicker").start();
    }

    private static List<MediaStoreUtils.PhotoVideoItem> queryMedia(Context context, int mediaTypes) {
        List<MediaStoreUtils.PhotoVideoItem> items = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // For example, mediaTypes 3 adds both type codes, giving media_type IN (?,?); 0 adds none
        // and returns an empty list without querying.
        if ((mediaTypes & MEDIA_PHOTO) != 0) types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if ((mediaTypes & MEDIA_VIDEO) != 0) types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        if (types.isEmpty()) return items;
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?");
        for (int i = 1; i < types.size(); i++) selection.append(",?");
        selection.append(")");
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE};
        // try-with-resources closes the cursor; a null cursor returns the still empty list.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection.toString(),
                types.toArray(new String[0]), MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) return items;
            while (cursor.moveToNext()) {
                // Column 0 is the file path and column 1 the media type. The selection admits only
                // images and videos, so anything that is not an image is a video.
                items.add(new MediaStoreUtils.PhotoVideoItem(cursor.getString(0),
                        cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            }
        } catch (RuntimeException e) {
            // A refused permission or a missing provider leaves the grid empty.
        }
        return items;
    }

    private void toggle(MediaStoreUtils.PhotoVideoItem item) {
        // When remove finds nothing, the item is appended, so its badge number is one more than
        // the number of picks before it.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        // The whole grid is rebound, because removing one pick renumbers every badge after it:
        // with picks A, B, C, removing B makes C show 2.
        adapter.notifyDataSetChanged();
        updateNextButton();
    }

    private void updateNextButton() {
        btnNext.setEnabled(!selectedItems.isEmpty());
        // The count form is used once anything is picked; for example, three picks pass 3 to
        // picker_next_count.
        btnNext.setText(selectedItems.isEmpty() ? getString(R.string.picker_next)
                : getString(R.string.picker_next_count, selectedItems.size()));
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {
        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_picker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
            MediaStoreUtils.PhotoVideoItem item = mediaItems.get(position);
            // Glide is tied to the fragment, so loads follow the fragment's lifecycle.
            Glide.with(MediaPickerFragment.this).load(new File(item.filePath)).centerCrop().into(holder.imgMedia);
            holder.imgVideoMark.setVisibility(item.isPhoto ? View.GONE : View.VISIBLE);
            int order = selectedItems.indexOf(item);
            holder.txtSelectedOrder.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            // The text is set even when the badge is hidden: an order of -1 gives "0", but the
            // view is gone.
            holder.txtSelectedOrder.setText(String.valueOf(order + 1));
            // The listener is rebound on every bind, because holders are recycled for other items.
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgMedia;
        final ImageView imgVideoMark;
        final TextView txtSelectedOrder;

        MediaViewHolder(View itemView) {
            super(itemView);
            imgMedia = itemView.findViewById(R.id.imgMedia);
            imgVideoMark = itemView.findViewById(R.id.imgVideoMark);
            txtSelectedOrder = itemView.findViewById(R.id.txtSelectedOrder);
        }
    }
}
