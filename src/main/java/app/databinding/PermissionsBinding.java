/*
 * Gives typed access to the permission screen's views, whose root is a FrameLayout. Unlike the
 * other bindings here, it offers only bind and no inflate or getRoot, so callers pass in an
 * already inflated tree and reach its root through rootFrame. bind resolves twenty children in a
 * fixed order, casts the root along the way, and then builds the binding. If any lookup comes back
 * null, it throws a NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBindings;

public final class PermissionsBinding {
  /**
   * Set to the same object as rootFrame; with no getRoot here, this private copy is only stored.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAllowMustHavePermission;

  @NonNull
  public final MaterialButton btnDefaultCallerApp;

  @NonNull
  public final AppCompatButton btnXiaomiPermissionCheck;

  @NonNull
  public final ImageView cardViewImage;

  @NonNull
  public final RelativeLayout frameBottomPermission;

  @NonNull
  public final ImageView imgPermissionsGif;

  @NonNull
  public final LinearLayout linPermissions;

  /**
   * Not looked up by id: bind fills it by casting rootView itself, so it is the root of the bound
   * tree rather than one of its children.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressXiaomiPermission;

  @NonNull
  public final LinearLayout relAskedForPermission;

  @NonNull
  public final ConstraintLayout relDefaultCaller;

  @NonNull
  public final FrameLayout relXiaomiPermission;

  @NonNull
  public final RelativeLayout relXiaomiProgress;

  /**
   * Typed as plain View, so callers get only View methods here and must cast if they need a
   * subclass.
   */
  @NonNull
  public final View shineView;

  @NonNull
  public final TextView txtDefaultDialerTextDescription;

  @NonNull
  public final TextView txtDialerPermissionTitle;

  @NonNull
  public final TextView txtDisplayPopupBackgroundPermission;

  @NonNull
  public final TextView txtShowLockScreenPermission;

  @NonNull
  public final TextView txtTopTextDesc;

  @NonNull
  public final TextView txtTopView;

  /**
   * bind passes the same object for rootView and rootFrame. Several parameters share a type, among
   * them six TextViews, two AppCompatButtons and two ProgressBars, so swapping two of them still
   * compiles but wires the wrong views. The argument order in bind's final call must match this
   * list.
   */
  private PermissionsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAllowMustHavePermission,
      @NonNull MaterialButton btnDefaultCallerApp,
      @NonNull AppCompatButton btnXiaomiPermissionCheck, @NonNull ImageView cardViewImage,
      @NonNull RelativeLayout frameBottomPermission, @NonNull ImageView imgPermissionsGif,
      @NonNull LinearLayout linPermissions, @NonNull FrameLayout rootFrame,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressXiaomiPermission,
      @NonNull LinearLayout relAskedForPermission, @NonNull ConstraintLayout relDefaultCaller,
      @NonNull FrameLayout relXiaomiPermission, @NonNull RelativeLayout relXiaomiProgress,
      @NonNull View shineView, @NonNull TextView txtDefaultDialerTextDescription,
      @NonNull TextView txtDialerPermissionTitle,
      @NonNull TextView txtDisplayPopupBackgroundPermission,
      @NonNull TextView txtShowLockScreenPermission, @NonNull TextView txtTopTextDesc,
      @NonNull TextView txtTopView) {
    this.rootView = rootView;
    this.btnAllowMustHavePermission = btnAllowMustHavePermission;
    this.btnDefaultCallerApp = btnDefaultCallerApp;
    this.btnXiaomiPermissionCheck = btnXiaomiPermissionCheck;
    this.cardViewImage = cardViewImage;
    this.frameBottomPermission = frameBottomPermission;
    this.imgPermissionsGif = imgPermissionsGif;
    this.linPermissions = linPermissions;
    this.rootFrame = rootFrame;
    this.progressBar = progressBar;
    this.progressXiaomiPermission = progressXiaomiPermission;
    this.relAskedForPermission = relAskedForPermission;
    this.relDefaultCaller = relDefaultCaller;
    this.relXiaomiPermission = relXiaomiPermission;
    this.relXiaomiProgress = relXiaomiProgress;
    this.shineView = shineView;
    this.txtDefaultDialerTextDescription = txtDefaultDialerTextDescription;
    this.txtDialerPermissionTitle = txtDialerPermissionTitle;
    this.txtDisplayPopupBackgroundPermission = txtDisplayPopupBackgroundPermission;
    this.txtShowLockScreenPermission = txtShowLockScreenPermission;
    this.txtTopTextDesc = txtTopTextDesc;
    this.txtTopView = txtTopView;
  }

  /**
   * Resolves every required view under rootView in a fixed order. The first id that yields null
   * stops the search and becomes a NullPointerException naming that id. A view of a different
   * class makes its assignment throw ClassCastException instead. rootView must be a FrameLayout for the
   * root casts to succeed.
   */
  @NonNull
  public static PermissionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. An earlier missing id hides any later
      // ones, so after one id is added to the layout, the next run may report another.
      id = R.id.btnAllowMustHavePermission;
      AppCompatButton btnAllowMustHavePermission = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowMustHavePermission == null) {
        break missingId;
      }

      id = R.id.btnDefaultCallerApp;
      MaterialButton btnDefaultCallerApp = ViewBindings.findChildViewById(rootView, id);
      if (btnDefaultCallerApp == null) {
        break missingId;
      }

      id = R.id.btnXiaomiPermissionCheck;
      AppCompatButton btnXiaomiPermissionCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnXiaomiPermissionCheck == null) {
        break missingId;
      }

      id = R.id.cardViewImage;
      ImageView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      id = R.id.frameBottomPermission;
      RelativeLayout frameBottomPermission = ViewBindings.findChildViewById(rootView, id);
      if (frameBottomPermission == null) {
        break missingId;
      }

      id = R.id.imgPermissionsGif;
      ImageView imgPermissionsGif = ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionsGif == null) {
        break missingId;
      }

      id = R.id.linPermissions;
      LinearLayout linPermissions = ViewBindings.findChildViewById(rootView, id);
      if (linPermissions == null) {
        break missingId;
      }

      // This cast runs after seven lookups. A root that is not a FrameLayout throws
      // ClassCastException here only when btnAllowMustHavePermission through linPermissions all
      // exist; if one of them is missing, the missing-view exception comes first. Moving this line
      // changes which error a malformed layout reports.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressXiaomiPermission;
      ProgressBar progressXiaomiPermission = ViewBindings.findChildViewById(rootView, id);
      if (progressXiaomiPermission == null) {
        break missingId;
      }

      id = R.id.relAskedForPermission;
      LinearLayout relAskedForPermission = ViewBindings.findChildViewById(rootView, id);
      if (relAskedForPermission == null) {
        break missingId;
      }

      id = R.id.relDefaultCaller;
      ConstraintLayout relDefaultCaller = ViewBindings.findChildViewById(rootView, id);
      if (relDefaultCaller == null) {
        break missingId;
      }

      id = R.id.relXiaomiPermission;
      FrameLayout relXiaomiPermission = ViewBindings.findChildViewById(rootView, id);
      if (relXiaomiPermission == null) {
        break missingId;
      }

      id = R.id.relXiaomiProgress;
      RelativeLayout relXiaomiProgress = ViewBindings.findChildViewById(rootView, id);
      if (relXiaomiProgress == null) {
        break missingId;
      }

      // Any view type satisfies this lookup, so only a missing shineView, never a class mismatch,
      // can stop bind at this step.
      id = R.id.shineView;
      // Declared as a plain View, so any View class is accepted under this id.
      View shineView = ViewBindings.findChildViewById(rootView, id);
      if (shineView == null) {
        break missingId;
      }

      id = R.id.txtDefaultDialerTextDescription;
      TextView txtDefaultDialerTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDefaultDialerTextDescription == null) {
        break missingId;
      }

      id = R.id.txtDialerPermissionTitle;
      TextView txtDialerPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialerPermissionTitle == null) {
        break missingId;
      }

      id = R.id.txtDisplayPopupBackgroundPermission;
      TextView txtDisplayPopupBackgroundPermission = ViewBindings.findChildViewById(rootView, id);
      if (txtDisplayPopupBackgroundPermission == null) {
        break missingId;
      }

      id = R.id.txtShowLockScreenPermission;
      TextView txtShowLockScreenPermission = ViewBindings.findChildViewById(rootView, id);
      if (txtShowLockScreenPermission == null) {
        break missingId;
      }

      id = R.id.txtTopTextDesc;
      TextView txtTopTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtTopTextDesc == null) {
        break missingId;
      }

      id = R.id.txtTopView;
      TextView txtTopView = ViewBindings.findChildViewById(rootView, id);
      if (txtTopView == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts see the same object, so rootView and
      // rootFrame end up identical.
      return new PermissionsBinding((FrameLayout) rootView, btnAllowMustHavePermission,
          btnDefaultCallerApp, btnXiaomiPermissionCheck, cardViewImage, frameBottomPermission,
          imgPermissionsGif, linPermissions, rootFrame, progressBar, progressXiaomiPermission,
          relAskedForPermission, relDefaultCaller, relXiaomiPermission, relXiaomiProgress,
          shineView, txtDefaultDialerTextDescription, txtDialerPermissionTitle,
          txtDisplayPopupBackgroundPermission, txtShowLockScreenPermission, txtTopTextDesc,
          txtTopView);
    }
    // Reached only by a break, so id is the id whose lookup returned null. If the first nineteen
    // lookups succeed and txtTopView is absent, the message names package:id/txtTopView. A root
    // cast failure never gets here, because ClassCastException propagates from its own line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
