/*
 * Binds a rate dialog view: a ConstraintLayout root with two AppCompatButtons and a TextView.
 * There is no inflate here, so callers pass an already inflated view to bind. dialogLayout and the
 * private root are the same object, and each is obtained by casting that view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import androidx.viewbinding.ViewBindings;

public final class RateDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton mayBeLaterButton;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final TextView rateText;

  private RateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton mayBeLaterButton, @NonNull AppCompatButton okButton,
      @NonNull ConstraintLayout dialogLayout, @NonNull TextView rateText) {
    this.rootView = rootView;
    this.mayBeLaterButton = mayBeLaterButton;
    this.okButton = okButton;
    this.dialogLayout = dialogLayout;
    this.rateText = rateText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // The lookup order is btnMayBeLater, btnOk, then textRate. The first missing id ends the block
    // and is the only one reported.
    missingId: {
      id = R.id.btnMayBeLater;
      AppCompatButton mayBeLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (mayBeLaterButton == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // This cast runs before textRate is looked up. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, even if textRate is also missing.
      ConstraintLayout dialogLayout = (ConstraintLayout) rootView;

      id = R.id.textRate;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the private root and dialogLayout refer to the
      // same layout.
      return new RateDialogBinding((ConstraintLayout) rootView, mayBeLaterButton, okButton,
          dialogLayout, rateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
