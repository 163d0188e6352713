/*
 * Binds nbb_billing_fragment, which has a RelativeLayout root, to four required views plus a
 * nested LoadingViewBinding for the view under id loading. The only inflate method calls bind.
 * bind finds each id in order, wraps the loading view with LoadingViewBinding.bind, and throws a
 * NullPointerException naming the first id it does not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;

import androidx.viewbinding.ViewBindings;

public final class NbbBillingFragmentBinding {
  private final RelativeLayout rootView;

  public final TextView errorTextview;

  public final TextView howToCancelSubscription;

  public final RecyclerView list;

  /**
   * Holds a nested binding rather than a View. It is built by LoadingViewBinding.bind from the
   * view found under id loading.
   */
  public final LoadingViewBinding loading;

  public final TextView titleBilling;

  private NbbBillingFragmentBinding(RelativeLayout rootView,
      TextView errorTextview, TextView howToCancelSubscription,
      RecyclerView list, LoadingViewBinding loading,
      TextView titleBilling) {
    this.rootView = rootView;
    this.errorTextview = errorTextview;
    this.howToCancelSubscription = howToCancelSubscription;
    this.list = list;
    this.loading = loading;
    this.titleBilling = titleBilling;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists, so callers always pass a parent and say whether to
   * attach. The parent supplies layout params and must be non-null when attachToParent is true.
   */
  public static NbbBillingFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nbb_billing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NbbBillingFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.error_textview;
      TextView errorTextview = ViewBindings.findChildViewById(rootView, id);
      if (errorTextview == null) {
        break missingId;
      }

      id = R.id.how_to_cancel_subscription;
      TextView howToCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (howToCancelSubscription == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      // Fetched as a plain View because it is handed straight to LoadingViewBinding.bind instead
      // of being stored.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method before titleBilling is looked
      // up.
      LoadingViewBinding binding_loading = LoadingViewBinding.bind(loading);

      id = R.id.titleBilling;
      TextView titleBilling = ViewBindings.findChildViewById(rootView, id);
      if (titleBilling == null) {
        break missingId;
      }

      return new NbbBillingFragmentBinding((RelativeLayout) rootView, errorTextview,
          howToCancelSubscription, list, binding_loading, titleBilling);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
