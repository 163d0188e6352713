/*
 * Binds nbb_billing_activity, which has a ConstraintLayout root, to an ImageView and a
 * FrameLayout. inflate calls bind, which throws a NullPointerException naming the first id it does
 * not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;

import androidx.viewbinding.ViewBindings;

public final class NbbBillingActivityBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up under id imgClose rather than closeButton, so a failure message names imgClose.
   */
  public final ImageView closeButton;

  /**
   * Looked up under id nbbBillingFragmentContainer; the field name differs from the id.
   */
  public final FrameLayout fragmentContainer;

  private NbbBillingActivityBinding(ConstraintLayout rootView,
      ImageView closeButton, FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fragmentContainer = fragmentContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NbbBillingActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and returns the root. attachToParent true requires a non-null parent.
   */
  public static NbbBillingActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nbb_billing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NbbBillingActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.imgClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Checked after imgClose, so when both are missing only imgClose is reported.
      id = R.id.nbbBillingFragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new NbbBillingActivityBinding((ConstraintLayout) rootView, closeButton,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
