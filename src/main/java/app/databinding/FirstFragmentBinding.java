/*
 * Binds first_fragment: inflate builds the layout and passes its root to bind, which requires the
 * navigateButton child under a ConstraintLayout root and throws NullPointerException naming it
 * when it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalberex.colorphone.R;

/**
 * Binds first_fragment, whose only required child is the navigate button.
 */
public final class FirstFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button navigateButton;

  private FirstFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button navigateButton) {
    this.rootView = rootView;
    this.navigateButton = navigateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching happens at addView below, which needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.first_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, a failed lookup always reports navigateButton's resource name.
      id = R.id.navigateButton;
      Button navigateButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the button was
      // found.
      return new FirstFragmentBinding((ConstraintLayout) rootView, navigateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
