/*
 * Binds a screen built from custom_individual_theme_activity: a ConstraintLayout root with a back
 * image and a FrameLayout container. inflate creates the hierarchy and delegates to bind. bind
 * requires both children before it calls the private constructor, then keeps them as final fields
 * next to the root returned by getRoot.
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

public final class CustomThemeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backToMainButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  private CustomThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backToMainButton, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.backToMainButton = backToMainButton;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. attachToParent true requires a non-null
    // parent, since attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.custom_individual_theme_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomThemeBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // The back image is looked up by btnBackToMain, and fragmentContainer second. The lookup
    // searches only below this root, so the same container id in other layouts does not interfere.
    missingId: {
      id = R.id.btnBackToMain;
      ImageView backToMainButton = ViewBindings.findChildViewById(rootView, id);
      if (backToMainButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of the wrong type is reported as
      // ClassCastException, not as a missing view.
      return new CustomThemeBinding((ConstraintLayout) rootView, backToMainButton, fragmentContainer
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
