/*
 * Shows one theme's detail screen and lets the user set it as the caller-show theme, set it for a
 * single contact, use it as wallpaper, or open the premium upgrade dialog. onCreate reads the
 * theme id and optional contact preference from the arguments and gets repository, billing and ad
 * singletons. onViewCreated wires the click handlers and subscribes, for the view's lifetime, to
 * billing, the theme list and the NbbEvent2 channels that dialogs answer on. A button click stores
 * pendingAction through selectAction, which downloads the theme when needed and then lets
 * proceedWithAction open the next dialog, whose result arrives on its event id and continues the
 * chain. The themePlayerContainer holds either a preview player or a ringtone player, swapped as
 * the flow moves between dialogs and removed on pause.
 */
package ui.theme.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowTheme;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.ThemeRingtoneRepository;
import com.dalberex.colorphone.ui.themes.preview.CallerBgPreviewActivity;
import com.dalberex.colorphone.ui.themes.preview.InCallBgPreviewActivity;
import com.google.android.gms.ads.AdView;
import com.nbbcore.ads.NbbBannerAd;
import com.nbbcore.ads.NbbInterstitialAd;
import com.nbbcore.ads.NbbRewardedVideoAdPlus;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.billing.data.NbbSkuDetails;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.DownloadListener;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import app.databinding.ThemeFragmentBinding;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import prefs.ThemePreferences;

import defaults.DefaultTheme;

import constants.PermissionType;

import wallpaper.WallpaperUtils;

import permissions.ConfirmDialogs;

import formatting.TitleFormatter;

import app.dialogs.ProcessDialogFragment;
import app.dialogs.SetAsWallpaperOrClearExistingDialogFragment;
import dialog.RingtoneSetDialog;
import app.dialogs.FlashLedDialog;
import app.dialogs.RecommendedBillingDialogFragment;
import app.dialogs.RingtoneStoragePermissionDialog;

public class ThemeDetailFragment extends Fragment {
  /**
   * View binding, valid only between onCreateView and onDestroyView; it is set to null afterward,
   * so callbacks that touch views must run while the view exists.
   */
  ThemeFragmentBinding binding;
  /**
   * Key for downloads, ringtone, flash setting, preview intents and the contact preference.
   */
  private String themeId;
  private ArrowThemesRepository themesRepository;
  private ThemeRingtoneRepository ringtoneRepository;
  private AdView bannerAd;
  private NbbRewardedVideoAdPlus rewardedAd;
  private NbbInterstitialAd interstitialAd;
  private NbbBilling billing;
  /**
   * Title and price of the recommended SKU, filled in by onSkuDetails; the price stays empty until
   * billing details arrive.
   */
  private String recommendedTitle;
  private String recommendedPrice;
  /**
   * Replaced by onThemesLoaded with the loaded record for themeId, or the default theme when none
   * matches.
   */
  private ArrowThemeDownload theme;
  private ContactSpecificPref contactPref;
  private boolean settingSucceeded = false;

  /**
   * Each id is generated in onViewCreated and handed to its dialog, which posts its result on that
   * channel.
   */
  private String ringtoneEventId;
  private String wallpaperEventId;
  private String permissionEventId;

  /**
   * Codes for pendingAction; selectAction stores one, and proceedWithAction and onRingtoneResult
   * branch on it.
   */
  private final int actionNone = -1;
  private final int actionApply = 0;
  private final int actionWallpaper = 1;
  private final int actionCaller = 2;
  private final int actionRingtone = 3;
  private final int actionApplyCsp = 4;
  /**
   * Kept across dialog round trips, so a ringtone result knows whether to unlock the caller-show
   * theme or save the contact preference.
   */
  private int pendingAction = actionNone;

  /**
   * True while the ringtone dialog is open; showRingtonePlayer does nothing then, so the preview
   * shown before the dialog is not replaced. Reset in onRingtonePicked.
   */
  private boolean ringtoneChooserOpen = false;

  private ThemePreferences torchManager;

