/*
 * Holds the two required children of fragment_arrow_theme_by_category, an AppCompatTextView and a
 * RecyclerView, under a ConstraintLayout root. inflate creates the tree and delegates to bind,
 * which looks up both ids and throws a NullPointerException naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for fragment_arrow_theme_by_category.xml
 */
public final class FragmentArrowThemeByCategoryBinding {
  private final ConstraintLayout rootView;

  /**
   * bind only looks these views up; it sets no visibility, text or adapter on them.
   */
  public final AppCompatTextView itemsEmptyText;

  public final RecyclerView themeRecyclerView;

  private FragmentArrowThemeByCategoryBinding(ConstraintLayout rootView,
      AppCompatTextView itemsEmptyText, RecyclerView themeRecyclerView) {
    this.rootView = rootView;
    this.itemsEmptyText = itemsEmptyText;
    this.themeRecyclerView = themeRecyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentArrowThemeByCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so that the root itself is returned, then adds it to parent only when
   * attachToParent is true, in which case parent must be non-null.
   */
  public static FragmentArrowThemeByCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_arrow_theme_by_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentArrowThemeByCategoryBinding bind(View rootView) {
    int id;
    missingId: {
      // items_empty_text is checked first, so if both ids are missing the message names it and the
      // RecyclerView is never looked up.
      id = R.id.items_empty_text;
      AppCompatTextView itemsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (itemsEmptyText == null) {
        break missingId;
      }

      id = R.id.theme_recycler_view;
      RecyclerView themeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (themeRecyclerView == null) {
        break missingId;
      }

      return new FragmentArrowThemeByCategoryBinding((ConstraintLayout) rootView, itemsEmptyText,
          themeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
