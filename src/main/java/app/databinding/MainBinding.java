/*
 * Binds the main screen, whose FrameLayout root holds bottom navigation, several ImageView,
 * TextView and ConstraintLayout children, a Guideline, a RelativeLayout banner and a nested
 * permissions panel. inflate always uses R.layout.main without attaching, optionally adds the root
 * to the parent, and then calls bind. bind calls the private constructor only after every lookup
 * succeeds. It also builds permissionBinding through PermissionsBinding.bind, so binding this
 * screen depends on that binding succeeding too.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalberex.colorphone.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the main layout, whose root is a FrameLayout; twelve children are required, and one of
 * them is wrapped in a nested PermissionsBinding instead of being kept as a view.
 */
public final class MainBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final FrameLayout batterySettingContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView criticalTipsBannerClose;

  @NonNull
  public final ImageView menuSettingsIcon;

  @NonNull
  public final ConstraintLayout internalFlashScreenView;

  @NonNull
  public final ConstraintLayout mainView;

  /**
   * This field holds a second binding, not a view. It is built from the child with id permission,
   * and the panel's own views are reached through it.
   */
  @NonNull
  public final PermissionsBinding permissionBinding;

  @NonNull
  public final RelativeLayout criticalTipsBanner;

  @NonNull
  public final TextView actionRequiredText;

  @NonNull
  public final TextView appNameText;

  private MainBinding(@NonNull FrameLayout rootView,
      @NonNull BottomNavigationView bottomNavView,
      @NonNull FrameLayout batterySettingContainer, @NonNull Guideline guideline,
      @NonNull ImageView appIcon, @NonNull ImageView criticalTipsBannerClose,
      @NonNull ImageView menuSettingsIcon, @NonNull ConstraintLayout internalFlashScreenView,
      @NonNull ConstraintLayout mainView, @NonNull PermissionsBinding permissionBinding,
      @NonNull RelativeLayout criticalTipsBanner, @NonNull TextView actionRequiredText,
      @NonNull TextView appNameText) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.batterySettingContainer = batterySettingContainer;
    this.guideline = guideline;
    this.appIcon = appIcon;
    this.criticalTipsBannerClose = criticalTipsBannerClose;
    this.menuSettingsIcon = menuSettingsIcon;
    this.internalFlashScreenView = internalFlashScreenView;
    this.mainView = mainView;
    this.permissionBinding = permissionBinding;
    this.criticalTipsBanner = criticalTipsBanner;
    this.actionRequiredText = actionRequiredText;
    this.appNameText = appNameText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. When attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // Twelve lookups run in field order, and the first null result ends the block; the Guideline
    // is looked up and required like any other view.
    missingId: {
      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.frmMiUiBatterySetting;
      FrameLayout batterySettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingContainer == null) {
        break missingId;
      }

      id = R.id.guidelineTopIcon;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgAppIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.img_critical_tips_banner_close;
      ImageView criticalTipsBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (criticalTipsBannerClose == null) {
        break missingId;
      }

      id = R.id.imgMenuSettings;
      ImageView menuSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuSettingsIcon == null) {
        break missingId;
      }

      id = R.id.internalFlashScreenView;
      ConstraintLayout internalFlashScreenView = ViewBindings.findChildViewById(rootView, id);
      if (internalFlashScreenView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The panel is fetched as a plain View because it is handed to PermissionsBinding.bind
      // rather than stored. If it is absent, it is still reported with this class's message naming
      // permission.
      id = R.id.permission;
      View permission = ViewBindings.findChildViewById(rootView, id);
      if (permission == null) {
        break missingId;
      }
      // Any exception from PermissionsBinding.bind propagates unchanged from here, before
      // rel_critical_tips_banner, txt_action_required and txtAppName are looked up.
      PermissionsBinding permissionBinding = PermissionsBinding.bind(permission);

      id = R.id.rel_critical_tips_banner;
      RelativeLayout criticalTipsBanner = ViewBindings.findChildViewById(rootView, id);
      if (criticalTipsBanner == null) {
        break missingId;
      }

      id = R.id.txt_action_required;
      TextView actionRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (actionRequiredText == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout fails with ClassCastException
      // only after all twelve children are found.
      return new MainBinding((FrameLayout) rootView, bottomNavView, batterySettingContainer,
          guideline, appIcon, criticalTipsBannerClose, menuSettingsIcon, internalFlashScreenView,
          mainView, permissionBinding, criticalTipsBanner, actionRequiredText, appNameText);
    }
    // getResourceName converts the id left by the failed lookup into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
