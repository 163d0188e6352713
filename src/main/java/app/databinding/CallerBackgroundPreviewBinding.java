/*
 * Inflates or binds a screen whose ConstraintLayout root holds a back button image and a
 * FrameLayout container, and exposes both as final fields. Both inflate overloads end in bind.
 * bind builds an instance only after both children are found, so neither field is ever null.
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

public final class CallerBackgroundPreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  private CallerBackgroundPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallerBackgroundPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallerBackgroundPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the addView below. Passing attachToParent true with a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.caller_background_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallerBackgroundPreviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // btnBackToPrevious is checked first, so when both children are absent, only that id appears
    // in the exception message.
    missingId: {
      id = R.id.btnBackToPrevious;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type fails with
      // ClassCastException after both children are found.
      return new CallerBackgroundPreviewBinding((ConstraintLayout) rootView, backButton,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
