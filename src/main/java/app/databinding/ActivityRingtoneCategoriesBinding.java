/*
 * Looks up the views of the activity_ringtone_categories layout once and keeps them in final
 * fields. inflate builds the layout and hands its root to bind, which finds each required child by
 * id inside a labeled block; a missing child breaks out of the block, and the id set just before
 * that lookup names the view in the thrown NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalberex.colorphone.R;

/**
 * Holds the views of the activity_ringtone_categories layout. Every field is non-null once built,
 * because bind refuses to construct the object if any of them is missing.
 */
public final class ActivityRingtoneCategoriesBinding {
  private final LinearLayout rootView;

  public final FrameLayout bannerContainer;

  public final ImageView btnBack;

  public final ImageView btnSearch;

  public final RecyclerView recyclerView;

  public final TextView txtTitle;

  private ActivityRingtoneCategoriesBinding(LinearLayout rootView, FrameLayout bannerContainer,
      ImageView btnBack, ImageView btnSearch, RecyclerView recyclerView, TextView txtTitle) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.btnBack = btnBack;
    this.btnSearch = btnSearch;
    this.recyclerView = recyclerView;
    this.txtTitle = txtTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRingtoneCategoriesBinding inflate(LayoutInflater inflater) {
    // No parent: the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  public static ActivityRingtoneCategoriesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is done by
    // hand below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ringtone_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRingtoneCategoriesBinding bind(View rootView) {
    int id;
    // Lookups run in this order, so with several views missing only the first one here is named,
    // e.g. btnBack rather than txtTitle.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityRingtoneCategoriesBinding((LinearLayout) rootView, bannerContainer,
          btnBack, btnSearch, recyclerView, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
