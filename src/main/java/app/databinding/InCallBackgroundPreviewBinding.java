/*
 * Binds the in-call background preview screen: a ConstraintLayout root holding a back image and a
 * FrameLayout container. It uses the same two child ids as the caller background preview binding,
 * but inflates in_call_bg_preview_activity. inflate delegates to bind, which returns a binding
 * only when both children are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import androidx.viewbinding.ViewBindings;

public final class InCallBackgroundPreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backToPreviousButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  private InCallBackgroundPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backToPreviousButton, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.backToPreviousButton = backToPreviousButton;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InCallBackgroundPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InCallBackgroundPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root correct layout params. attaching is left
    // to addView below, which fails with a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.in_call_bg_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InCallBackgroundPreviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // btnBackToPrevious is checked before fragmentContainer. Lookups search only under this root,
    // so ids shared with other layouts resolve within this screen.
    missingId: {
      id = R.id.btnBackToPrevious;
      ImageView backToPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (backToPreviousButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root of the wrong type throws ClassCastException
      // rather than the missing-view exception.
      return new InCallBackgroundPreviewBinding((ConstraintLayout) rootView, backToPreviousButton,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
