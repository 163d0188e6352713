/*
 * Shows a full-screen upgrade offer with the recommended billing product's title and price.
 * onCreateDialog first shows a loading text and observes NbbBilling's product details.
 * showRecommendedSku then fills in the title and price and rebinds the upgrade area to start the
 * purchase flow, or closes the dialog with a success toast if that product is already purchased. A
 * new-purchase event also closes the dialog with a toast. The more-options button opens
 * NbbBillingActivity, and onDismiss publishes 0 under tag.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.billing.NbbBillingActivity;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.billing.data.NbbSkuDetails;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import java.util.LinkedHashMap;
import java.util.List;

import formatting.TitleFormatter;

public class RecommendedBillingDialogFragment extends DialogFragment {
    public static String tag="RecommendedBillingDialogFragment";

    /**
     * Text currently shown as the title: the loading string at first, then the formatted product
     * title.
     */
    private String selectedTitle;

    public static void showWhenActive(final FragmentManager fragmentManager, LifecycleOwner fragment){
        NbbUtils.runWhenActive(fragment, () -> showIfAbsent(fragmentManager));
    }

    private static void showIfAbsent(FragmentManager fragmentManager){
        final RecommendedBillingDialogFragment fragment = (RecommendedBillingDialogFragment) fragmentManager.findFragmentByTag(tag);
        boolean isExist = (fragment != null);
        if(!isExist){
            RecommendedBillingDialogFragment dialog = new RecommendedBillingDialogFragment();
            dialog.setCancelable(true);

            dialog.show(fragmentManager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.nbb_recommended_billing_dialog_fragment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View dialogLayout = dialog.findViewById(R.id.dialog_container);

        LinearLayout linUpgrade= dialogLayout.findViewById(R.id.linUpgrade);
        TextView txtFreeTrial = dialogLayout.findViewById(R.id.txtFreeTrial);
        TextView price=dialogLayout.findViewById(R.id.price);
        AppCompatButton btnMoreOptions=dialogLayout.findViewById(R.id.btnMoreOptions);

        ImageView imgClose = dialogLayout.findViewById(R.id.imgClose);

        imgClose.setOnClickListener(this::onCloseClicked);
        txtFreeTrial.setText(selectedTitle=getString(R.string.loading_info));

        // Until product details arrive, tapping the upgrade area just closes the dialog.
        // showRecommendedSku replaces this listener once an unpurchased recommended product is
        // known.
        linUpgrade.setOnClickListener(this::onLaterClicked);
        btnMoreOptions.setOnClickListener(this::onBillingClicked);

        // Observed with this fragment as lifecycle owner. Each new details collection runs
        // showRecommendedSku again.
        NbbBilling.getInstance(requireContext()).getNbbSkuDetailsCollection().observe(this, (nbbSkuDetailsCollection) ->
                showRecommendedSku(txtFreeTrial, price, linUpgrade, nbbSkuDetailsCollection));

        NbbBilling.getInstance(requireContext()).getNewPurchaseEvent().observe(this, this::onPurchased);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NbbEvent2.getInstance().setEvent(tag, 0);
    }

    private void showRecommendedSku(TextView txtFreeTrial, TextView price, LinearLayout linUpgrade, LinkedHashMap<String, NbbSkuDetails> skuDetailsCollection){
        // A null collection is ignored, so the loading text stays.
        if(skuDetailsCollection == null) return;
        // If no recommended product is found, the title, price and upgrade listener keep their
        // current values.
        NbbSkuDetails recommended = NbbBilling.getRecommendedSkuDetailsFromSkuDetailsCollection(skuDetailsCollection.values());
        if(recommended != null) {
            NbbLog.i(tag, "Recommended Sku Title: " + recommended.skuDetails.getTitle());

            // The raw product title goes through TitleFormatter before display and is also stored
            // in selectedTitle.
            txtFreeTrial.setText(selectedTitle= TitleFormatter.format(recommended.skuDetails.getTitle()));
            price.setText(recommended.price);
            if(!recommended.isPurchased ) {
                linUpgrade.setOnClickListener((view) -> onPurchaseClicked(recommended, view));
            } else {
                NbbLog.i("Now is the purchased user");
                Toast.makeText(requireContext(), R.string.sucessfully_purchased, Toast.LENGTH_SHORT).show();
                this.dismiss();
            }
        }
    }

    private void onCloseClicked(View view){
        this.dismiss();
    }

    private void onLaterClicked(View view){
        this.dismiss();
    }

    private void onPurchaseClicked(final NbbSkuDetails recommendedSku, View view){
        // Starts the purchase flow against the hosting activity. A completed purchase comes back
        // through the new-purchase event observed in onCreateDialog.
        NbbBilling.getInstance(requireActivity()).initiatePurchaseFlow(requireActivity(), recommendedSku);
    }

    private void onPurchased(@Nullable List purchases){
        // A null list is ignored, which leaves the dialog open.
        if(purchases == null) return;
        NbbLog.i(tag, purchases.toString());
        Toast.makeText(requireContext(), R.string.sucessfully_purchased, Toast.LENGTH_SHORT).show();
        this.dismiss();
    }

    private void onBillingClicked(View btnMoreOptions) {
        Intent intent = new Intent(requireContext(), NbbBillingActivity.class);
        // Opens the full billing screen without dismissing this dialog.
        startActivity(intent);
    }
}
