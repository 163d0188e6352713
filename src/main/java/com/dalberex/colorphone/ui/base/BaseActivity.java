/*
 * Adds two request flows for subclasses. Runtime permissions go through one registered launcher
 * and one pending callback, so only the latest request's callback is answered. The write-settings
 * check opens the system screen and answers in the next onResume, which runs when the user comes
 * back.
 */
package com.dalberex.colorphone.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's activities. It carries out runtime permission requests for its screens and
 * the request to modify system settings.
 */
public class BaseActivity extends AppCompatActivity {

    public interface PermissionCallback {
        void onDenied(String[] deniedPermissions);

        void onCancelled();

        void onGranted();
    }

    /**
     * Cleared when the result arrives, so a callback is answered at most once.
     */
    private PermissionCallback pendingCallback;
    private MutableLiveData<Boolean> writeSettingsResult;
    /**
     * True only while the system settings screen is open for a request; onResume clears it.
     */
    private boolean awaitingWriteSettings = false;

    // Registered while the activity is created, as the result API requires.
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    /**
     * Requests the permissions and reports to the callback: onGranted when all are granted,
     * onDenied with the refused ones, onCancelled when the request was interrupted without answer.
     */
    public void requestRuntimePermissions(String[] permissions, PermissionCallback callback) {
        // A second request before the first is answered replaces this callback, and the first one
        // is never called.
        pendingCallback = callback;
        permissionLauncher.launch(permissions);
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) return;
        // Checked first, since an empty map would otherwise leave nothing denied and be reported
        // as onGranted.
        if (result.isEmpty()) {
            callback.onCancelled();
            return;
        }
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            // Boolean.TRUE.equals treats a null value as refused. Example: {A=true, B=false} gives
            // onDenied with B alone.
            if (!Boolean.TRUE.equals(entry.getValue())) denied.add(entry.getKey());
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }

    /**
     * Whether the app may modify system settings, which setting a ringtone needs. When it may not,
     * the system screen for it opens and the value arrives when the user comes back: true if it was
     * granted there, false if not. Each call gives a new LiveData, so no earlier answer is replayed.
     */
    public LiveData<Boolean> getPermissionResultLiveData() {
        if (Settings.System.canWrite(this)) {
            // Already allowed: the LiveData holds true from the start and no screen opens.
            return new MutableLiveData<>(true);
        }
        // The flag must be set before startActivity, so the onResume after the user returns
        // delivers the answer to this LiveData.
        writeSettingsResult = new MutableLiveData<>();
        awaitingWriteSettings = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        return writeSettingsResult;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingWriteSettings) {
            awaitingWriteSettings = false;
            // canWrite is checked again on return, since the settings screen gives back no result.
            writeSettingsResult.setValue(Settings.System.canWrite(this));
        }
    }
}
