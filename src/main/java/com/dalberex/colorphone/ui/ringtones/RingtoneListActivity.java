/*
 * Serves as the abstract base for ringtone list screens: subclasses fill the list through
 * showRingtones and may use titleText, thumbImage and searchText. A tap plays a preview through
 * one ExoPlayer and opens an action dialog. Every action goes through withFile, which downloads
 * the mp3 first when the repository lacks it; setting a ringtone also waits for the write-settings
 * permission when it is missing. Results come back as LiveData observed with this activity as
 * owner, and the save-or-alarm answer returns through the NbbEvent2 event named
 * EVENT_SAVE_OR_ALARM.
 */
package com.dalberex.colorphone.ui.ringtones;

import android.Manifest;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nbbcore.util.DownloadListener;
import com.nbbcore.util.NbbEvent2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.ChooseSaveLocalOrAlarmDialogFragment;
import app.dialogs.RingtoneContactsDialog;
import model.RingtoneItem;
import permissions.ConfirmDialogs;

/**
 * A list of ringtones (RingtonesByCategoryActivity, SearchRingtoneActivity fill it). A tap records
 * the ringtone as recent, plays its preview and offers what NbbRingtoneRepository does with it:
 * set it as the phone's ringtone, save it or set it as the alarm, set it for chosen contacts. Each
 * first downloads the mp3 (its progress shown); a locked premium ringtone offers none of them.
 */
