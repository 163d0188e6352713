/*
 * Binds the custom_themes_fragment layout: both inflate overloads inflate it and pass the root to
 * bind, which requires the recycler and the add button under a ConstraintLayout root and throws
 * NullPointerException naming the first one missing.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.viewbinding.ViewBindings;

/**
 * Binds custom_themes_fragment: the grid of custom themes and the button that adds one, both
 * required.
 */
public final class CustomThemesFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView themesRecycler;

  @NonNull
  public final FloatingActionButton addButton;

  private CustomThemesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView themesRecycler, @NonNull FloatingActionButton addButton) {
    this.rootView = rootView;
    this.themesRecycler = themesRecycler;
    this.addButton = addButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomThemesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomThemesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only shapes the root's layout params, and addView below
    // attaches it, needing a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_themes_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomThemesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // themesRecycler is checked first, so if both views are missing the message names
      // themesRecycler.
      id = R.id.themesRecycler;
      RecyclerView themesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (themesRecycler == null) {
        break missingId;
      }

      id = R.id.addButton;
      // The lookup's generic return is cast to FloatingActionButton, so a view of another class
      // under this id throws ClassCastException rather than the missing-view error.
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      return new CustomThemesFragmentBinding((ConstraintLayout) rootView, themesRecycler, addButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
