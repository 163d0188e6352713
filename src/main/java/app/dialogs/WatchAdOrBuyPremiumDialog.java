/*
 * Shows a full-screen offer with two choices, watching an ad or buying premium, and reports the
 * choice to the caller through NbbEvent2 under the event id given at creation. The title, premium
 * text and price come from arguments set in newInstance. Empty values keep the layout's own text,
 * except an empty price, which hides the price line. Each choice sets resultCode and dismisses,
 * and onDismiss posts the code: 1 for the ad, 0 for premium, and -1 when closed or cancelled
 * without a choice.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;
import com.skyfishjy.library.RippleBackground;

public class WatchAdOrBuyPremiumDialog extends DialogFragment {

    /**
     * Tag under which showDialog looks for an existing dialog and shows a new one.
     */
    public static String TAG ="WatchAdOrBuyPremiumDialogFragment" ;

    /**
     * Argument keys written in newInstance and read back in onCreateDialog.
     */
    public static String EXTRA_TITLE  = "title_dialog";
    public static String EXTRA_PREMIUM_TITLE = "title_premium";
    public static String EXTRA_PRICE = "price";

    String title = "";
    String price = "";
    String premiumText = "";

    private String eventId;
    /**
     * Stays -1 until a choice is made, so the close button, back or an outside tap posts -1.
     */
    private int resultCode = -1;

    public WatchAdOrBuyPremiumDialog() {
        // Required empty public constructor
    }

    private void onWatchAdClicked(View view) {
        resultCode = 1;
        dismiss();
    }

    public static void showWhenActive(@NonNull FragmentManager fragmentManager, @Nullable LifecycleOwner lifecycleOwner, String eventId,String title,String premiumText,String price, boolean cancelable) {
        // cancelable decides whether back and outside taps may dismiss the dialog; such dismissals
        // post -1.
        NbbUtils.runWhenActive(lifecycleOwner, () -> showDialog(fragmentManager,eventId,title,premiumText,price,cancelable));
    }

    private static void showDialog(@NonNull FragmentManager fragmentManager, String eventId,String title,String premiumText,String price, boolean cancelable) {
        // A dialog already shown under TAG makes the request a no-op.
        WatchAdOrBuyPremiumDialog existingDialog = (WatchAdOrBuyPremiumDialog) fragmentManager.findFragmentByTag(TAG);
        if (existingDialog == null) {

            WatchAdOrBuyPremiumDialog fragment = newInstance(eventId, title, premiumText, price);
            fragment.setCancelable(cancelable);
            fragment.show(fragmentManager, TAG);
        }
    }


    /**
     * Packs the event id and the three texts into the arguments; showDialog then applies
     * cancelability and shows the result.
     */
    public static WatchAdOrBuyPremiumDialog newInstance(String eventId, String title,String premiumText,String price) {
        WatchAdOrBuyPremiumDialog fragment = new WatchAdOrBuyPremiumDialog();
        Bundle sourceData = new Bundle();
        sourceData.putString("event_id",eventId);
        sourceData.putString(EXTRA_TITLE,title);
        sourceData.putString(EXTRA_PREMIUM_TITLE,premiumText);
        sourceData.putString(EXTRA_PRICE,price);
        fragment.setArguments(sourceData);
        return fragment;

    }

    private void onPremiumClicked(View view) {
        resultCode = 0;
        dismiss();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            eventId = getArguments().getString("event_id");
            title = getArguments().getString(EXTRA_TITLE);
            premiumText = getArguments().getString(EXTRA_PREMIUM_TITLE);
            price = getArguments().getString(EXTRA_PRICE);
        }

        // A plain Dialog with no title bar and a transparent window background, so only the
        // layout's own drawing shows; the window is sized to fill the screen after the content is
        // set.
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.watch_ad_or_buy_premium_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



        View container = dialog.findViewById(R.id.dialog_container);



        TextView txtTitle = container.findViewById(R.id.txtTitle);
        // A null or empty title keeps whatever text the layout defines; the same holds for the
        // premium text below.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }

        TextView txtUpgradePremium = container.findViewById(R.id.txtUpgradePremium);
        if (!TextUtils.isEmpty(premiumText)) {
            txtUpgradePremium.setText(premiumText);
        }

        TextView txtPrice = container.findViewById(R.id.txtPrice);
        if (!TextUtils.isEmpty(price)) {
            txtPrice.setVisibility(View.VISIBLE);
            txtPrice.setText(price);
        }else {
            txtPrice.setVisibility(View.GONE);
        }



        View premiumUpgrade = container.findViewById(R.id.linPremium);
        View watchAds = container.findViewById(R.id.linWatchAds);
        ImageView Close = container.findViewById(R.id.imgClose);

        RippleBackground rippleBackground = container.findViewById(R.id.ripplePremiumUpgrade);
        // The ripple behind the premium option starts as soon as the dialog is built.
        rippleBackground.startRippleAnimation();

        premiumUpgrade.setOnClickListener(this::onPremiumClicked);
        watchAds.setOnClickListener(this::onWatchAdClicked);
        Close.setOnClickListener(this::onCloseClicked);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts the code from the last choice; a dismissal from the close button leaves it at -1.
        NbbEvent2.getInstance().setEvent(eventId,resultCode);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