public abstract class RingtoneListActivity extends BaseActivity {
    /**
     * Event names that tie a dialog's answer to this screen; the same string is given to the
     * dialog and used to observe.
     */
    private static final String EVENT_SAVE_OR_ALARM = "RingtoneSaveOrAlarm";
    private static final String EVENT_CONTACTS = "RingtoneContacts";
    /**
     * Read and write access are asked for together before the contacts dialog opens.
     */
    private static final String[] CONTACTS_PERMISSIONS =
            {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    protected NbbRingtoneRepository repository;
    protected TextView titleText;
    protected ImageView thumbImage;
    protected EditText searchText;
    private ProgressBar downloadProgress;
    private TextView emptyText;
    private final List<RingtoneItem> ringtones = new ArrayList<>();
    private RingtoneAdapter adapter;
    /**
     * One player serves every preview; each tap replaces its media item.
     */
    private SimpleExoPlayer player;
    /** The ringtone the save-or-alarm choice is about. */
    private RingtoneItem chosenRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        titleText = findViewById(R.id.txtTitle);
        thumbImage = findViewById(R.id.imgCategoryThumb);
        searchText = findViewById(R.id.edtSearch);
        downloadProgress = findViewById(R.id.progressDownload);
        emptyText = findViewById(R.id.txtEmpty);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        repository = NbbRingtoneRepository.getInstance(this);
        getLifecycle().addObserver(repository.lifecycleObserver);

        adapter = new RingtoneAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        player = new SimpleExoPlayer.Builder(this).build();
        // The dialog's answer arrives as a bundle, from which the int choice is read.
        NbbEvent2.getInstance().getEvent(EVENT_SAVE_OR_ALARM).observe(this,
                bundle -> onSaveOrAlarmChosen(NbbEvent2.getInt(bundle)));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the preview when the screen leaves view; the player itself is kept until onDestroy
        // releases it.
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    protected void showRingtones(List<RingtoneItem> items) {
        ringtones.clear();
        // A null list is shown as an empty one, with the empty text.
        if (items != null) {
            ringtones.addAll(items);
        }
        emptyText.setVisibility(ringtones.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onRingtoneClicked(RingtoneItem ringtone) {
        // Recorded as recent on every tap, even when no action is then chosen.
        repository.addRecentRingtone(ringtone.id);
        player.setMediaItem(MediaItem.fromUri(repository.getRingtonePath(ringtone.id)));
        player.prepare();
        player.play();

        CharSequence[] actions = {
                getString(R.string.ringtone_set_as_ringtone),
                getString(R.string.ringtone_save_or_alarm),
                getString(R.string.ringtone_set_for_contacts)};
        // Dismissing the dialog, which choosing an item also does, stops the preview.
        new AlertDialog.Builder(this)
                .setTitle(ringtone.title)
                .setItems(actions, (dialog, which) -> onActionChosen(ringtone, which))
                .setOnDismissListener(dialog -> player.stop())
                .show();
    }

    private void onActionChosen(RingtoneItem ringtone, int action) {
        // Checked per action, so a locked ringtone can still be previewed and recorded as recent,
        // but nothing is downloaded or set.
        if (repository.isPremiumLocked(ringtone)) {
            toast(R.string.ringtone_premium_locked);
            return;
        }
        // which is the index into actions: 0 sets the ringtone, 1 asks save or alarm, and anything
        // else goes to contacts.
        if (action == 0) {
            withFile(ringtone, () -> setRingtone(ringtone, RingtoneManager.TYPE_RINGTONE));
        } else if (action == 1) {
            // Kept in a field because the answer arrives later through the event, not as a return
            // from this call.
            chosenRingtone = ringtone;
            ChooseSaveLocalOrAlarmDialogFragment.showWhenActive(getSupportFragmentManager(), this,
                    EVENT_SAVE_OR_ALARM);
        } else {
            chooseContacts(ringtone);
        }
    }

    /** 0 saves the mp3 to the phone's shared audio, 1 sets it as the alarm, -1 does nothing. */
    private void onSaveOrAlarmChosen(int choice) {
        RingtoneItem ringtone = chosenRingtone;
        // Cleared before use, so a second answer for the same dialog finds null and does nothing;
        // any choice other than 0 or 1 also ends here.
        chosenRingtone = null;
        if (ringtone == null) return;
        if (choice == 0) {
            withFile(ringtone, () -> repository.saveToPhone(ringtone).observe(this,
                    saved -> toast(saved ? R.string.ringtone_saved : R.string.ringtone_save_failed)));
        } else if (choice == 1) {
            withFile(ringtone, () -> setRingtone(ringtone, RingtoneManager.TYPE_ALARM));
        }
    }

    private void chooseContacts(RingtoneItem ringtone) {
        if (!ConfirmDialogs.hasPermissions(this, CONTACTS_PERMISSIONS)) {
            // After a grant the method calls itself, and this time the permission check passes; a
            // cancel does nothing.
            requestRuntimePermissions(CONTACTS_PERMISSIONS, new PermissionCallback() {
                @Override
                public void onDenied(String[] deniedPermissions) {
                    toast(R.string.ringtone_permission_needed);
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onGranted() {
                    chooseContacts(ringtone);
                }
            });
            return;
        }
        // The dialog gets only the ringtone id and the event name, and only after the mp3 is on
        // the device.
        withFile(ringtone, () -> RingtoneContactsDialog.showDialog(getSupportFragmentManager(), this,
                EVENT_CONTACTS, ringtone.id));
    }

    /**
     * Without the right to modify system settings, its system screen opens and the ringtone is set
     * when the user comes back with it granted.
     */
    private void setRingtone(RingtoneItem ringtone, int ringtoneType) {
        // Three outcomes: done shows success; not done while write-settings is granted is a plain
        // failure; not done without it waits for the permission result and, on a grant, calls this
        // method again from the start.
        repository.setAsRingtone(ringtone, ringtoneType).observe(this, done -> {
            if (done) {
                toast(R.string.set_success);
            } else if (Settings.System.canWrite(this)) {
                toast(R.string.ringtone_set_failed);
            } else {
                getPermissionResultLiveData().observe(this, granted -> {
                    if (granted) {
                        setRingtone(ringtone, ringtoneType);
                    } else {
                        toast(R.string.ringtone_permission_needed);
                    }
                });
            }
        });
    }

    /** Runs then once the ringtone's mp3 is on the device, downloading it first when needed. */
    private void withFile(RingtoneItem ringtone, Runnable then) {
        // An already downloaded ringtone runs then at once on the calling thread, with no progress
        // shown.
        if (repository.isDownloaded(ringtone)) {
            then.run();
            return;
        }
        // Reset first so that the value from an earlier download does not show.
        downloadProgress.setProgress(0);
        downloadProgress.setVisibility(View.VISIBLE);
        repository.download(ringtone.id, new DownloadListener() {
            @Override
            public void onCompleteFile(File file) {
                downloadProgress.setVisibility(View.GONE);
                then.run();
            }

            @Override
            public void onCompleteBytes(byte[] data) {
            }

            @Override
            public void onProgress(float fraction, long transferred, long length) {
                // Scaled by 100 for the bar, with the cast truncating: a fraction of 0.425 gives
                // 42.
                downloadProgress.setProgress((int) (fraction * 100));
            }

            @Override
            public void onFailed(String reason) {
                // On failure then never runs; the bar hides and a toast tells the user.
                downloadProgress.setVisibility(View.GONE);
                toast(R.string.ringtone_download_failed);
            }
        });
    }

    private void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private class RingtoneAdapter extends RecyclerView.Adapter<RingtoneViewHolder> {
        @NonNull
        @Override
        public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RingtoneViewHolder(getLayoutInflater().inflate(
                    R.layout.ringtone_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position) {
            RingtoneItem ringtone = ringtones.get(position);
            holder.titleText.setText(ringtone.title);
            // Any premium state other than 0 shows the premium label.
            holder.premiumText.setVisibility(
                    repository.getPremiumState(ringtone) == 0 ? View.GONE : View.VISIBLE);
            // Rebound on every bind, because holders are recycled for other ringtones.
            holder.itemView.setOnClickListener(v -> onRingtoneClicked(ringtone));
        }

        @Override
        public int getItemCount() {
            return ringtones.size();
        }
    }

    private static class RingtoneViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView premiumText;

        RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtRingtoneTitle);
            premiumText = itemView.findViewById(R.id.txtPremium);
        }
    }
}
