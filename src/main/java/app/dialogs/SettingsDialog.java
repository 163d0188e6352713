/*
 * Offers a settings bottom sheet whose buttons open the rating, billing and two device-setting
 * guide activities, or reset the theme to the default one. onCreateDialog inflates the layout and
 * binds each button. The activity buttons start screens without closing the sheet, and the reset
 * request reports success or failure by toast through a LiveData observed on this fragment. It
 * takes no event id: on dismissal it posts its result code under its own fragment tag, so a
 * listener must observe that fixed id.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.billing.NbbBillingActivity;
import com.dalberex.colorphone.ui.rateus.PopUpRatingDlgActivity;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.thirdparty.BatterySaverSettingGuideActivity;
import com.dalberex.colorphone.ui.thirdparty.OppoDisplayOverOthersGuideActivity;
import com.dalberex.colorphone.ui.widgets.IconButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import defaults.DefaultTheme;

public class SettingsDialog extends BottomSheetDialogFragment{



    /**
     * Posted on dismissal; nothing here sets it to anything but 0.
     */
    private int resultCode = 0;

    public SettingsDialog() {
        // Required empty public constructor
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Starts the activity from the host activity without dismissing the sheet, as do the three
     * handlers below.
     */
    private void onRateUsClicked(View view) {
        startActivity(new Intent(getActivity(), PopUpRatingDlgActivity.class));
    }

    private void onMiuiSettingsClicked(View view) {
        startActivity(new Intent(getActivity(), BatterySaverSettingGuideActivity.class));
    }

    private void onOppoSettingsClicked(View view) {
        startActivity(new Intent(getActivity(), OppoDisplayOverOthersGuideActivity.class));
    }

    private void onPremiumZoneClicked(View view) {
        startActivity(new Intent(getActivity(), NbbBillingActivity.class));
    }

    /**
     * A null value carries no outcome and is ignored; true and false each show their own toast.
     */
    private void onThemeResetResult(Boolean success) {
        if (success == null) return;
        if (success) {
            Toast.makeText(requireContext(), getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void onResetThemeClicked(View view) {
        ArrowThemesRepository repository = ArrowThemesRepository.getInstance(requireContext());
        // The LiveData is observed with this fragment as owner, so updates stop reaching the
        // handler once the sheet is destroyed.
        repository.requestThemeUnlock(DefaultTheme.ID).observe(this, this::onThemeResetResult);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel from back or an outside tap leaves the posted result at 0.
        resultCode = 0;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The fixed id is the same string as the tag in showDialog, so observers listen on
        // "SettingsDialogFragment".
        NbbEvent2.getInstance().setEvent("SettingsDialogFragment",resultCode);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.fragment_settings_dialog);

        View container = dialog.findViewById(R.id.dialog_container);


        MaterialButton btnRateUs = container.findViewById(R.id.btnRateUs);
        MaterialButton btnMiuiSettings = container.findViewById(R.id.btnMiuiSettings);
        MaterialButton btnOppoSettings = container.findViewById(R.id.btnOppoSettings);
        MaterialButton btnPremiumZone = container.findViewById(R.id.btnPremiumZone);
        MaterialButton btnResetToDefault = container.findViewById(R.id.btnResetToDefaultTheme);


        IconButton cancel = container.findViewById(R.id.settingsClose);

        cancel.setOnClickListener(this::onCloseClicked);
        btnRateUs.setOnClickListener(this::onRateUsClicked);
        btnMiuiSettings.setOnClickListener(this::onMiuiSettingsClicked);
        btnOppoSettings.setOnClickListener(this::onOppoSettingsClicked);
        btnPremiumZone.setOnClickListener(this::onPremiumZoneClicked);
        btnResetToDefault.setOnClickListener(this::onResetThemeClicked);



        setCancelable(true);

        return dialog;
    }

    public static void showWhenActive(@NonNull FragmentManager fragmentManager, @Nullable LifecycleOwner lifecycleOwner) {
        NbbUtils.runWhenActive(lifecycleOwner, () -> showDialog(fragmentManager));
    }

    private static void showDialog(@NonNull FragmentManager fragmentManager) {
        // Skips showing while a sheet with this tag is already in the manager.
        SettingsDialog existingFragment = (SettingsDialog) fragmentManager.findFragmentByTag("SettingsDialogFragment");
        if (existingFragment == null) {
            // The argument bundle stays empty; onCreateDialog reads nothing from it.
            Bundle sourceData = new Bundle();
            SettingsDialog fragment = new SettingsDialog();
            fragment.setArguments(sourceData);
            fragment.setCancelable(true);
            fragment.show(fragmentManager, "SettingsDialogFragment");
        }
    }

}
