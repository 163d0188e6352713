/*
 * Holds typed references to the views of a call information row whose root is a LinearLayout. Its
 * only entry point is bind, which takes a view the caller has already inflated. bind finds six
 * children by id in a fixed order and passes them, with the root, to the private constructor. All
 * fields are final, so a binding keeps the views found at bind time.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalberex.colorphone.R;
import androidx.viewbinding.ViewBindings;

public final class CallInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView callImage;

  @NonNull
  public final AppCompatTextView callLocationText;

  @NonNull
  public final AppCompatTextView callNameText;

  @NonNull
  public final AppCompatTextView callNumberText;

  @NonNull
  public final AppCompatTextView callStateText;

  @NonNull
  public final AppCompatTextView callTimeText;

  /**
   * This is the same object as rootView, because bind casts the root once for each field. A change
   * made through callContainer also shows through getRoot().
   */
  @NonNull
  public final LinearLayout callContainer;

  private CallInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView callImage,
      @NonNull AppCompatTextView callLocationText, @NonNull AppCompatTextView callNameText,
      @NonNull AppCompatTextView callNumberText, @NonNull AppCompatTextView callStateText,
      @NonNull AppCompatTextView callTimeText, @NonNull LinearLayout callContainer) {
    this.rootView = rootView;
    this.callImage = callImage;
    this.callLocationText = callLocationText;
    this.callNameText = callNameText;
    this.callNumberText = callNumberText;
    this.callStateText = callStateText;
    this.callTimeText = callTimeText;
    this.callContainer = callContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first of the six child ids not found; each found view
   * must also match its field type, or ClassCastException follows.
   */
  @NonNull
  public static CallInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the remaining lookups and
    // the return, so control reaches the throw with id set to the missing view. Example: if
    // call_name_text is absent, call_image and call_location_text are found first, id ends as
    // R.id.call_name_text, and that name is reported.
    missingId: {
      id = R.id.call_image;
      ImageView callImage = ViewBindings.findChildViewById(rootView, id);
      if (callImage == null) {
        break missingId;
      }

      id = R.id.call_location_text;
      AppCompatTextView callLocationText = ViewBindings.findChildViewById(rootView, id);
      if (callLocationText == null) {
        break missingId;
      }

      id = R.id.call_name_text;
      AppCompatTextView callNameText = ViewBindings.findChildViewById(rootView, id);
      if (callNameText == null) {
        break missingId;
      }

      id = R.id.call_number_text;
      AppCompatTextView callNumberText = ViewBindings.findChildViewById(rootView, id);
      if (callNumberText == null) {
        break missingId;
      }

      id = R.id.call_state_text;
      AppCompatTextView callStateText = ViewBindings.findChildViewById(rootView, id);
      if (callStateText == null) {
        break missingId;
      }

      id = R.id.call_time_text;
      AppCompatTextView callTimeText = ViewBindings.findChildViewById(rootView, id);
      if (callTimeText == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a LinearLayout fails here only after
      // all six children have been found.
      LinearLayout callContainer = (LinearLayout) rootView;

      return new CallInfoBinding((LinearLayout) rootView, callImage, callLocationText, callNameText,
          callNumberText, callStateText, callTimeText, callContainer);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
