/*
 * Binds the view tree of flashcode_activity, which has a ConstraintLayout root, to 14 required
 * child views held in final fields. The inflate methods build the tree and pass its root to bind.
 * bind resolves each id in field order and either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find. Instances are created only by bind
 * and keep no state beyond these references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for flashcode_activity.xml
 */
public final class FlashcodeActivityBinding {
  /**
   * Stored from bind's cast of the root. A root that is not a ConstraintLayout fails with
   * ClassCastException after all child lookups have passed.
   */
  private final ConstraintLayout rootView;

  public final AppCompatTextView contactName;

  public final AppCompatTextView contactNumber;

  /**
   * The four Guideline fields are required just like the visible views: a layout missing any one
   * of them makes bind throw.
   */
  public final Guideline guidelineBottom;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final Guideline guidelineTopBar;

  public final ImageView imgClose;

  public final ImageView imgMachine;

  public final AppCompatTextView lastContactDigits;

  public final LinearLayout linMorse;

  public final LinearLayout linTopContactInformation;

  /**
   * Only a reference is held here; no adapter or layout manager is attached in this class.
   */
  public final RecyclerView recyclerNumberMorse;

  public final ImageView switchFlash;

  public final TextView txtMorseDetail;

  /**
   * Private; assigns each argument unchanged and relies on bind to have rejected nulls.
   */
  private FlashcodeActivityBinding(ConstraintLayout rootView,
      AppCompatTextView contactName, AppCompatTextView contactNumber,
      Guideline guidelineBottom, Guideline guidelineEnd,
      Guideline guidelineStart, Guideline guidelineTopBar,
      ImageView imgClose, ImageView imgMachine,
      AppCompatTextView lastContactDigits, LinearLayout linMorse,
      LinearLayout linTopContactInformation, RecyclerView recyclerNumberMorse,
      ImageView switchFlash, TextView txtMorseDetail) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTopBar = guidelineTopBar;
    this.imgClose = imgClose;
    this.imgMachine = imgMachine;
    this.lastContactDigits = lastContactDigits;
    this.linMorse = linMorse;
    this.linTopContactInformation = linTopContactInformation;
    this.recyclerNumberMorse = recyclerNumberMorse;
    this.switchFlash = switchFlash;
    this.txtMorseDetail = txtMorseDetail;
  }

  /**
   * Returns the same root instance on every call.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so LayoutInflater drops the root's layout_ attributes until the caller
   * adds the root with its own params.
   */
  public static FlashcodeActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false so the inflater returns the inflated root rather than the parent,
   * then attaches it manually only if requested. A true flag with a null parent throws
   * NullPointerException.
   */
  public static FlashcodeActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, not rootView itself. On the first null result, the
   * labeled block is exited with id still set to that lookup's id, which the error path turns into
   * a resource name. For instance, if only txtMorseDetail were absent, all thirteen earlier
   * lookups would succeed and the message would name txtMorseDetail.
   */
  public static FlashcodeActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contactName;
      AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      AppCompatTextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTopBar;
      Guideline guidelineTopBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTopBar == null) {
        break missingId;
      }

      // A view that exists under an id but is of a different class than declared fails with
      // ClassCastException at the assignment, not with the missing-view error.
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgMachine;
      ImageView imgMachine = ViewBindings.findChildViewById(rootView, id);
      if (imgMachine == null) {
        break missingId;
      }

      id = R.id.lastContactDigits;
      AppCompatTextView lastContactDigits = ViewBindings.findChildViewById(rootView, id);
      if (lastContactDigits == null) {
        break missingId;
      }

      id = R.id.linMorse;
      LinearLayout linMorse = ViewBindings.findChildViewById(rootView, id);
      if (linMorse == null) {
        break missingId;
      }

      id = R.id.linTopContactInformation;
      LinearLayout linTopContactInformation = ViewBindings.findChildViewById(rootView, id);
      if (linTopContactInformation == null) {
        break missingId;
      }

      id = R.id.recyclerNumberMorse;
      RecyclerView recyclerNumberMorse = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNumberMorse == null) {
        break missingId;
      }

      id = R.id.switchFlash;
      ImageView switchFlash = ViewBindings.findChildViewById(rootView, id);
      if (switchFlash == null) {
        break missingId;
      }

      id = R.id.txtMorseDetail;
      TextView txtMorseDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtMorseDetail == null) {
        break missingId;
      }

      return new FlashcodeActivityBinding((ConstraintLayout) rootView, contactName, contactNumber,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTopBar, imgClose, imgMachine,
          lastContactDigits, linMorse, linTopContactInformation, recyclerNumberMorse, switchFlash,
          txtMorseDetail);
    }
    // Reached only by a break. Throwing here takes the place of returning a binding with null
    // fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
