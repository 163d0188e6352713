/*
 * Lets the user apply one loaded theme, by showing its video in a child player and offering three
 * uses: caller show with a ringtone, device wallpaper, or a single contact's theme. A button click
 * passes a permission check (and an interstitial ad for caller show) and reaches handleAction,
 * which opens a dialog. Dialogs answer through NbbEvent2 events keyed by ids made in
 * onViewCreated. The ringtone answer flows through onRingtoneChosen, applyRingtone and
 * onRingtoneSaved into either the theme unlock or the contact-preference save, each ending in a
 * toast. pendingAction and playerPrepared carry state between these callbacks, and arrowTheme must
 * be looked up before either player builder runs.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.ThemeRingtoneRepository;
import com.dalberex.colorphone.ui.themes.preview.CallerBgPreviewActivity;
import com.dalberex.colorphone.ui.themes.preview.InCallBgPreviewActivity;
import com.nbbcore.ads.NbbInterstitialAd;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import app.databinding.ThemeFragmentBinding;

import wallpaper.WallpaperUtils;

import java.util.LinkedList;
import java.util.List;

import defaults.DefaultTheme;

import prefs.ThemePreferences;

import permissions.ConfirmDialogs;

import constants.PermissionType;

import ui.theme.detail.ThemePlayerFragment;

import app.dialogs.ProcessDialogFragment;
import app.dialogs.SetAsWallpaperOrClearExistingDialogFragment;
import dialog.RingtoneSetDialog;
import app.dialogs.FlashLedDialog;
import app.dialogs.RecommendedBillingDialogFragment;
import app.dialogs.RingtoneStoragePermissionDialog;

/**
 * Arguments are "id" for the theme and an optional "arg_csp" contact preference, whose presence
 * switches the screen into single-contact mode.
 */
public class ThemeSelectionFragment extends Fragment {
    /**
     * Inflated in onCreateView; every view update here goes through it.
     */
    private ThemeFragmentBinding binding;

    private NbbBilling billing;
    private CustomThemeManager themeManager;
    private NbbInterstitialAd interstitialAd;

    /**
     * Taken from the "id" argument, or from the default theme when there are no arguments; it keys
     * the unlock request, the ringtone, the flash preference and both preview intents.
     */
    private String themeId;
    private ContactSpecificPref contactPref;
    /**
     * Filled in onViewCreated from ArrowThemesRepository.findLoadedTheme(themeId).
     */
    @Nullable
    private ArrowThemeDownload arrowTheme;
    private ThemeRingtoneRepository ringtoneRepository;
    /**
     * Each of these three ids names an NbbEvent2 channel that a dialog answers on: wallpaper
     * choice, ringtone choice and permission result.
     */
    private String wallpaperEventId;
    private String ringtoneEventId;
    private String permissionEventId;
    /**
     * These constants are only compared for equality against pendingAction and the argument of
     * handleAction.
     */
    private final int ACTION_NONE = -1;
    private final int ACTION_CALLER_SHOW = 0;
    private final int ACTION_PICK = 1;
    private final int ACTION_RESERVED = 2;
    private final int ACTION_CONTACT = 4;
    /**
     * Holds the last action passed to handleAction. onRingtoneSaved reads it to choose between
     * saving the theme unlock (ACTION_CALLER_SHOW) and saving the contact preference
     * (ACTION_CONTACT); ACTION_PICK and ACTION_NONE get no follow-up there.
     */
    private int pendingAction = ACTION_NONE;
    /**
     * Set once the muted player from showPlayerFragment is in place, so showPlayerPreview does not
     * replace it with the player that carries bgmPath. onRingtoneChosen clears it when the ringtone
     * dialog reports back.
     */
    private boolean playerPrepared = false;

    /**
     * Runs only from onRingtoneSaved while pendingAction is ACTION_CALLER_SHOW, so the ringtone is
     * stored before the theme is unlocked for themeId.
     */
    private void observeSavedTheme() {
        ArrowThemesRepository
                .getInstance(requireContext())
                .requestThemeUnlock(themeId)
                .observe(getViewLifecycleOwner(), this::onThemeSetResult);
    }

