/*
 * Binds the theme screen layout, rooted at a ConstraintLayout, to twenty-one typed child views:
 * buttons, images, containers and labels. inflate creates the tree from the layout resource,
 * optionally adds it to a parent, and passes it to bind. bind resolves each child in declaration
 * order and either returns the binding or throws naming the first id it could not find. Callers
 * then use the public final fields and getRoot instead of searching the tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import com.google.android.material.button.MaterialButton;
import com.skyfishjy.library.RippleBackground;
import androidx.viewbinding.ViewBindings;

public final class ThemeFragmentBinding {
  /**
   * Holds the same object that bind received; getRoot returns it for use as the screen's content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final MaterialButton btnSetAsWallpaper;

  @NonNull
  public final MaterialButton btnSetCallerShow;

  @NonNull
  public final MaterialButton btnSetCallerShowCsp;

  @NonNull
  public final MaterialButton btnUnlock;

  @NonNull
  public final ImageView imgCallerBgPreview;

  @NonNull
  public final ImageView imgFlashLED;

  @NonNull
  public final ImageView imgInCallUI;

  @NonNull
  public final ImageView imgThemePremium;

  @NonNull
  public final LinearLayout linCallerBg;

  @NonNull
  public final LinearLayout linCommonCallerShowAndWallpaper;

  @NonNull
  public final LinearLayout linFlash;

  @NonNull
  public final LinearLayout linInCallBg;

  @NonNull
  public final LinearLayout linPremium;

  @NonNull
  public final FrameLayout loadingSpinner;

  /**
   * RippleBackground is a library view, so the layout must declare that class or a subclass under
   * ripplePremiumUpgrade.
   */
  @NonNull
  public final RippleBackground ripplePremiumUpgrade;

  @NonNull
  public final FrameLayout themePlayerContainer;

  @NonNull
  public final TextView txtFlashLEDText;

  @NonNull
  public final TextView txtInCallUI;

  @NonNull
  public final TextView txtPreviewText;

  @NonNull
  public final TextView txtThemePremium;

  /**
   * Parameters repeat types heavily: four MaterialButtons, four ImageViews, five LinearLayouts,
   * three FrameLayouts and four TextViews. A swapped pair still compiles but binds the wrong view,
   * so the final call in bind must keep this order.
   */
  private ThemeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull MaterialButton btnSetAsWallpaper,
      @NonNull MaterialButton btnSetCallerShow, @NonNull MaterialButton btnSetCallerShowCsp,
      @NonNull MaterialButton btnUnlock, @NonNull ImageView imgCallerBgPreview,
      @NonNull ImageView imgFlashLED, @NonNull ImageView imgInCallUI,
      @NonNull ImageView imgThemePremium, @NonNull LinearLayout linCallerBg,
      @NonNull LinearLayout linCommonCallerShowAndWallpaper, @NonNull LinearLayout linFlash,
      @NonNull LinearLayout linInCallBg, @NonNull LinearLayout linPremium,
      @NonNull FrameLayout loadingSpinner, @NonNull RippleBackground ripplePremiumUpgrade,
      @NonNull FrameLayout themePlayerContainer, @NonNull TextView txtFlashLEDText,
      @NonNull TextView txtInCallUI, @NonNull TextView txtPreviewText,
      @NonNull TextView txtThemePremium) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnSetAsWallpaper = btnSetAsWallpaper;
    this.btnSetCallerShow = btnSetCallerShow;
    this.btnSetCallerShowCsp = btnSetCallerShowCsp;
    this.btnUnlock = btnUnlock;
    this.imgCallerBgPreview = imgCallerBgPreview;
    this.imgFlashLED = imgFlashLED;
    this.imgInCallUI = imgInCallUI;
    this.imgThemePremium = imgThemePremium;
    this.linCallerBg = linCallerBg;
    this.linCommonCallerShowAndWallpaper = linCommonCallerShowAndWallpaper;
    this.linFlash = linFlash;
    this.linInCallBg = linInCallBg;
    this.linPremium = linPremium;
    this.loadingSpinner = loadingSpinner;
    this.ripplePremiumUpgrade = ripplePremiumUpgrade;
    this.themePlayerContainer = themePlayerContainer;
    this.txtFlashLEDText = txtFlashLEDText;
    this.txtInCallUI = txtInCallUI;
    this.txtPreviewText = txtPreviewText;
    this.txtThemePremium = txtThemePremium;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached, and the caller must add it
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated ConstraintLayout; with true, it
    // would return parent and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.theme_fragment, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which therefore requires a non-null parent, or this
      // line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in declaration order and throws for the first absent id. A view of the
   * wrong class throws ClassCastException on assignment. rootView must be a ConstraintLayout.
   */
  @NonNull
  public static ThemeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    // Each failed lookup breaks here with id left at the failing view. If the first five buttons
    // and images resolve but imgFlashLED does not, the throw names imgFlashLED, and the fifteen
    // later ids are not checked.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnSetAsWallpaper;
      MaterialButton btnSetAsWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAsWallpaper == null) {
        break missingId;
      }

      id = R.id.btnSetCallerShow;
      MaterialButton btnSetCallerShow = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCallerShow == null) {
        break missingId;
      }

      id = R.id.btnSetCallerShowCsp;
      MaterialButton btnSetCallerShowCsp = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCallerShowCsp == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      MaterialButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.imgCallerBgPreview;
      ImageView imgCallerBgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgCallerBgPreview == null) {
        break missingId;
      }

      id = R.id.imgFlashLED;
      ImageView imgFlashLED = ViewBindings.findChildViewById(rootView, id);
      if (imgFlashLED == null) {
        break missingId;
      }

      id = R.id.imgInCallUI;
      ImageView imgInCallUI = ViewBindings.findChildViewById(rootView, id);
      if (imgInCallUI == null) {
        break missingId;
      }

      id = R.id.imgThemePremium;
      ImageView imgThemePremium = ViewBindings.findChildViewById(rootView, id);
      if (imgThemePremium == null) {
        break missingId;
      }

      id = R.id.linCallerBg;
      LinearLayout linCallerBg = ViewBindings.findChildViewById(rootView, id);
      if (linCallerBg == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camelCase, so searching the layout for
      // linCommonCallerShowAndWallpaper will not find this view.
      id = R.id.lin_common_caller_show_and_wallpaper;
      LinearLayout linCommonCallerShowAndWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (linCommonCallerShowAndWallpaper == null) {
        break missingId;
      }

      id = R.id.linFlash;
      LinearLayout linFlash = ViewBindings.findChildViewById(rootView, id);
      if (linFlash == null) {
        break missingId;
      }

      id = R.id.linInCallBg;
      LinearLayout linInCallBg = ViewBindings.findChildViewById(rootView, id);
      if (linInCallBg == null) {
        break missingId;
      }

      id = R.id.linPremium;
      LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
      if (linPremium == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      // The assignment requires this id to be a FrameLayout, or a subclass, in the layout.
      FrameLayout loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // Sits between two FrameLayout lookups; a class mismatch here throws ClassCastException
      // before themePlayerContainer is searched.
      id = R.id.ripplePremiumUpgrade;
      RippleBackground ripplePremiumUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ripplePremiumUpgrade == null) {
        break missingId;
      }

      id = R.id.themePlayerContainer;
      FrameLayout themePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (themePlayerContainer == null) {
        break missingId;
      }

      id = R.id.txtFlashLEDText;
      TextView txtFlashLEDText = ViewBindings.findChildViewById(rootView, id);
      if (txtFlashLEDText == null) {
        break missingId;
      }

      id = R.id.txtInCallUI;
      TextView txtInCallUI = ViewBindings.findChildViewById(rootView, id);
      if (txtInCallUI == null) {
        break missingId;
      }

      id = R.id.txtPreviewText;
      TextView txtPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (txtPreviewText == null) {
        break missingId;
      }

      id = R.id.txtThemePremium;
      TextView txtThemePremium = ViewBindings.findChildViewById(rootView, id);
      if (txtThemePremium == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so any missing child is reported before a root of the
      // wrong class.
      return new ThemeFragmentBinding((ConstraintLayout) rootView, adContainer, btnSetAsWallpaper,
          btnSetCallerShow, btnSetCallerShowCsp, btnUnlock, imgCallerBgPreview, imgFlashLED,
          imgInCallUI, imgThemePremium, linCallerBg, linCommonCallerShowAndWallpaper, linFlash,
          linInCallBg, linPremium, loadingSpinner, ripplePremiumUpgrade, themePlayerContainer,
          txtFlashLEDText, txtInCallUI, txtPreviewText, txtThemePremium);
    }
    // Only a break reaches this line. getResourceName turns the failing id into the
    // package:id/name form, and the result is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
