/*
 * Binds fragment_arrow_themes, which has a ConstraintLayout root, to six required children: a
 * FrameLayout, an ImageView, an IconButton, a RelativeLayout, a TabLayout and a ViewPager2.
 * inflate produces the tree and calls bind, which resolves the ids in field order and throws a
 * NullPointerException naming the first missing one. The tabs and the pager are only held here;
 * nothing in this class links them to each other.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.widgets.IconButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for fragment_arrow_themes.xml
 */
public final class FragmentArrowThemesBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under id adContainer as a FrameLayout; bind adds nothing to it.
   */
  public final FrameLayout adContainer;

  public final ImageView imgCrown;

  public final IconButton mainDialpadButton;

  /**
   * The lookup uses R.id.relCustomizeThemMenuContainer, so the id in the layout and this reference
   * must keep the same spelling.
   */
  public final RelativeLayout relCustomizeThemMenuContainer;

  public final TabLayout themeCategoryTabs;

  public final ViewPager2 themeCategoryViewPager;

  private FragmentArrowThemesBinding(ConstraintLayout rootView,
      FrameLayout adContainer, ImageView imgCrown,
      IconButton mainDialpadButton,
      RelativeLayout relCustomizeThemMenuContainer, TabLayout themeCategoryTabs,
      ViewPager2 themeCategoryViewPager) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.imgCrown = imgCrown;
    this.mainDialpadButton = mainDialpadButton;
    this.relCustomizeThemMenuContainer = relCustomizeThemMenuContainer;
    this.themeCategoryTabs = themeCategoryTabs;
    this.themeCategoryViewPager = themeCategoryViewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes from the XML are ignored until the caller
   * supplies params.
   */
  public static FragmentArrowThemesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the returned view is the root itself. Attaching happens as a
   * separate step and needs a non-null parent.
   */
  public static FragmentArrowThemesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_arrow_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success every field is non-null. Example: if themeCategoryTabs is absent, the first four
   * lookups pass, id is left at themeCategoryTabs, and the pager is never looked up.
   */
  public static FragmentArrowThemesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      ImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.mainDialpadButton;
      IconButton mainDialpadButton = ViewBindings.findChildViewById(rootView, id);
      if (mainDialpadButton == null) {
        break missingId;
      }

      id = R.id.relCustomizeThemMenuContainer;
      RelativeLayout relCustomizeThemMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (relCustomizeThemMenuContainer == null) {
        break missingId;
      }

      id = R.id.themeCategoryTabs;
      TabLayout themeCategoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (themeCategoryTabs == null) {
        break missingId;
      }

      id = R.id.themeCategoryViewPager;
      ViewPager2 themeCategoryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (themeCategoryViewPager == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, after all six lookups.
      return new FragmentArrowThemesBinding((ConstraintLayout) rootView, adContainer, imgCrown,
          mainDialpadButton, relCustomizeThemMenuContainer, themeCategoryTabs,
          themeCategoryViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