    /**
     * Does nothing without a contact preference, which only arrives through the arg_csp argument.
     * The preference is saved with this screen's themeId in a one-element list. The result closes
     * the processing dialog; true shows the success toast, false the failure toast.
     */
    private void saveContactPref() {
        if (contactPref != null) {
            contactPref.themeId = themeId;
            List<ContactSpecificPref> contactSpecificPrefs = new LinkedList<>();
            contactSpecificPrefs.add(contactPref);
            CspDataSource.getInstance(requireContext())
                    .save(contactSpecificPrefs)
                    .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean isSuccess) {
                            // The dialog is closed before the null check, so a null result still
                            // removes the processing dialog, just without a toast.
                            ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(),
                                    ThemeSelectionFragment.this);
                            if (isSuccess == null) return;
                            Toast.makeText(requireContext(),
                                            getString(isSuccess ? R.string.set_success : R.string.set_failed),
                                            Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        }
    }

    /**
     * ACTION_PICK opens only the wallpaper dialog, whose answer arrives on wallpaperEventId.
     * ACTION_CALLER_SHOW and ACTION_CONTACT show the muted player and the ringtone dialog, whose
     * answer arrives on ringtoneEventId and continues in onRingtoneChosen.
     */
    private void handleAction(int action) {
        pendingAction = action;
        // The two branches exclude each other: the wallpaper path never opens the ringtone dialog
        // or touches the player.
        if (action == ACTION_PICK) {
            SetAsWallpaperOrClearExistingDialogFragment
                    .showWhenActive(getChildFragmentManager(), this, wallpaperEventId);
        }
        if (action == ACTION_CALLER_SHOW || action == ACTION_CONTACT) {
            showPlayerFragment();
            RingtoneSetDialog
                    .show(
                            getChildFragmentManager(),
                            getViewLifecycleOwner(),
                            ringtoneEventId, themeId
                    );
            // Set after the dialog is shown, so a later showPlayerPreview (from onResume, for
            // example) leaves the muted player in place while the dialog is up.
            playerPrepared = true;
        }
    }

