/*
 * Shows a non-cancelable bottom sheet that asks for the ringtone permission and reports on
 * dismissal whether the app has it together with the system write-settings ability. Callers use
 * showWhenActive, which passes through NbbUtils.runWhenActive to showIfNotShown; that method adds
 * a sheet from newInstance only when none is found under TAG. Tapping the permission button does
 * not request at once. It subscribes to the permission-result LiveData of the hosting
 * BaseActivity, shows a toast when the value is false, and calls ConfirmDialogs.request when it is
 * true. onDismiss sends 0 or -1 under the event id through NbbEvent2.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import constants.PermissionType;
import permissions.ConfirmDialogs;
import permissions.PermissionHelper;
import permissions.SdkVersions;

public class RingtoneStoragePermissionDialog extends BottomSheetDialogFragment {

    /**
     * Used as the tag for both the lookup and the show call in showIfNotShown; because it is not
     * final, changing it would break the duplicate check.
     */
    public static String TAG = "RingtoneStoragePermissionDialogFragment";

    private MaterialButton permissionButton;
    /**
     * Always reassigned in onDismiss before it is sent, so the initial -1 is never reported.
     */
    private int eventResult = -1;
    private String eventId;
    private final Handler handler = new Handler();

    /**
     * After a denial, sends the user toward settings. From Android 11 it calls
     * PermissionHelper.openSettings directly; before that it shows a non-cancelable alert with the
     * ringtone permission text, whose positive button opens this app's system details screen and
     * whose negative button only closes the alert. The isAdded guard keeps requireContext and
     * getResources from running on a detached fragment.
     */
    private void showSettingsDialog() {
        if (!isAdded()) return;
        if (SdkVersions.isAtLeastAndroid11()) {
            PermissionHelper.openSettings(requireContext());
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(getResources().getString(R.string.store_ringtone_permission_description));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a package URI from this app's package name so the details settings
                    // intent targets this app.
                    Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", null);
            // create alert dialog
            alertDialogBuilder.show();
        }
    }

    private static void showIfNotShown(FragmentManager fragmentManager, String eventId) {
        RingtoneStoragePermissionDialog fragment = (RingtoneStoragePermissionDialog) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            DialogFragment dialogFragment = newInstance(eventId);
            // Being non-cancelable, the sheet ignores back presses and outside taps, so it closes
            // only through the close icon or a cancelled request.
            dialogFragment.setCancelable(false);
            dialogFragment.show(fragmentManager, TAG);
        }
    }

    public static RingtoneStoragePermissionDialog newInstance(String eventId) {
        RingtoneStoragePermissionDialog fragment = new RingtoneStoragePermissionDialog();
        Bundle argument = new Bundle();
        // Storing the id in the arguments lets it survive fragment recreation; onCreateDialog
        // reads it back under the same "event_id" key.
        argument.putString("event_id", eventId);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If arguments are absent, eventId stays null and the result is sent under a null id.
        if (getArguments() != null) {
            eventId = getArguments().getString("event_id");
        }
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.ringtone_storage_permission_dialog);
        // Forces the sheet to open fully expanded rather than at peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View bottomSheet = dialog.findViewById(R.id.dialog_container);
        permissionButton = bottomSheet.findViewById(R.id.btnStoragePermission);
        bottomSheet.findViewById(R.id.imgClose).setOnClickListener(this::onCloseClicked);
        permissionButton.setOnClickListener(this::onPermissionClicked);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacksAndMessages(null);
        // Report 0 when both permissions are granted, -1 otherwise
        if (Settings.System.canWrite(requireContext()) && ConfirmDialogs.isGranted(requireContext(), PermissionType.RINGTONE)) {
            eventResult = 0;
        } else {
            eventResult = -1;
        }
        NbbEvent2.getInstance().setEvent(eventId, eventResult);
    }

    private void onPermissionClicked(View view) {
        // This cast requires the hosting activity to be a BaseActivity; any other host throws a
        // ClassCastException here.
        final LiveData<Boolean> permissionResult = ((BaseActivity)requireActivity()).getPermissionResultLiveData();
        // Removing earlier observers first stops repeated taps from stacking several observers,
        // each of which would call requestPermission on the same change.
        permissionResult.removeObservers(this);
        // LiveData hands its current value to a newly active observer, so if a value is already
        // held, this branch runs right after the tap, and it runs again on each later change while
        // the sheet is started.
        permissionResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isGranted) {
                if (isGranted == false) {
                    Toast.makeText(requireActivity(), R.string.please_grant_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
                requestPermission();
            }
        });
    }

    /**
     * On denial it routes to showSettingsDialog, on cancel it dismisses the sheet so that
     * onDismiss reports, and on grant it does nothing, so the sheet stays open until it is closed.
     */
    private void requestPermission() {
        ConfirmDialogs.request(requireActivity(),
                PermissionType.RINGTONE, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        if (isAdded())
                            showSettingsDialog();
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onCancelled() {
                        dismiss();
                    }

                    @Override
                    public void onGranted() {

                    }
                });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The public entry point: it defers the show step to NbbUtils.runWhenActive with the given
     * lifecycle owner instead of adding the fragment immediately.
     */
    public static void showWhenActive(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner, String eventId) {
        NbbUtils.runWhenActive(lifecycleOwner, () -> {
            showIfNotShown(fragmentManager, eventId);
        });
    }
}
