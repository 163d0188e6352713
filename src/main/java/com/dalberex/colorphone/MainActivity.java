/*
 * Hosts the main screens as fragments swapped by the bottom navigation, plus a permission layer
 * and a battery-saver banner laid over them. onCreate wires every listener and shows the themes
 * tab on a fresh start; onResume and the dialer-role result both recompute the layer from the
 * system's current state, so it tracks grants made elsewhere. The banner depends on the
 * battery-optimization exemption, a per-activity hidden flag and a stored never-ask flag.
 * openDialpad seeds the activity-scoped DialpadViewModel before showing the dialpad sheet, and a
 * dial intent reaches it too.
 */
package com.dalberex.colorphone;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telecom.TelecomManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.MainBinding;
import app.databinding.PermissionsBinding;
import app.dialogs.CriticalBannerCloseConfirmationDialogFragment;
import app.dialogs.DialpadBottomDialogFragment;
import app.dialogs.SettingsDialog;

import com.dalberex.colorphone.ui.base.BaseActivity;
 import com.dalberex.colorphone.ui.contactspecificpreference.ContactsSpecificPrefFragment;
import com.dalberex.colorphone.ui.ringtones.RingtoneCategoriesActivity;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemesFragment;
import com.dalberex.colorphone.ui.themes.main.ArrowThemesFragment;
import com.dalberex.colorphone.ui.thirdparty.BatterySaverSettingGuideActivity;
import com.nbbcore.util.NbbEvent2;

import dialpad.DialpadOpener;
import dialpad.DialpadViewModel;

import permissions.ConfirmDialogs;

/**
 * The launcher: the main screens in tabs, the settings sheet, the critical-tips banner and, over
 * everything while they are missing, the permissions the app needs and the default-dialer role.
 */
