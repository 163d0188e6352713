/*
 * Binds oppo_display_over_others_setting_activity, which has a ConstraintLayout root, to its
 * single required MaterialButton. inflate creates the tree and calls bind, which throws a
 * NullPointerException naming btnClose when that view is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class OppoDisplayOverOthersSettingActivityBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnClose;

  private OppoDisplayOverOthersSettingActivityBinding(ConstraintLayout rootView,
      MaterialButton btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OppoDisplayOverOthersSettingActivityBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the root is returned, then adds it to parent only when
   * asked; parent must be non-null in that case.
   */
  public static OppoDisplayOverOthersSettingActivityBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oppo_display_over_others_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OppoDisplayOverOthersSettingActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      // A view under btnClose that is not a MaterialButton fails here with ClassCastException
      // rather than with the missing-view error.
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root cast runs only after the button has been found.
      return new OppoDisplayOverOthersSettingActivityBinding((ConstraintLayout) rootView, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
