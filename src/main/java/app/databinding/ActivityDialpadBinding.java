/*
 * Wraps the view tree inflated from dial_pad_activity and exposes its 25 required child views as
 * final fields, so callers can reach them without doing their own lookups. Either inflate method
 * builds the tree and hands the root to bind. bind looks up each id in a fixed order, stops at the
 * first one it cannot find and throws a NullPointerException naming it. The constructor is private
 * and bind is its only caller, so every instance that exists holds non-null references for all its
 * view fields. The binding keeps no other state and does no work after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.widgets.DialpadEditText;
import com.dalberex.colorphone.ui.widgets.DialpadKey;
import com.dalberex.colorphone.ui.widgets.IconButton;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable holders: every field is final and is set once in the private
 * constructor.
 */
public final class ActivityDialpadBinding {
  /**
   * Holds the root passed to bind. bind casts it to RelativeLayout, so a root of another layout
   * class fails with ClassCastException, and only after every child lookup has succeeded.
   */
  private final RelativeLayout rootView;

  public final FragmentContainerView dialpadActivitySuggestionsContainer;

  public final ImageView dialpadButtonAddContact;

  public final IconButton dialpadButtonCall;

  public final IconButton dialpadButtonDelete;

  public final DialpadEditText dialpadEditText;

  public final TableLayout dialpadKeysLayout;

  public final RelativeLayout dialpadSuggestionsView;

  /**
   * The ten digit keys key0 through key9 map one-to-one to the ids key_0 through key_9.
   */
  public final DialpadKey key0;

  public final DialpadKey key1;

  public final DialpadKey key2;

  public final DialpadKey key3;

  public final DialpadKey key4;

  public final DialpadKey key5;

  public final DialpadKey key6;

  public final DialpadKey key7;

  public final DialpadKey key8;

  public final DialpadKey key9;

  /**
   * keyHex and keyStar are the two remaining DialpadKey views, found under the ids key_hex and
   * key_star.
   */
  public final DialpadKey keyHex;

  public final DialpadKey keyStar;

  public final LinearLayout linAddNewContact;

  public final LinearLayout linAddToExisting;

  public final LinearLayout linBottomCreateContactMenu;

  public final LinearLayout linSendSms;

  public final RelativeLayout relBottomCallingView;

  /**
   * The view under id relDialNumberView must be a CardView. A view of another class makes the
   * generic assignment in bind fail with ClassCastException rather than producing the missing-view
   * error.
   */
  public final CardView relDialNumberView;

  /**
   * Private, so bind is the only way to create an instance. It stores each reference as given and
   * does no checking of its own, relying on bind having already rejected nulls.
   */
  private ActivityDialpadBinding(RelativeLayout rootView,
      FragmentContainerView dialpadActivitySuggestionsContainer,
      ImageView dialpadButtonAddContact, IconButton dialpadButtonCall,
      IconButton dialpadButtonDelete, DialpadEditText dialpadEditText,
      TableLayout dialpadKeysLayout, RelativeLayout dialpadSuggestionsView,
      DialpadKey key0, DialpadKey key1, DialpadKey key2,
      DialpadKey key3, DialpadKey key4, DialpadKey key5,
      DialpadKey key6, DialpadKey key7, DialpadKey key8,
      DialpadKey key9, DialpadKey keyHex, DialpadKey keyStar,
      LinearLayout linAddNewContact, LinearLayout linAddToExisting,
      LinearLayout linBottomCreateContactMenu, LinearLayout linSendSms,
      RelativeLayout relBottomCallingView, CardView relDialNumberView) {
    this.rootView = rootView;
    this.dialpadActivitySuggestionsContainer = dialpadActivitySuggestionsContainer;
    this.dialpadButtonAddContact = dialpadButtonAddContact;
    this.dialpadButtonCall = dialpadButtonCall;
    this.dialpadButtonDelete = dialpadButtonDelete;
    this.dialpadEditText = dialpadEditText;
    this.dialpadKeysLayout = dialpadKeysLayout;
    this.dialpadSuggestionsView = dialpadSuggestionsView;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyHex = keyHex;
    this.keyStar = keyStar;
    this.linAddNewContact = linAddNewContact;
    this.linAddToExisting = linAddToExisting;
    this.linBottomCreateContactMenu = linBottomCreateContactMenu;
    this.linSendSms = linSendSms;
    this.relBottomCallingView = relBottomCallingView;
    this.relDialNumberView = relDialNumberView;
  }