  /**
   * With a null preference the "arg_csp" key is omitted, onCreate reads null, and the screen then
   * shows the general buttons instead of the contact button.
   */
  public static ThemeDetailFragment newInstance(String themeId, ContactSpecificPref contactPref) {
    ThemeDetailFragment fragment = new ThemeDetailFragment();

    Bundle args = new Bundle();
    args.putString("id", themeId);
    if (contactPref != null) args.putParcelable("arg_csp", contactPref);
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    theme = DefaultTheme.getInstance(requireContext()).theme;
    themeId = theme.id;
    // Start from the default theme; the arguments override it.
    if (getArguments() != null) {
      // Only themeId comes from the arguments; theme stays the default record until onThemesLoaded
      // finds the matching one.
      themeId = getArguments().getString("id");
      contactPref = getArguments().getParcelable("arg_csp");
    }

    recommendedTitle = getString(R.string.recommended_upgrade_premium);
    recommendedPrice = "";
    billing = NbbBilling.getInstance(requireContext());
    themesRepository = ArrowThemesRepository.getInstance(requireContext());
    ringtoneRepository = ThemeRingtoneRepository.getInstance(requireContext());
    torchManager = ThemePreferences.getInstance(requireContext());

    // Rewarded video with a backup interstitial unit.
    String adRewardedUnitId = getString(R.string.rewarded_video_premium_theme_admob);
    String adInterstitialBackupUnitId =
        getString(R.string.rewarded_video_premium_theme_backup_interstitial_admob);
    rewardedAd = NbbRewardedVideoAdPlus.getInstance(requireActivity(), adRewardedUnitId,
        adInterstitialBackupUnitId);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = ThemeFragmentBinding.inflate(inflater);
    return binding.getRoot();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    // A banner exists only for non-premium users with a non-empty unit id, so cleanup runs only
    // then; the listener is cleared before destroy, and the container is emptied while binding is
    // still set.
    if (bannerAd != null) {
      bannerAd.setAdListener(null);
      bannerAd.destroy();
      binding.adContainer.removeAllViews();
    }
    binding.ripplePremiumUpgrade.stopRippleAnimation();
    binding = null;
  }

