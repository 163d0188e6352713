/*
 * Binds the custom themes screen: a ConstraintLayout root with a FrameLayout container, a back
 * image and a LinearLayout top bar. inflate creates the hierarchy from custom_themes_activity and
 * calls bind. bind performs three lookups and builds the instance only when all three succeed, so
 * the fields are never null once a binding exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import androidx.viewbinding.ViewBindings;

public final class CustomThemesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This container is found by the customThemesContainer id, not by the fragmentContainer id the
   * other screens use.
   */
  @NonNull
  public final FrameLayout customThemesContainer;

  /**
   * The backButton field is filled from the imgBackToPrevious id, which differs from the
   * btnBackToPrevious id used by the preview screens.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout topBar;

  private CustomThemesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout customThemesContainer, @NonNull ImageView backButton,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.customThemesContainer = customThemesContainer;
    this.backButton = backButton;
    this.topBar = topBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomThemesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent shape the layout params without adding the view
    // twice. The addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_themes_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomThemesBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // The order is container, back image, then top bar. If both the container and linTopBar are
    // missing, only customThemesContainer is reported.
    missingId: {
      id = R.id.customThemesContainer;
      FrameLayout customThemesContainer = ViewBindings.findChildViewById(rootView, id);
      if (customThemesContainer == null) {
        break missingId;
      }

      id = R.id.imgBackToPrevious;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.linTopBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root cast happens last and fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new CustomThemesBinding((ConstraintLayout) rootView, customThemesContainer, backButton,
          topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
