/*
 * Wraps the color-picker layout so callers get its ConstraintLayout root and its one required
 * RecyclerView as typed fields. inflate builds the view tree and hands it to bind, which finds the
 * list among the root's descendants or throws naming the absent id, so every instance holds both
 * references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import androidx.viewbinding.ViewBindings;

public final class ColorPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView themeColorsRecyclerView;

  /**
   * Private, so instances come only from bind, which has already found the list under the given
   * root.
   */
  private ColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView themeColorsRecyclerView) {
    this.rootView = rootView;
    this.themeColorsRecyclerView = themeColorsRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the inflated root itself; with true,
    // LayoutInflater returns parent instead, and bind would then search and cast the parent.
    View root = inflater.inflate(R.layout.fragment_color_picker, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case needs a non-null parent or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.themeColorsRecyclerView;
      RecyclerView themeColorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (themeColorsRecyclerView == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a missing list is reported before
      // a root of the wrong class.
      return new ColorPickerBinding((ConstraintLayout) rootView, themeColorsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
