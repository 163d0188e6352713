/*
 * Holds typed references to six required child views of the contact-specific theme layout plus its
 * ConstraintLayout root. inflate creates the tree from the layout resource, optionally adds it to
 * a parent, and then calls bind. bind resolves each child in a fixed order and either builds the
 * binding or throws naming the first id it could not find. Callers then read the public final
 * fields and getRoot instead of repeating lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.widgets.IconButton;
import androidx.viewbinding.ViewBindings;

public final class ContactSpecificThemeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final CardView carViewDefaultSearch;

  @NonNull
  public final AppCompatTextView itemsEmptyText;

  @NonNull
  public final AppCompatEditText itemsSearchBar;

  /**
   * The field type is the app's own IconButton, so the layout must use that class under
   * mainDialpadButton for bind to succeed.
   */
  @NonNull
  public final IconButton mainDialpadButton;

  @NonNull
  public final RecyclerView recyclerSpecificContacts;

  /**
   * Only stores references; bind has already resolved and null-checked every argument before
   * calling it.
   */
  private ContactSpecificThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull CardView carViewDefaultSearch,
      @NonNull AppCompatTextView itemsEmptyText, @NonNull AppCompatEditText itemsSearchBar,
      @NonNull IconButton mainDialpadButton, @NonNull RecyclerView recyclerSpecificContacts) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.carViewDefaultSearch = carViewDefaultSearch;
    this.itemsEmptyText = itemsEmptyText;
    this.itemsSearchBar = itemsSearchBar;
    this.mainDialpadButton = mainDialpadButton;
    this.recyclerSpecificContacts = recyclerSpecificContacts;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSpecificThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller must add it
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSpecificThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the return value is the inflated root; with true, LayoutInflater would
    // return parent and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_contact_specific_theme, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which therefore requires a non-null parent, or this
      // line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSpecificThemeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw with id still naming
    // the failing view; a full run leaves through the return instead. For example, if adContainer
    // and carViewDefaultSearch resolve but items_empty_text does not, the break lands with id
    // equal to R.id.items_empty_text.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.carViewDefaultSearch;
      CardView carViewDefaultSearch = ViewBindings.findChildViewById(rootView, id);
      if (carViewDefaultSearch == null) {
        break missingId;
      }

      // The id uses underscores while the field is camelCase, so searching the layout for the
      // field name will not find items_empty_text or items_search_bar.
      id = R.id.items_empty_text;
      AppCompatTextView itemsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (itemsEmptyText == null) {
        break missingId;
      }

      id = R.id.items_search_bar;
      AppCompatEditText itemsSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (itemsSearchBar == null) {
        break missingId;
      }

      id = R.id.mainDialpadButton;
      // The layout must declare IconButton, or a subclass, under this id. Otherwise assigning it
      // throws ClassCastException instead of the missing-view message.
      IconButton mainDialpadButton = ViewBindings.findChildViewById(rootView, id);
      if (mainDialpadButton == null) {
        break missingId;
      }

      id = R.id.recyclerSpecificContacts;
      RecyclerView recyclerSpecificContacts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSpecificContacts == null) {
        break missingId;
      }

      // The root cast runs only once all six children are found, so a missing child is reported
      // before a root of the wrong class.
      return new ContactSpecificThemeBinding((ConstraintLayout) rootView, adContainer,
          carViewDefaultSearch, itemsEmptyText, itemsSearchBar, mainDialpadButton,
          recyclerSpecificContacts);
    }
    // getResourceName returns the package:type/entry form, so the message reads like "Missing
    // required view with ID: package:id/items_empty_text". The local missingId does not clash with
    // the label, because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