public class MainActivity extends BaseActivity implements DialpadOpener {
    /** The runtime permissions the contact, ringtone, call-log and SIM screens check. */
    public static final String[] MUST_HAVE_PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG};
    /**
     * Stored in main_preferences, so choosing never-ask outlasts this activity, unlike
     * bannerHidden.
     */
    private static final String KEY_BANNER_NEVER_ASK = "critical_banner_never_ask";

    private MainBinding binding;
    private SharedPreferences prefs;
    // Hidden with "Hide" only: until this activity is gone.
    private boolean bannerHidden = false;

    /**
     * Registered as a field so it exists before the activity starts, which the result API
     * requires; the result itself is ignored because the layer re-reads whether the app now holds
     * the role.
     */
    private final ActivityResultLauncher<Intent> dialerRoleLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> updatePermissionLayer());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        prefs = getSharedPreferences("main_preferences", MODE_PRIVATE);

        // onTabSelected's return value decides whether the tapped item becomes the selected one.
        binding.bottomNavView.setOnNavigationItemSelectedListener(this::onTabSelected);
        // The fragment manager restores the shown tab after recreation.
        if (savedInstanceState == null) {
            showScreen(ArrowThemesFragment.newInstance(null));
        }

        binding.menuSettingsIcon.setOnClickListener(v -> SettingsDialog.showWhenActive(getSupportFragmentManager(), this));

        binding.criticalTipsBanner.setOnClickListener(v -> startActivity(new Intent(this, BatterySaverSettingGuideActivity.class)));
        binding.criticalTipsBannerClose.setOnClickListener(v -> CriticalBannerCloseConfirmationDialogFragment.showWhenActive(getSupportFragmentManager(), this));
        // The observer is bound to this activity's lifecycle; the dialog's choice arrives as an
        // int in the event bundle.
        NbbEvent2.getInstance().getEvent(CriticalBannerCloseConfirmationDialogFragment.tag)
                .observe(this, bundle -> onBannerCloseResult(NbbEvent2.getInt(bundle)));

        PermissionsBinding permissions = binding.permissionBinding;
        permissions.btnAllowMustHavePermission.setOnClickListener(v -> requestMustHavePermissions());
        permissions.btnDefaultCallerApp.setOnClickListener(v -> requestDefaultDialer());

        // As the default phone app it is asked to dial: the number goes to the dialpad.
        Intent intent = getIntent();
        // Only on a fresh creation, so a recreated activity does not reopen the dialpad; a
        // tel:5551234 intent opens it with 5551234.
        if (savedInstanceState == null && Intent.ACTION_DIAL.equals(intent.getAction()) && intent.getData() != null) {
            openDialpad(intent.getData().getSchemeSpecificPart());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either may have been granted in the system's screens meanwhile.
        updatePermissionLayer();
        updateBanner();
    }

    private boolean onTabSelected(MenuItem item) {
        // Every id other than the three tab ids, the ringtones item included, falls to the last
        // branch.
        int id = item.getItemId();
        if (id == R.id.main_tab_themes) {
            showScreen(ArrowThemesFragment.newInstance(null));
        } else if (id == R.id.main_tab_custom_themes) {
            showScreen(CustomThemesFragment.newInstance(null));
        } else if (id == R.id.main_tab_contact_themes) {
            showScreen(new ContactsSpecificPrefFragment());
        } else {
            // Ringtones is a screen of its own; the shown tab stays selected.
            startActivity(new Intent(this, RingtoneCategoriesActivity.class));
            return false;
        }
        return true;
    }

    private void showScreen(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A theme detail opened from the grid is on the back stack; a new tab drops it.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop above is queued like this commit and runs first, so the back stack is empty
        // before the new tab replaces the old one.
        fragmentManager.beginTransaction().replace(R.id.mainFragmentContainer, fragment).commit();
    }

    private void updatePermissionLayer() {
        // Each part of the layer follows its own check; e.g. permissions granted but not the
        // default dialer hides the permission frame, shows the dialer row and keeps the layer's
        // root visible.
        boolean permissionsGranted = ConfirmDialogs.hasPermissions(this, MUST_HAVE_PERMISSIONS);
        boolean defaultDialer = ConfirmDialogs.isDefaultDialer(this);
        PermissionsBinding permissions = binding.permissionBinding;
        permissions.frameBottomPermission.setVisibility(permissionsGranted ? View.GONE : View.VISIBLE);
        permissions.relDefaultCaller.setVisibility(defaultDialer ? View.GONE : View.VISIBLE);
        permissions.rootFrame.setVisibility(permissionsGranted && defaultDialer ? View.GONE : View.VISIBLE);
    }

    private void requestMustHavePermissions() {
        // Grant and denial both recompute the layer; a cancelled request leaves it as it is until
        // the next onResume.
        requestRuntimePermissions(MUST_HAVE_PERMISSIONS, new PermissionCallback() {
            @Override
            public void onDenied(String[] deniedPermissions) {
                updatePermissionLayer();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onGranted() {
                updatePermissionLayer();
            }
        });
    }

    private void requestDefaultDialer() {
        Intent intent;
        // From Android 10 the dialer role goes through RoleManager; earlier versions use Telecom's
        // change-default-dialer intent naming this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
        } else {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
        }
        dialerRoleLauncher.launch(intent);
    }

    /**
     * The banner shows while the battery saver may stop the app between calls, unless the user
     * hid it.
     */
    private void updateBanner() {
        // The exemption check needs API 23; below it batteryRestricted is false, so the banner
        // never shows.
        boolean batteryRestricted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
        // E.g. restricted, not hidden and never-ask unset shows the banner; any one of those
        // conditions failing hides it.
        boolean show = batteryRestricted && !bannerHidden && !prefs.getBoolean(KEY_BANNER_NEVER_ASK, false);
        binding.criticalTipsBanner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void onBannerCloseResult(int result) {
        // 1: hide and never ask again, 0: hide, 2: cancelled.
        if (result == 2) return;
        if (result == 1) prefs.edit().putBoolean(KEY_BANNER_NEVER_ASK, true).apply();
        // Any value other than 2 reaches here, so values besides 0 and 1 also hide the banner for
        // this activity.
        bannerHidden = true;
        updateBanner();
    }

    @Override
    public void openDialpad(String initialDigits) {
        // The view model comes from this activity's provider, so the digits are set on the
        // activity-scoped instance before the sheet is shown.
        new ViewModelProvider(this).get(DialpadViewModel.class).setDialpadText(initialDigits);
        // ignoreKey is handed over as the sheet's key callback, so key presses there are dropped.
        DialpadBottomDialogFragment.showWhenActive(getSupportFragmentManager(), this, MainActivity::ignoreKey);
    }

    private static void ignoreKey(int keyCode, KeyEvent event) {
        // The digits only fill the dialpad here; no call is in progress to send them to.
    }
}
