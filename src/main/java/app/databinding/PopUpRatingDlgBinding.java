/*
 * Binds the rating dialog layout, rooted at a RelativeLayout, to seventeen typed view fields.
 * inflate creates the tree from the layout resource, optionally attaches it, and passes it to
 * bind. bind resolves each id in order and either returns a binding or throws for the first
 * missing id. The star controls are two groups of five, a checkbox group and a ripple group, kept
 * as ten separate numbered fields rather than arrays.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.dalberex.colorphone.R;
import com.skyfishjy.library.RippleBackground;
import androidx.viewbinding.ViewBindings;

public final class PopUpRatingDlgBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the layout may use any TextView subclass, a Button included, under
   * btnPositive.
   */
  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final CardView cardViewDialog;

  @NonNull
  public final AppCompatCheckBox chkStar1;

  @NonNull
  public final AppCompatCheckBox chkStar2;

  @NonNull
  public final AppCompatCheckBox chkStar3;

  @NonNull
  public final AppCompatCheckBox chkStar4;

  @NonNull
  public final AppCompatCheckBox chkStar5;

  @NonNull
  public final ImageView imgEmojiRating;

  @NonNull
  public final ImageView imgHandPoint;

  @NonNull
  public final LinearLayout linearAdsBanner;

  @NonNull
  public final RelativeLayout relClick;

  /**
   * RippleBackground comes from an external library, so the layout must declare that class or a
   * subclass under each rippleStar id.
   */
  @NonNull
  public final RippleBackground rippleStar1;

  @NonNull
  public final RippleBackground rippleStar2;

  @NonNull
  public final RippleBackground rippleStar3;

  @NonNull
  public final RippleBackground rippleStar4;

  @NonNull
  public final RippleBackground rippleStar5;

  @NonNull
  public final TextView textDesc;

  /**
   * Five AppCompatCheckBox and five RippleBackground parameters sit in a row. Swapping two of them
   * still compiles but binds the wrong star, so bind passes them in ascending order.
   */
  private PopUpRatingDlgBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnPositive,
      @NonNull CardView cardViewDialog, @NonNull AppCompatCheckBox chkStar1,
      @NonNull AppCompatCheckBox chkStar2, @NonNull AppCompatCheckBox chkStar3,
      @NonNull AppCompatCheckBox chkStar4, @NonNull AppCompatCheckBox chkStar5,
      @NonNull ImageView imgEmojiRating, @NonNull ImageView imgHandPoint,
      @NonNull LinearLayout linearAdsBanner, @NonNull RelativeLayout relClick,
      @NonNull RippleBackground rippleStar1, @NonNull RippleBackground rippleStar2,
      @NonNull RippleBackground rippleStar3, @NonNull RippleBackground rippleStar4,
      @NonNull RippleBackground rippleStar5, @NonNull TextView textDesc) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.cardViewDialog = cardViewDialog;
    this.chkStar1 = chkStar1;
    this.chkStar2 = chkStar2;
    this.chkStar3 = chkStar3;
    this.chkStar4 = chkStar4;
    this.chkStar5 = chkStar5;
    this.imgEmojiRating = imgEmojiRating;
    this.imgHandPoint = imgHandPoint;
    this.linearAdsBanner = linearAdsBanner;
    this.relClick = relClick;
    this.rippleStar1 = rippleStar1;
    this.rippleStar2 = rippleStar2;
    this.rippleStar3 = rippleStar3;
    this.rippleStar4 = rippleStar4;
    this.rippleStar5 = rippleStar5;
    this.textDesc = textDesc;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpRatingDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached, and the caller must place
    // it, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpRatingDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the return value is the inflated RelativeLayout; with true,
    // LayoutInflater would return parent and bind would cast that instead.
    View root = inflater.inflate(R.layout.pop_up_rating_dlg_activity, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which therefore requires a non-null parent, or this
      // line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in declaration order and stops at the first one that is absent; the
   * exception names that id. A view whose class differs from its field type throws ClassCastException
   * instead. rootView must be a RelativeLayout for the final cast.
   */
  @NonNull
  public static PopUpRatingDlgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    // A failed lookup breaks out with id still holding the failing id. For example, if the first
    // four views resolve but chkStar3 does not, id equals R.id.chkStar3 at the throw, and chkStar4
    // onward are never searched.
    missingId: {
      id = R.id.btnPositive;
      TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.cardViewDialog;
      CardView cardViewDialog = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDialog == null) {
        break missingId;
      }

      id = R.id.chkStar1;
      AppCompatCheckBox chkStar1 = ViewBindings.findChildViewById(rootView, id);
      if (chkStar1 == null) {
        break missingId;
      }

      id = R.id.chkStar2;
      AppCompatCheckBox chkStar2 = ViewBindings.findChildViewById(rootView, id);
      if (chkStar2 == null) {
        break missingId;
      }

      id = R.id.chkStar3;
      AppCompatCheckBox chkStar3 = ViewBindings.findChildViewById(rootView, id);
      if (chkStar3 == null) {
        break missingId;
      }

      id = R.id.chkStar4;
      AppCompatCheckBox chkStar4 = ViewBindings.findChildViewById(rootView, id);
      if (chkStar4 == null) {
        break missingId;
      }

      id = R.id.chkStar5;
      AppCompatCheckBox chkStar5 = ViewBindings.findChildViewById(rootView, id);
      if (chkStar5 == null) {
        break missingId;
      }

      id = R.id.imgEmojiRating;
      ImageView imgEmojiRating = ViewBindings.findChildViewById(rootView, id);
      if (imgEmojiRating == null) {
        break missingId;
      }

      id = R.id.imgHandPoint;
      ImageView imgHandPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgHandPoint == null) {
        break missingId;
      }

      id = R.id.linearAdsBanner;
      LinearLayout linearAdsBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearAdsBanner == null) {
        break missingId;
      }

      id = R.id.relClick;
      RelativeLayout relClick = ViewBindings.findChildViewById(rootView, id);
      if (relClick == null) {
        break missingId;
      }

      id = R.id.rippleStar1;
      RippleBackground rippleStar1 = ViewBindings.findChildViewById(rootView, id);
      if (rippleStar1 == null) {
        break missingId;
      }

      id = R.id.rippleStar2;
      RippleBackground rippleStar2 = ViewBindings.findChildViewById(rootView, id);
      if (rippleStar2 == null) {
        break missingId;
      }

      id = R.id.rippleStar3;
      RippleBackground rippleStar3 = ViewBindings.findChildViewById(rootView, id);
      if (rippleStar3 == null) {
        break missingId;
      }

      id = R.id.rippleStar4;
      RippleBackground rippleStar4 = ViewBindings.findChildViewById(rootView, id);
      if (rippleStar4 == null) {
        break missingId;
      }

      id = R.id.rippleStar5;
      RippleBackground rippleStar5 = ViewBindings.findChildViewById(rootView, id);
      if (rippleStar5 == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all seventeen children are found, so a missing
      // child is always reported before a root of the wrong class.
      return new PopUpRatingDlgBinding((RelativeLayout) rootView, btnPositive, cardViewDialog,
          chkStar1, chkStar2, chkStar3, chkStar4, chkStar5, imgEmojiRating, imgHandPoint,
          linearAdsBanner, relClick, rippleStar1, rippleStar2, rippleStar3, rippleStar4,
          rippleStar5, textDesc);
    }
    // getResourceName gives the package:id/name form, for example package:id/chkStar3, which is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
