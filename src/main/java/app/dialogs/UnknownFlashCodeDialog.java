/*
 * Shows a transparent, full-width dialog with a flash-state icon and a flash speed seek bar. The
 * seek bar position is the stored speed minus one: a stored speed of 3 shows position 2, and
 * dragging to 4 stores 5. The icon's activated state follows FlashRepository's flash-active
 * LiveData for as long as the fragment lives. On every dismissal, 0 is published through NbbEvent2
 * under dismissEventName.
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
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import app.flash.FlashRepository;

import app.prefs.FlashSpeedPrefs;

public class UnknownFlashCodeDialog extends DialogFragment {
    /**
     * Serves both as the fragment tag used by showWhenActive and as the NbbEvent2 event name.
     */
    public static String dismissEventName = "UnknownFlashCodeDialogFragment";

    /**
     * Shows the dialog once the owner is active, unless it is showing already. Its tag is
     * dismissEventName.
     */
    public static void showWhenActive(@NonNull FragmentManager fragmentManager, @Nullable LifecycleOwner lifecycleOwner) {
        NbbUtils.runWhenActive(lifecycleOwner, () -> {
            if (fragmentManager.findFragmentByTag(dismissEventName) == null) {
                new UnknownFlashCodeDialog().show(fragmentManager, dismissEventName);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.UnknownDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show, and setLayout below
        // makes it full width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.unknown_flash_code_dialog_fragment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = dialog.findViewById(R.id.dialog_container);
        ImageView switchFlash = layout.findViewById(R.id.switchFlash);
        ImageView imgClose = layout.findViewById(R.id.imgClose);
        AppCompatSeekBar seekBar = layout.findViewById(R.id.seekBarFlashSpeed);

        FlashSpeedPrefs flashSpeedPrefs = FlashSpeedPrefs.getInstance(requireContext());
        // The listener is attached later, so setting the starting position here does not write
        // back to the preferences.
        seekBar.setProgress(flashSpeedPrefs.getSpeed() - 1);
        FlashRepository.getInstance(requireActivity()).getFlashActive().observe(this,
                flashState -> bindFlashState(switchFlash, flashState));
        imgClose.setOnClickListener(this::onCloseClick);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are saved. The offset of one maps position 0 to speed 1.
                if (fromUser) {
                    FlashSpeedPrefs.getInstance(requireContext()).setSpeed(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Always publishes 0, whether the dialog was closed by the icon or cancelled.
        NbbEvent2.getInstance().setEvent(dismissEventName, 0);
    }

    private static void bindFlashState(ImageView flashIcon, Boolean enabled) {
        // A null state before the repository has a value leaves the icon unchanged.
        if (enabled == null) return;
        flashIcon.setActivated(enabled);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
