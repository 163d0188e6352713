/*
 * Static helpers: a Yes/No dialog that reports one boolean, checks of permission groups and the
 * default-dialer role, and a request routed through BaseActivity.
 */
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telecom.TelecomManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalberex.colorphone.ui.base.BaseActivity;

import constants.PermissionType;

/**
 * Yes/no prompts and the permission checks and requests that go with them.
 */
public class ConfirmDialogs {

    /**
     * Receives the user's answer to a yes/no prompt. It may arrive after the caller is gone.
     */
    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }

    /**
     * Shows the message with Yes and No. Yes reports true; No, back and a tap outside report false.
     */
    public static void show(Context context, int messageResId, OnConfirmListener listener) {
        // A button dismisses without cancelling, so each dialog reports exactly one answer.
        new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> listener.onConfirm(true))
                .setNegativeButton(android.R.string.no, (dialog, which) -> listener.onConfirm(false))
                .setOnCancelListener(dialog -> listener.onConfirm(false))
                .show();
    }

    /**
     * True when every permission of the group is granted.
     */
    public static boolean isGranted(Context context, PermissionType type) {
        return hasPermissions(context, type.getPermissions());
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when this app is the phone's default dialer.
     */
    public static boolean isDefaultDialer(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // No telecom service counts as not default; equals returns false when the default package
        // is null.
        return telecomManager != null
                && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Asks the system for the group's permissions. The activity must be a BaseActivity, which
     * receives the answer and passes it to the callback.
     */
    public static void request(FragmentActivity activity, PermissionType type, BaseActivity.PermissionCallback callback) {
        ((BaseActivity) activity).requestRuntimePermissions(type.getPermissions(), callback);
    }
}
