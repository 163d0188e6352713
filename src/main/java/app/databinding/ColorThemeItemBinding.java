/*
 * Gives typed access to a color theme row: a ConstraintLayout root holding a CardView and an
 * ImageView for the selected theme marker. The inflate overloads build the row from
 * default_color_theme_row_item and pass it to bind. bind can also wrap a row that was inflated
 * elsewhere, provided it has both ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import androidx.viewbinding.ViewBindings;

public final class ColorThemeItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView colorCard;

  @NonNull
  public final ImageView selectedThemeImage;

  private ColorThemeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView colorCard, @NonNull ImageView selectedThemeImage) {
    this.rootView = rootView;
    this.colorCard = colorCard;
    this.selectedThemeImage = selectedThemeImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment happens only through the addView below.
    // That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.default_color_theme_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorThemeItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // cardColorItem is looked up before imgSelectedTheme, so when both are missing, the message
    // names cardColorItem.
    missingId: {
      id = R.id.cardColorItem;
      CardView colorCard = ViewBindings.findChildViewById(rootView, id);
      if (colorCard == null) {
        break missingId;
      }

      id = R.id.imgSelectedTheme;
      ImageView selectedThemeImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedThemeImage == null) {
        break missingId;
      }

      // The root cast runs last, so a non-ConstraintLayout root throws ClassCastException only
      // after both children are found.
      return new ColorThemeItemBinding((ConstraintLayout) rootView, colorCard, selectedThemeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
