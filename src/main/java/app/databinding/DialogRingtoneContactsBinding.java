/*
 * Collects the eight required children of the dialog_ringtone_contacts layout under its
 * LinearLayout root. inflate builds the layout, optionally adds it to a parent, and hands it to
 * bind; bind looks each child up by id in a fixed order and, on the first null, leaves its labeled
 * block to throw NullPointerException with that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalberex.colorphone.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the dialog_ringtone_contacts layout. Every field is non-null once built,
 * because bind refuses to construct the object if any of them is missing.
 */
public final class DialogRingtoneContactsBinding {
  private final LinearLayout rootView;

  public final FrameLayout adContainer;

  public final MaterialButton btnCancel;

  public final MaterialButton btnSave;

  public final EditText edtSearch;

  public final TextView emptyView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView txtTitle;

  private DialogRingtoneContactsBinding(LinearLayout rootView, FrameLayout adContainer,
      MaterialButton btnCancel, MaterialButton btnSave, EditText edtSearch, TextView emptyView,
      ProgressBar progressBar, RecyclerView recyclerView, TextView txtTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.edtSearch = edtSearch;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.txtTitle = txtTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogRingtoneContactsBinding inflate(LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static DialogRingtoneContactsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout params match the parent;
    // addView then attaches when asked, and a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_ringtone_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  public static DialogRingtoneContactsBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      // emptyView and progressBar are required like the rest; a layout lacking only progressBar
      // still fails, and the message names progressBar.
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout, after every child
      // was found.
      return new DialogRingtoneContactsBinding((LinearLayout) rootView, adContainer, btnCancel,
          btnSave, edtSearch, emptyView, progressBar, recyclerView, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
