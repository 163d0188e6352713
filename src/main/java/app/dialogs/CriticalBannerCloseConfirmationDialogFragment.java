/*
 * Asks the user to confirm hiding a critical banner, in a full-screen dialog on a transparent
 * background with a never-ask-again checkbox. showWhenActive hands showIfAbsent to
 * NbbUtils.runWhenActive, and showIfAbsent adds a new instance only when none is found under tag.
 * The buttons and cancellation set result, and onDismiss publishes it through NbbEvent2 under tag,
 * so listeners learn the choice after the dialog closes.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.google.android.material.button.MaterialButton;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

public class CriticalBannerCloseConfirmationDialogFragment extends DialogFragment {
    /**
     * Serves both as the fragment tag and as the NbbEvent2 event key, so callers observe the
     * result under this name.
     */
    public static String tag="CriticalBannerCloseConfirmationDialogFragment";
    // 1: hide and never ask again, 0: hide, 2: cancelled
    private int result=2;

    public static void showWhenActive(final FragmentManager fragmentManager, LifecycleOwner fragment){
        NbbUtils.runWhenActive(fragment, () -> showIfAbsent(fragmentManager));
    }

    private static void showIfAbsent(FragmentManager fragmentManager){
        final CriticalBannerCloseConfirmationDialogFragment fragment = (CriticalBannerCloseConfirmationDialogFragment) fragmentManager.findFragmentByTag(tag);
        boolean isExist = (fragment != null);
        if(!isExist){
            CriticalBannerCloseConfirmationDialogFragment dialog = new CriticalBannerCloseConfirmationDialogFragment();

            dialog.show(fragmentManager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.confirm_battery_banner_dialog);
        // Set after setContentView so the window fills the screen. The transparent background lets
        // the layout draw its own card.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View dialogLayout = dialog.findViewById(R.id.dialog_container);

        AppCompatCheckBox chkNeverAskAgain=dialogLayout.findViewById(R.id.chkNeverAskAgain);
        MaterialButton btnHide = dialogLayout.findViewById(R.id.btnHide);
        MaterialButton btnCancel = dialogLayout.findViewById(R.id.btnCancel);

        btnHide.setOnClickListener((view)->onHideClicked(chkNeverAskAgain, view));
        btnCancel.setOnClickListener(this::onCancelClicked);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A back press or outside touch runs onCancel first, so result is already 2 here. After a
        // button press it holds whatever that button set.
        NbbEvent2.getInstance().setEvent(tag, result);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        result=2;
    }

    private void onHideClicked(AppCompatCheckBox chkNeverAskAgain, View view) {
        // A checked box yields 1 and an unchecked box yields 0. Either way the banner is hidden.
        result=chkNeverAskAgain.isChecked()?1:0;
        this.dismiss();
    }

    private void onCancelClicked(View view) {
        result=2;
        this.dismiss();
    }

}