    private void showPlayerFragment() {
        // Builds the muted player: empty bgm path and true. commitAllowingStateLoss lets the
        // replace go through even after the host's state was saved, at the cost that it may not
        // survive a restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.themePlayerContainer,
                        ThemePlayerFragment.newInstance(
                                arrowTheme.videoPath,
                                arrowTheme.videoUrl,
                                "",
                                ThemePlayerFragment.PLAYER_COLOR,
                                true,
                                arrowTheme.hasBgm()
                        )
                )
                .commitAllowingStateLoss();
    }

    /**
     * Both checks must pass: write access to system settings via Settings.System.canWrite, and the
     * ringtone permission tracked by ConfirmDialogs.
     */
    private boolean hasSystemPermissions() {
        return Settings.System.canWrite(requireContext())
                && ConfirmDialogs.isGranted(
                        requireContext(),
                        PermissionType.RINGTONE
                );
    }

    /**
     * Returns true and posts whenGranted to a Handler when both permissions are present, so the
     * action runs after the current click handler returns. Otherwise it opens the permission
     * dialog and returns false; whenGranted then runs only after onPermissionResult receives 0.
     */
    private boolean requirePermissions(Runnable whenGranted) {
        boolean hasPermission = Settings.System.canWrite(requireContext())
                && ConfirmDialogs.isGranted(
                        requireContext(),
                        PermissionType.RINGTONE
                );
        if (hasPermission) {
            if (whenGranted != null) {
                new Handler().post(whenGranted);
            }
            return true;
        } else {
            // Each denied request gets a new id and observer, so the answer is tied to the
            // whenGranted of that request.
            permissionEventId = NbbEvent2.newEventId();
            NbbEvent2
                    .getInstance()
                    .getEvent(permissionEventId)
                    .observe(getViewLifecycleOwner(),
                            (Bundle b) -> onPermissionResult(whenGranted, b)
                    );
            RingtoneStoragePermissionDialog
                    .showWhenActive(getChildFragmentManager(), this, permissionEventId);
            return false;
        }
    }

    private void updatePremiumBanner() {
       // Premium subscribers never see the upgrade banner; onResume calls this again so a purchase
       // made elsewhere takes effect on return.
       if (billing.isPremiumSubsPurchased()) {
           binding.linPremium.setVisibility(View.GONE);
       } else {
           binding.linPremium.setVisibility(View.VISIBLE);
       }
    }

    /**
     * A null result closes the processing dialog and nothing else. On success the long toast is
     * followed by the caller preview in auto-launch mode.
     */
    private void onThemeSetResult(Boolean success) {
        ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(), this);
        if (success == null) {
            return;
        }
        if (success) {
            Toast.makeText(requireContext(),
                            getString(R.string.caller_show_set_success),
                            Toast.LENGTH_LONG)
                    .show();
            openCallerPreviewAutoLaunch();
        } else  {
            Toast.makeText(requireContext(),
                            getString(R.string.set_failed),
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Differs from showPlayerFragment by passing bgmPath and false, where that builder passes an
     * empty URL and true.
     */
    private void showPlayerPreview() {
        if (playerPrepared)
            return;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.themePlayerContainer,
                        ThemePlayerFragment.newInstance(
                                arrowTheme.videoPath,
                                arrowTheme.videoUrl,
                                arrowTheme.bgmPath,
                                ThemePlayerFragment.PLAYER_COLOR,
                                false,
                                arrowTheme.hasBgm()
                        )
                )
                .commitAllowingStateLoss();
    }

    /**
     * Result 0 means granted: toast, then the deferred action is posted again. Result -1 means
     * denied and only shows a toast; any other value is just logged.
     */
    private void onPermissionResult(Runnable runnable, Bundle b) {
        if (b == null) return;
        if (NbbEvent2.getInt(b) == 0) {
            Toast.makeText(requireContext(),
                    R.string.msg_permission_granted,
                    Toast.LENGTH_SHORT
            ).show();
            // rerun
            if (runnable != null) {
                new Handler().post(runnable);
            }
        } else if (NbbEvent2.getInt(b) == -1) {
            Toast.makeText(requireContext(),
                    R.string.error_please_grant_permission,
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            NbbLog.i("Illegal statement: should not run here");
        }
    }

    /**
     * Result 0 sets the theme video as wallpaper; result 1 clears the existing wallpaper; anything
     * else is treated as a cancel. Both working paths show the spinner, which
     * onWallpaperConfirmed, hideLoading or onWallpaperCleared later hides.
     */
    private void onWallpaperResult(Bundle b) {
        if (b == null) return;
        if (NbbEvent2.getInt(b) == 0) {
            binding.loadingSpinner.setVisibility(View.VISIBLE);
            WallpaperUtils
                    .setWallpaper(requireContext(), arrowTheme.videoPath)
                    .observe(getViewLifecycleOwner(), this::onWallpaperConfirmed);
        } else if (NbbEvent2.getInt(b) == 1) {
            binding.loadingSpinner.setVisibility(View.VISIBLE);
            WallpaperUtils.runAfterWallpaperCleared(requireContext(),
                    () -> onWallpaperCleared()
            );
        } else {
            NbbLog.i("User canceled.");
        }
    }

    /**
     * The preview is restored first on every path. Because onRingtoneChosen already cleared
     * playerPrepared, showPlayerPreview now replaces the muted player with the one that carries
     * bgmPath.
     */
    private void onRingtoneSaved(Boolean saved) {
        showPlayerPreviewWhenActive();
        // A null save result ends the flow here and closes the processing dialog itself, since no
        // follow-up will close it.
        if (saved == null) {
            ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(), this);
            return;
        }
        if (pendingAction == ACTION_CALLER_SHOW) {
            observeSavedTheme();
        } else if (pendingAction == ACTION_CONTACT) {
            saveContactPref();
        }
    }

    private void onRingtoneChosen(Bundle b) {
        // Cleared first so that whichever branch below calls showPlayerPreviewWhenActive gets the
        // preview player rebuilt.
        playerPrepared = false;
        if (b == null) {
            showPlayerPreviewWhenActive();
            return;
        }
        String ringtone = NbbEvent2.getString(b);
        // An empty ringtone string gets the choose-first toast and returns to the preview without
        // saving anything.
        if (ringtone.equalsIgnoreCase("")) {
            Toast.makeText(requireContext(),
                            R.string.choose_ringtone_first,
                            Toast.LENGTH_SHORT
                    )
                    .show();
            showPlayerPreviewWhenActive();
            return;
        }
        // The muted player stays during the save; onRingtoneSaved swaps the preview back in once
        // the repository answers.
        showPlayerFragment();
        // The processing dialog stays up until onRingtoneSaved gets null, or onThemeSetResult or
        // saveContactPref gets its result.
        ProcessDialogFragment
                .showWhenActive(
                        getChildFragmentManager(), this,
                        getString(R.string.processing),
                        false,
                        false
                );
        // The saved ringtone is bound to themeId, and its result decides the follow-up in
        // onRingtoneSaved.
        ringtoneRepository
                .applyRingtone(themeId, ringtone)
                .observe(getViewLifecycleOwner(), this::onRingtoneSaved);
    }

    /**
     * Passes themeId under "id"; the view argument exists only to fit the click-listener
     * signature.
     */
    private void openCallerPreview(View view) {
        Intent intent = new Intent(requireContext(), CallerBgPreviewActivity.class);
        intent.putExtra("id", themeId);
        startActivity(intent);
    }

    private void openInCallPreview(View view) {
        Intent intent = new Intent(requireContext(), InCallBgPreviewActivity.class);
        intent.putExtra("id", themeId);
        startActivity(intent);
    }

    /**
     * Listens on the fixed key "FlashLEDBottomDialogFragment". Results 0 and 1 both refresh the
     * flash icon from preferences, and any other value is ignored.
     */
    private void onFlashCancel(Bundle b) {
        if (b == null) return;
        if (NbbEvent2.getInt(b) == 1
        || NbbEvent2.getInt(b) == 0) {
            NbbLog.i("Back press cancel");
        } else {
            return;
        }

        updateFlashIcon();
    }

    /**
     * With permissions already granted, the interstitial shows first and startPickTheme runs after
     * it. Otherwise the permission flow runs, and startPickThemeAfterPermission follows a grant
     * without an ad.
     */
    private void onSetCallerShowClicked(View view) {
        if (hasSystemPermissions()) {
            // permission is granted
            showInterstitialThen(this::startPickTheme, true);
        } else {
            requirePermissions(this::startPickThemeAfterPermission);
        }
    }

    private void hideLoading() {
        if (!isAdded()) return;
        binding.loadingSpinner.setVisibility(View.GONE);
    }

    /**
     * A null result hides the spinner at once. Otherwise it stays until WallpaperUtils reports
     * the dismissal, and hideLoading checks isAdded because that can happen after this fragment is
     * detached.
     */
    private void onWallpaperConfirmed(Boolean arrowWallpaperSet) {
        if (arrowWallpaperSet == null) {
            binding.loadingSpinner.setVisibility(View.GONE);
            return;
        }
        WallpaperUtils
                .runAfterWallpaperSet(requireContext(), () -> hideLoading());
    }

    /**
     * Guarded by isAdded because WallpaperUtils calls this back after clearing finishes, possibly
     * once the fragment is gone.
     */
    private void onWallpaperCleared() {
        if (!isAdded()) return;
        Toast.makeText(requireContext(),
                R.string.existing_wallpaper_cleared,
                Toast.LENGTH_SHORT
        ).show();
        binding.loadingSpinner.setVisibility(View.GONE);
    }

    /**
     * A null ad result stops the flow entirely; true and false both continue with run, so a failed
     * or skipped ad never blocks the action.
     */
    private static void runAfterAd(Runnable run, Boolean isSuccess) {
        if (isSuccess == null) return;
        if (isSuccess) {
            NbbLog.i("Ad showed successfully and continue with app flow");
        } else {
            NbbLog.i("Ad load failed or premium member and continue with app flow");
        }
        if (run != null) {
            run.run();
        }
    }

    /**
     * The contact preference is stored only when non-null; onCreate reads it back with
     * getParcelable, so absence leaves contactPref null and the screen in normal mode.
     */
    public static ThemeSelectionFragment newInstance(
            String themeId,
            ContactSpecificPref contactSpecificPref
    ) {
        ThemeSelectionFragment fragment = new ThemeSelectionFragment();
        Bundle args = new Bundle();
        args.putString("id", themeId);
        if(contactSpecificPref != null) {
            args.putParcelable("arg_csp", contactSpecificPref);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            themeId = getArguments().getString("id");
            contactPref = getArguments().getParcelable("arg_csp");
        } else {
            DefaultTheme defaultTheme = DefaultTheme.getInstance(requireContext());
            themeId = defaultTheme.theme.id;
        }
        billing = NbbBilling.getInstance(requireContext());
        themeManager = CustomThemeManager.getInstance(requireContext());
        ringtoneRepository = ThemeRingtoneRepository.getInstance(requireContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        binding = ThemeFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    /**
     * Removes the player when the screen pauses; onResume rebuilds it through
     * showPlayerPreviewWhenActive, subject to the playerPrepared check.
     */
    @Override
    public void onPause() {
        super.onPause();
        Fragment f = getChildFragmentManager()
                .findFragmentById(R.id.themePlayerContainer);
        if (f != null) {
            getChildFragmentManager().beginTransaction().remove(f).commit();
        }
    }

    /**
     * Flash state and premium status can change in dialogs or other screens, so both are re-read
     * on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateFlashIcon();
        updatePremiumBanner();
        showPlayerPreviewWhenActive();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        binding.ripplePremiumUpgrade.startRippleAnimation();
        binding.ripplePremiumUpgrade.setOnClickListener(this::openCustomBgPicker);
        binding.btnSetCallerShow.setVisibility(View.GONE);
        binding.btnSetAsWallpaper.setVisibility(View.GONE);
        binding.btnSetCallerShowCsp.setVisibility(View.GONE);
        // Contact mode shows only the contact button; normal mode shows caller show and wallpaper.
        // Listeners are attached to all three regardless, but hidden buttons cannot be clicked.
        if (contactPref != null) {
            binding.btnSetCallerShowCsp.setVisibility(View.VISIBLE);
        } else {
            binding.btnSetCallerShow.setVisibility(View.VISIBLE);
            binding.btnSetAsWallpaper.setVisibility(View.VISIBLE);
        }
        binding.btnSetCallerShow.setOnClickListener(this::onSetCallerShowClicked);
        binding.btnSetAsWallpaper.setOnClickListener(this::onPickWallpaperClicked);
        binding.btnSetCallerShowCsp.setOnClickListener(this::onContactClicked);
        // These ids must exist before handleAction opens a dialog, which holds because buttons
        // only get clicks after onViewCreated finishes.
        wallpaperEventId = NbbEvent2.newEventId();
        NbbEvent2
                .getInstance()
                .getEvent(wallpaperEventId)
                .observe(getViewLifecycleOwner(),
                        this::onWallpaperResult
                );
        ringtoneEventId = NbbEvent2.newEventId();
        NbbEvent2
                .getInstance()
                .getEvent(ringtoneEventId)
                .observe(getViewLifecycleOwner(),
                        this::onRingtoneChosen
                );
        binding.linCallerBg.setOnClickListener(this::openCallerPreview);
        binding.linInCallBg.setOnClickListener(this::openInCallPreview);
        binding.linFlash.setOnClickListener(this::openFlashLedDialog);
        NbbEvent2
                .getInstance()
                .getEvent("FlashLEDBottomDialogFragment")
                .observe(getViewLifecycleOwner(), this::onFlashCancel);
        // ads
        int intervalOfAd =
                (int) NbbRemoteConfigReader
                        .getInstance(requireContext())
                        .getInterstitialAdsInterval();

        interstitialAd = NbbInterstitialAd
                .getInstance(requireContext(),
                        getString(R.string.admob_interstitial_custom_theme),
                        intervalOfAd);
        // The ad's lifecycle observer is tied to the view lifecycle, not the fragment's, matching
        // the observers of its results.
        getViewLifecycleOwner().getLifecycle().addObserver(interstitialAd.lifecycleObserver);

        // Looked up before showPlayerPreviewWhenActive, because both player builders read videoPath,
        // videoUrl and hasBgm from it.
        arrowTheme = ArrowThemesRepository
                .getInstance(requireContext())
                .findLoadedTheme(themeId);
        showPlayerPreviewWhenActive();
    }

    /**
     * Shared entry for rebuilding the preview from onViewCreated, onResume and the ringtone
     * callbacks; NbbUtils.runWhenActive gets the view lifecycle owner along with
     * showPlayerPreview.
     */
    private void showPlayerPreviewWhenActive() {
        NbbUtils.runWhenActive(getViewLifecycleOwner(), this::showPlayerPreview);
    }

    /**
     * The icon reflects the flash preference stored for this themeId.
     */
    private void updateFlashIcon() {
        if (ThemePreferences
                .getInstance(requireContext())
                .isFlashEnabled(themeId)) {
            binding.imgFlashLED.setImageResource(R.drawable.tourch_on_icon);
        } else {
            binding.imgFlashLED.setImageResource(R.drawable.flashlight_off_vector);
        }
    }

    /**
     * Same target and "id" as openCallerPreview, plus auto_launch_after_theme_set set to true;
     * used only after a successful theme set.
     */
    private void openCallerPreviewAutoLaunch() {
        Intent intent = new Intent(
                requireContext(),
                CallerBgPreviewActivity.class
        );
        intent.putExtra("id", themeId);
        intent.putExtra("auto_launch_after_theme_set", true);
        startActivity(intent);
    }

    /**
     * Click handler of the premium ripple; it opens the recommended billing dialog.
     */
    private void openCustomBgPicker(View view) {
        RecommendedBillingDialogFragment.showWhenActive(getChildFragmentManager(), this);
    }


    /**
     * Reached after the interstitial; startPickThemeAfterPermission reaches the same action after
     * a permission grant.
     */
    private void startPickTheme() {
        handleAction(ACTION_CALLER_SHOW);
    }

    private void openFlashLedDialog(View view) {
        FlashLedDialog.showDialog(getChildFragmentManager(), this, themeId);
    }

    private void startPickThemeAfterPermission() {
        handleAction(ACTION_CALLER_SHOW);
    }

    private void onPickWallpaperClicked(View view) {
        handleAction(ACTION_PICK);
    }

    private void startContactSelect() {
        handleAction(ACTION_CONTACT);
    }

    /**
     * The contact path checks permissions but never shows an interstitial.
     */
    private void onContactClicked(View view) {
        requirePermissions(this::startContactSelect);
    }

    /**
     * afterAdClose runs through runAfterAd once the ad reports a non-null result; canPreLoad is
     * passed through to showAd unchanged.
     */
    private void showInterstitialThen(Runnable afterAdClose, boolean canPreLoad) {
        interstitialAd
                .showAd(requireActivity(), canPreLoad)
                .observe(getViewLifecycleOwner(), (Boolean isSuccess) ->
                        runAfterAd(afterAdClose, isSuccess)
                );
    }
}