  @Override public void onPause() {
    super.onPause();

    // Removing the child player on pause stops its playback; onResume puts a ringtone player back.
    Fragment oldPlayer = getChildFragmentManager().findFragmentById(R.id.themePlayerContainer);
    if (oldPlayer != null) {
      getChildFragmentManager().beginTransaction().remove(oldPlayer).commit();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so the premium state and the flash setting are read again on return.
    refreshUi();

    // Resume player.
    runRingtoneWhenActive();
  }

  public boolean handleBackPress() {
    NbbLog.i("Back press happened.");
    return false;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Keeps recommendedTitle and recommendedPrice current while the view exists.
    billing.getNbbSkuDetailsCollection()
        .observe(getViewLifecycleOwner(), this::onSkuDetails);

    binding.ripplePremiumUpgrade.setOnClickListener(this::onPremiumClick);
    binding.ripplePremiumUpgrade.startRippleAnimation();

    // The loaded theme list decides which record theme points to; until it arrives the default
    // theme is shown.
    themesRepository.getTabThemes().observe(getViewLifecycleOwner(), this::onThemesLoaded);

    // Flash dialog results come on a fixed event name, not a generated id.
    NbbEvent2.getInstance()
        .getEvent("FlashLEDBottomDialogFragment")
        .observe(getViewLifecycleOwner(), this::onFlashDialogResult);

    ringtoneEventId = NbbEvent2.newEventId();
    NbbEvent2.getInstance()
        .getEvent(ringtoneEventId)
        .observe(getViewLifecycleOwner(), this::onRingtonePicked);

    wallpaperEventId = NbbEvent2.newEventId();
    NbbEvent2.getInstance()
        .getEvent(wallpaperEventId)
        .observe(getViewLifecycleOwner(), this::onWallpaperChooserResult);

    binding.btnSetCallerShow.setOnClickListener(this::onSetCallerShowClick);
    binding.btnSetAsWallpaper.setOnClickListener(this::onWallpaperClick);
    binding.btnSetCallerShowCsp.setOnClickListener(this::onCallerPermissionClick);
    binding.btnUnlock.setOnClickListener(this::onLockClick);

    binding.linCallerBg.setOnClickListener(this::openCallerBgPreview);
    binding.linInCallBg.setOnClickListener(this::openInCallPreview);
    binding.linFlash.setOnClickListener(this::onFlashClick);

    // The remote interval is a long and is cast to int for the interstitial helper.
    long interstitialAdsInterval =
        NbbRemoteConfigReader.getInstance(requireContext()).getInterstitialAdsInterval();
    String unitId = getString(R.string.admob_interstitial_arrow_theme_setting);
    interstitialAd =
        NbbInterstitialAd.getInstance(requireContext(), unitId, (int) interstitialAdsInterval);
    // Ties the interstitial helper's lifecycle observer to the view's lifecycle rather than the
    // fragment's.
    getViewLifecycleOwner().getLifecycle().addObserver(interstitialAd.lifecycleObserver);

    FrameLayout adContainer = binding.adContainer;
    // Premium users get no banner; others get one only when the banner unit id string is not
    // empty, otherwise the container is hidden as well.
    boolean premium = NbbBilling.getInstance(requireContext()).isPremiumSubsPurchased();
    if (premium) {
      adContainer.setVisibility(View.GONE);
    } else {
      adContainer.setVisibility(View.VISIBLE);
      String bannerUnitId = getString(R.string.admob_banner_theme);
      if (!TextUtils.isEmpty(bannerUnitId)) {
        bannerAd = NbbBannerAd.newInstance(requireActivity(), bannerUnitId, adContainer);
      } else {
        adContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Skips every update while theme is null; otherwise redraws the flash icon, action buttons and
   * premium promo from current state.
   */
  private void refreshUi() {
    if (theme == null) return;

    updateTorchIcon();

    binding.linCallerBg.setVisibility(View.VISIBLE);

    updateButtonVisibility();

    updatePremiumPromo();
  }

  /**
   * Defers showThemePlayer until the view's lifecycle is active.
   */
  private void runPreviewWhenActive() {
    NbbUtils.runWhenActive(getViewLifecycleOwner(), this::showThemePlayer);
  }

  private void updatePremiumPromo() {
    boolean premium = billing.isPremiumSubsPurchased();
    if (premium) {
      binding.linPremium.setVisibility(View.GONE);
    } else {
      binding.linPremium.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides all four buttons, then shows one set: when canUseTheme is true, only the unlock button;
   * when false with a contact preference, only the contact button; when false without one, the
   * caller-show and wallpaper buttons.
   */
  private void updateButtonVisibility() {
    binding.btnUnlock.setVisibility(View.GONE);
    binding.btnSetCallerShow.setVisibility(View.GONE);
    binding.btnSetAsWallpaper.setVisibility(View.GONE);
    binding.btnSetCallerShowCsp.setVisibility(View.GONE);

    if (ArrowThemesRepository.canUseTheme(requireContext(), theme)) {
      binding.btnUnlock.setVisibility(View.VISIBLE);
    } else {
      if (contactPref != null) {
        binding.btnSetCallerShowCsp.setVisibility(View.VISIBLE);
      } else {
        binding.btnSetCallerShow.setVisibility(View.VISIBLE);
        binding.btnSetAsWallpaper.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Preview player: passes an empty string where showRingtonePlayer passes theme.bgmPath, and true
   * where it passes false. replace keeps one player in the container at a time.
   */
  private void showThemePlayer() {
    getChildFragmentManager().beginTransaction()
        .replace(R.id.themePlayerContainer, ThemePlayerFragment.newInstance(theme.videoPath, theme.videoUrl,
            "", ThemePlayerFragment.PLAYER_COLOR, true, theme.hasBgm()))
        .commitAllowingStateLoss();
  }

  private void showRingtonePlayer() {
    // Skipped while the ringtone chooser is open.
    if (ringtoneChooserOpen) return;

    getChildFragmentManager().beginTransaction()
        .replace(R.id.themePlayerContainer, ThemePlayerFragment.newInstance(theme.videoPath, theme.videoUrl,
            theme.bgmPath, ThemePlayerFragment.PLAYER_COLOR, false, theme.hasBgm()))
        .commitAllowingStateLoss();
  }

  private static void onAdResult(Runnable onComplete, Boolean result) {
    // A null result is ignored. True and false both continue with onComplete.
    if (null == result) return;
    if (result) NbbLog.i("Ad showed successfully and continue with app flow");
    else NbbLog.i("Ad load failed or premium member and continue with app flow");
    if (null != onComplete) onComplete.run();
  }

  /**
   * Codes 1 and 0 both redraw the torch icon from the saved setting, since the dialog may have
   * changed it; other codes do nothing.
   */
  private void onFlashDialogResult(Bundle bundle) {
    if (null == bundle) return;
    if (NbbEvent2.getInt(bundle) == 1 ||
        NbbEvent2.getInt(bundle) == 0) {
      NbbLog.i("Back press cancel");
      updateTorchIcon();
    }
  }

  private void updateTorchIcon() {
    boolean on = ThemePreferences.getInstance(requireContext()).isFlashEnabled(themeId);
    if (on) binding.imgFlashLED.setImageResource(R.drawable.tourch_on_icon);
    else binding.imgFlashLED.setImageResource(R.drawable.flashlight_off_vector);
  }

  private void onPremiumClick(View v) {
    RecommendedBillingDialogFragment.showWhenActive(getChildFragmentManager(), ThemeDetailFragment.this);
  }

  /**
   * Picks the recommended SKU from the map's values; when none is found, the earlier title and
   * price stay.
   */
  private void onSkuDetails(LinkedHashMap nbbSkuDetailsMap) {
    if (null == nbbSkuDetailsMap) return;
    NbbLog.i("ThemeFragment", nbbSkuDetailsMap.toString());
    NbbSkuDetails recommended =
        NbbBilling.getRecommendedSkuDetailsFromSkuDetailsCollection(nbbSkuDetailsMap.values());
    if (recommended != null) {
      NbbLog.i("ThemeFragment",
          "Recommended Sku Title: "
              + recommended.skuDetails.getTitle());
      recommendedTitle = TitleFormatter.format(recommended.skuDetails.getTitle());
      recommendedPrice = recommended.price;
    }
  }

  /**
   * Code 0 sets the theme video as wallpaper, code 1 clears the existing wallpaper, any other code
   * is a cancel. The spinner shows for both real actions and is hidden by the matching completion
   * callback.
   */
  private void onWallpaperChooserResult(Bundle bundle) {
    if (null == bundle) return;
    if (NbbEvent2.getInt(bundle) == 0) {
      binding.loadingSpinner.setVisibility(View.VISIBLE);
      WallpaperUtils.setWallpaper(requireContext(), theme.videoPath).observe(getViewLifecycleOwner(),
          this::onWallpaperResult);
    } else if (NbbEvent2.getInt(bundle) == 1) {
      binding.loadingSpinner.setVisibility(View.VISIBLE);
      WallpaperUtils.runAfterWallpaperCleared(requireContext(), this::onWallpaperCleared);
    } else {
      NbbLog.i("User canceled.");
    }
  }

  /**
   * Guarded by isAdded because the clear finishes later, possibly after the fragment has been
   * removed.
   */
  private void onWallpaperCleared() {
    if (!isAdded()) return;
    Toast.makeText(requireContext(), R.string.existing_wallpaper_cleared, Toast.LENGTH_SHORT)
        .show();
    binding.loadingSpinner.setVisibility(View.GONE);
  }

  /**
   * A null result hides the spinner at once; true or false waits for runAfterWallpaperSet before
   * hideProgress hides it.
   */
  private void onWallpaperResult(Boolean result) {
    if (result == null) {
      binding.loadingSpinner.setVisibility(View.GONE);
      return;
    }
    WallpaperUtils.runAfterWallpaperSet(requireContext(), this::hideProgress);
  }

  private void hideProgress() {
    if (!isAdded()) return;
    binding.loadingSpinner.setVisibility(View.GONE);
  }

  /**
   * Clears ringtoneChooserOpen first so the ringtone player can return. A null bundle or an empty
   * uri restores the ringtone player and stops; an empty uri also asks the user to choose one. A
   * chosen uri shows the preview, opens the processing dialog and applies the ringtone to themeId.
   */
  private void onRingtonePicked(Bundle bundle) {
    ringtoneChooserOpen = false;
    if (bundle == null) {
      runRingtoneWhenActive();
      return;
    }

    String ringtoneUri = NbbEvent2.getString(bundle);
    if (ringtoneUri.equalsIgnoreCase("")) {
      Toast.makeText(requireContext(), R.string.choose_ringtone_first, Toast.LENGTH_SHORT).show();
      runRingtoneWhenActive();
      return;
    }

    runPreviewWhenActive();
    ProcessDialogFragment.showWhenActive(getChildFragmentManager(), this,
        getString(R.string.processing), false, false);
    ringtoneRepository.applyRingtone(themeId, ringtoneUri)
        .observe(getViewLifecycleOwner(), this::onRingtoneResult);
  }

  /**
   * Swaps the ringtone player back in on every emission before branching.
   */
  private void onRingtoneResult(Boolean result) {
    runRingtoneWhenActive();

    // A null result only dismisses the processing dialog opened in onRingtonePicked.
    if (result == null) {
      ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(),
          this);
      return;
    }

    // True and false both continue. Only the apply path and the contact-specific path
    // (actionApplyCsp) go on from here, and each of them dismisses the processing dialog when its
    // own result arrives.
    if (pendingAction == actionApply) {
      startCallerShowSet();
    } else if (pendingAction == actionApplyCsp) {
      applyCspSetting();
    }
  }

  /**
   * With both permissions the interstitial runs first and the apply continues when it finishes;
   * otherwise the permission prompt runs and, on grant, the apply continues through
   * applyThemeAfterPermission.
   */
  private void onSetCallerShowClick(View view) {
    if (hasSystemPermissions()) applyThemeNow();
    else requestPermissionThen(this::applyThemeAfterPermission);
  }

  private void applyThemeNow() {
    showInterstitial(this::applyThemeAfterInterstitial, true);
  }

  private void applyThemeAfterInterstitial() {
    selectAction(actionApply);
  }

  private void applyThemeAfterPermission() {
    selectAction(actionApply);
  }

  private void onWallpaperClick(View view) {
    selectAction(actionWallpaper);
  }

  /**
   * Always goes through requestPermissionThen, which posts onCallerClick at once when both
   * permissions are already held.
   */
  private void onCallerPermissionClick(View view) {
    requestPermissionThen(this::onCallerClick);
  }

  private void onCallerClick() {
    selectAction(actionApplyCsp);
  }

  /**
   * Same billing dialog as the premium ripple button.
   */
  private void onLockClick(View view) {
    RecommendedBillingDialogFragment.showWhenActive(getChildFragmentManager(), ThemeDetailFragment.this);
  }

  private void onFlashClick(View view) {
    FlashLedDialog.showDialog(getChildFragmentManager(), this, themeId);
  }

  // Downloads the theme first if needed, then runs the pending action.
  private void selectAction(int action) {
    pendingAction = action;
    // Only NOT_DOWNLOADED starts a download, after which the listener calls proceedWithAction; any
    // other state goes straight on.
    if (theme.downloadState == ArrowTheme.DownloadState.NOT_DOWNLOADED) {
      downloadTheme();
    } else {
      proceedWithAction();
    }
  }

  /**
   * Apply and contact actions show the preview, open the ringtone dialog and mark the chooser open
   * so no player replaces the preview meanwhile. Wallpaper opens the set-or-clear dialog.
   * actionRingtone only restores the ringtone player, and any other value does nothing.
   */
  private void proceedWithAction() {
    if (pendingAction == actionApply || pendingAction == actionApplyCsp) {
      runPreviewWhenActive();
      RingtoneSetDialog.show(getChildFragmentManager(), getViewLifecycleOwner(), ringtoneEventId,
          themeId);
      ringtoneChooserOpen = true;
    } else if (pendingAction == actionWallpaper) {
      SetAsWallpaperOrClearExistingDialogFragment.showWhenActive(getChildFragmentManager(), this,
          wallpaperEventId);
    } else if (pendingAction == actionRingtone) {
      NbbLog.i("Do nothing");
      runRingtoneWhenActive();
    }
  }

  private void downloadTheme() {
    ProcessDialogFragment.showWhenActive(getChildFragmentManager(), this,
        getString(R.string.downloading), false, false);

    themesRepository.startThemeDownload(themeId, new DownloadListener() {
      // Time of the last dialog update, shared by progress callbacks to throttle them.
      private long lastUpdateMillis;

      @Override public void onProgress(float progress, long speed, long estimatedTime) {
        // Each listener callback is posted to the UI thread before it touches the dialog or views.
        NbbUtils.runOnUiThread(() -> updateProgress(progress));
      }

      private void updateProgress(float progress) {
        long currentTimeMillis = System.currentTimeMillis();
        // Updates at most once per 100 ms; a tick 60 ms after the last update is dropped. Example:
        // progress 0.425 formats percentage_rate with 42.5.
        if (currentTimeMillis - lastUpdateMillis > 100L) {
          lastUpdateMillis = currentTimeMillis;
          if (!isAdded()) {
            NbbLog.i("Finished but not added: " + progress);
            return;
          }
          String percentageDownloadMessage =
              getString(R.string.percentage_rate, progress * 100.0F);
          ProcessDialogFragment.updateMessage(getChildFragmentManager(),
              percentageDownloadMessage, false);
        }
      }

      // On failure only the download dialog is dismissed; pendingAction stays set but nothing
      // proceeds.
      @Override public void onFailed(String errorMsg) {
        NbbUtils.runOnUiThread(() -> runFailedWhenActive());
      }

      private void runFailedWhenActive() {
        NbbUtils.runWhenActive(ThemeDetailFragment.this, () -> dismissDownloadDialog());
      }

      private void dismissDownloadDialog() {
        ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(),
            ThemeDetailFragment.this);
      }

      // Returns when the fragment is detached, so proceedWithAction never runs for a fragment that
      // has left.
      @Override public void onCompleteFile(File file) {
        if (!isAdded()) return;
        NbbUtils.runOnUiThread(() -> runDownloadSucceededWhenActive());
      }

      private void runDownloadSucceededWhenActive() {
        NbbUtils.runWhenActive(getViewLifecycleOwner(), () -> onDownloadSucceeded());
      }

      // Dismisses the download dialog, then resumes the action that selectAction stored.
      private void onDownloadSucceeded() {
        Toast.makeText(requireContext(), getString(R.string.theme_successfully_download),
            Toast.LENGTH_SHORT).show();
        ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(), ThemeDetailFragment.this);
        proceedWithAction();
      }

      @Override public void onCompleteBytes(byte[] bytes) {

      }
    });
  }

  /**
   * Asks the repository to unlock themeId. Any emission dismisses the processing dialog; true
   * shows success and opens the caller preview, false shows a failure toast, and null does nothing
   * else.
   */
  private void startCallerShowSet() {
    themesRepository.requestThemeUnlock(themeId).observe(getViewLifecycleOwner(), result -> {
      ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(),
          this);
      if (result == null) return;
      if (result) {
        Toast.makeText(requireContext(), getString(R.string.caller_show_set_success),
            Toast.LENGTH_LONG).show();
        settingSucceeded = true;
        openCallerPreview();
      } else {
        Toast.makeText(requireContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  private void applyCspSetting() {
    // Only reached through actionApplyCsp. Only btnSetCallerShowCsp starts that action, and that
    // button is shown only when contactPref is non-null. The passed-in preference object itself is
    // changed before it is saved.
    contactPref.themeId = themeId;
    // save takes a list, so the single preference is wrapped in one.
    List<ContactSpecificPref> contactPrefs = new LinkedList<>();
    contactPrefs.add(contactPref);
    CspDataSource.getInstance(requireContext())
        .save(contactPrefs)
        .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
          // Any emission dismisses the processing dialog first; null ends quietly, false shows a
          // failure toast, and true shows success and sets settingSucceeded.
          @Override public void onChanged(Boolean aBoolean) {
            ProcessDialogFragment.dismissWhenActive(getChildFragmentManager(),
                ThemeDetailFragment.this);
            if (aBoolean == null) {
              return;
            }
            if (!aBoolean) {
              Toast.makeText(requireContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT)
                  .show();
              return;
            }
            Toast.makeText(requireContext(), getString(R.string.set_success), Toast.LENGTH_SHORT)
                .show();
            settingSucceeded = true;
          }
        });
  }

  /**
   * The preview activities receive only the theme id, under "id".
   */
  private void openCallerBgPreview(View v) {
    Intent intent = new Intent(requireContext(), CallerBgPreviewActivity.class);
    intent.putExtra("id", themeId);
    startActivity(intent);
  }

  private void openInCallPreview(View v) {
    Intent intent = new Intent(requireContext(), InCallBgPreviewActivity.class);
    intent.putExtra("id", themeId);
    startActivity(intent);
  }

  /**
   * Same activity as openCallerBgPreview, with auto_launch_after_theme_set added; reached only
   * after a successful unlock.
   */
  private void openCallerPreview() {
    Intent intent = new Intent(requireContext(), CallerBgPreviewActivity.class);
    intent.putExtra("id", themeId);
    intent.putExtra("auto_launch_after_theme_set", true);
    startActivity(intent);
  }

  /**
   * Ignores a null list; otherwise looks up themeId among the loaded themes, falls back to the
   * default theme when it is missing, and redraws.
   */
  private void onThemesLoaded(LinkedHashMap themes) {
    if (null == themes) return;
    theme = themesRepository.findLoadedTheme(themeId);
    if (theme == null) theme = DefaultTheme.getInstance(requireContext()).theme;
    refreshUi();
  }

  /**
   * Needs both write-settings access and the RINGTONE permission.
   */
  private boolean hasSystemPermissions() {
    return Settings.System.canWrite(requireContext()) && ConfirmDialogs.isGranted(
        requireContext(), PermissionType.RINGTONE);
  }

  // If already have permissions, runs caller then return true;
  // If not have permissions, shows prompt.
  private boolean requestPermissionThen(Runnable runOnPermissionGranted) {
    if (!Settings.System.canWrite(requireContext()) ||
        !ConfirmDialogs.isGranted(requireContext(),
            PermissionType.RINGTONE)) {
      // A fresh event id per prompt, so this observer sees only the result of the dialog shown
      // below.
      permissionEventId = NbbEvent2.newEventId();
      NbbEvent2.getInstance()
          .getEvent(permissionEventId)
          .observe(getViewLifecycleOwner(), bundle -> onPermissionResult(runOnPermissionGranted, bundle));
      RingtoneStoragePermissionDialog.showWhenActive(getChildFragmentManager(), this,
          permissionEventId);
      return false;
    }
    // Posted rather than run directly, so the action runs after the current click handling
    // returns.
    if (runOnPermissionGranted != null) new Handler().post(runOnPermissionGranted);
    return true;
  }

  /**
   * Result 0 means granted and posts the action; -1 means refused and only shows a toast.
   */
  private void onPermissionResult(Runnable runOnPermissionGranted, Bundle bundle) {
    if (bundle == null) return;
    if (NbbEvent2.getInt(bundle) == 0) {
      Toast.makeText(requireContext(), R.string.msg_permission_granted, Toast.LENGTH_SHORT).show();
      if (runOnPermissionGranted != null) new Handler().post(runOnPermissionGranted);
    } else if (NbbEvent2.getInt(bundle) == -1) {
      Toast.makeText(requireContext(), R.string.error_please_grant_permission, Toast.LENGTH_SHORT)
          .show();
    } else {
      NbbLog.i("Illegal statement: should not run here");
    }
  }

  /**
   * Waits for the view lifecycle to be active before swapping in the ringtone player.
   */
  private void runRingtoneWhenActive() {
    NbbUtils.runWhenActive(getViewLifecycleOwner(), this::showRingtonePlayer);
  }

  /**
   * onAdResult continues the flow whether the ad showed or not; only a null result stops it.
   */
  private void showInterstitial(Runnable onComplete, boolean canPreLoad) {
    interstitialAd.showAd(requireActivity(), canPreLoad)
        .observe(getViewLifecycleOwner(), result -> onAdResult(onComplete, result));
  }
}