  /**
   * Returns the same view that was handed to bind, and the same instance on every call.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching. With a null parent, LayoutInflater ignores the
   * root element's layout_ attributes, so the caller must supply layout params when it adds the
   * root somewhere.
   */
  public static ActivityDialpadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the new root itself rather
   * than the parent, and then adds it by hand only when asked. A non-null parent still supplies
   * layout params for the root. Passing attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  public static ActivityDialpadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dial_pad_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root obtained elsewhere as well as on a freshly inflated one. Each lookup searches
   * below rootView for its id. When a lookup returns null, the labeled block is left with id still
   * holding that lookup's id, so the exception names the first missing view in the checked order.
   * Example: if key_0 through key_4 exist and key_5 does not, the checks stop at key_5, key_6
   * onward are never looked up, and the message names key_5.
   */
  public static ActivityDialpadBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dialpad_activity_suggestions_container;
      FragmentContainerView dialpadActivitySuggestionsContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (dialpadActivitySuggestionsContainer == null) {
        break missingId;
      }

      id = R.id.dialpad_button_add_contact;
      ImageView dialpadButtonAddContact = ViewBindings.findChildViewById(rootView, id);
      if (dialpadButtonAddContact == null) {
        break missingId;
      }

      id = R.id.dialpad_button_call;
      IconButton dialpadButtonCall = ViewBindings.findChildViewById(rootView, id);
      if (dialpadButtonCall == null) {
        break missingId;
      }

      id = R.id.dialpad_button_delete;
      IconButton dialpadButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (dialpadButtonDelete == null) {
        break missingId;
      }

      // The view under dialpad_edit_text must be a DialpadEditText or a subclass of it, or the
      // assignment throws ClassCastException.
      id = R.id.dialpad_edit_text;
      DialpadEditText dialpadEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialpadEditText == null) {
        break missingId;
      }

      id = R.id.dialpad_keys_layout;
      TableLayout dialpadKeysLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeysLayout == null) {
        break missingId;
      }

      id = R.id.dialpadSuggestionsView;
      RelativeLayout dialpadSuggestionsView = ViewBindings.findChildViewById(rootView, id);
      if (dialpadSuggestionsView == null) {
        break missingId;
      }

      // Digit keys are checked from 0 up to 9, so a missing low digit is reported before a missing
      // high one.
      id = R.id.key_0;
      DialpadKey key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key_1;
      DialpadKey key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key_2;
      DialpadKey key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key_3;
      DialpadKey key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key_4;
      DialpadKey key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key_5;
      DialpadKey key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key_6;
      DialpadKey key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key_7;
      DialpadKey key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key_8;
      DialpadKey key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key_9;
      DialpadKey key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.key_hex;
      DialpadKey keyHex = ViewBindings.findChildViewById(rootView, id);
      if (keyHex == null) {
        break missingId;
      }

      id = R.id.key_star;
      DialpadKey keyStar = ViewBindings.findChildViewById(rootView, id);
      if (keyStar == null) {
        break missingId;
      }

      id = R.id.linAddNewContact;
      LinearLayout linAddNewContact = ViewBindings.findChildViewById(rootView, id);
      if (linAddNewContact == null) {
        break missingId;
      }

      id = R.id.linAddToExisting;
      LinearLayout linAddToExisting = ViewBindings.findChildViewById(rootView, id);
      if (linAddToExisting == null) {
        break missingId;
      }

      id = R.id.linBottomCreateContactMenu;
      LinearLayout linBottomCreateContactMenu = ViewBindings.findChildViewById(rootView, id);
      if (linBottomCreateContactMenu == null) {
        break missingId;
      }

      id = R.id.linSendSms;
      LinearLayout linSendSms = ViewBindings.findChildViewById(rootView, id);
      if (linSendSms == null) {
        break missingId;
      }

      id = R.id.relBottomCallingView;
      RelativeLayout relBottomCallingView = ViewBindings.findChildViewById(rootView, id);
      if (relBottomCallingView == null) {
        break missingId;
      }

      id = R.id.relDialNumberView;
      CardView relDialNumberView = ViewBindings.findChildViewById(rootView, id);
      if (relDialNumberView == null) {
        break missingId;
      }

      // The root cast happens only here, after all 25 child lookups have passed.
      return new ActivityDialpadBinding((RelativeLayout) rootView,
          dialpadActivitySuggestionsContainer, dialpadButtonAddContact, dialpadButtonCall,
          dialpadButtonDelete, dialpadEditText, dialpadKeysLayout, dialpadSuggestionsView, key0,
          key1, key2, key3, key4, key5, key6, key7, key8, key9, keyHex, keyStar, linAddNewContact,
          linAddToExisting, linBottomCreateContactMenu, linSendSms, relBottomCallingView,
          relDialNumberView);
    }
    // Reached only through a break. The name has the form "package:id/entry", for example
    // "com.dalberex.colorphone:id/key_5".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing instead of returning null, so callers never receive a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
