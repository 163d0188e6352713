/*
 * Shows a bottom sheet that switches the flash LED on or off for one theme id and runs a repeating
 * shine animation over it. showDialog waits for the lifecycle owner through
 * NbbUtils.runWhenActive, then showIfAbsent creates the fragment with the theme id as an argument,
 * but only when no fragment with FRAG_TAG exists yet. onCreateDialog sets the switch from
 * FlashLedPrefs and starts the animation. A toggle writes the inverted preference and sets
 * eventValue to 1, and a cancel resets it to 0. onDismiss publishes eventValue through NbbEvent2
 * under FRAG_TAG.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.contactspecificpreference.FlashCodeDemoActivity;
import com.dalberex.colorphone.ui.widgets.IconButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import app.prefs.FlashLedPrefs;

public class FlashLedDialog extends BottomSheetDialogFragment {
    private static final String FRAG_TAG = "FlashLEDBottomDialogFragment";
    private static final String KEY_THEME_ID = "theme_id";
    private View shineView;
    /**
     * Both values are in milliseconds. animationDuration is the length of one sweep and also the
     * delay before the first sweep; repeatDelay is the hidden gap between sweeps.
     */
    public final long animationDuration = 1500;
    public final long repeatDelay = 1500;
    /**
     * Becomes 1 after any toggle and is reset to 0 by a cancel. onDismiss publishes whatever it
     * holds at that point.
     */
    private int eventValue = 0;
    private String themeId;

    private void onFlashCodeClick(View v) {
        startActivity(new Intent(requireContext(), FlashCodeDemoActivity.class));
    }

    private void onToggleLed(SwitchCompat aSwitch, @SuppressWarnings("unused") View v) {
        // The new value comes from the stored preference, not from the switch. If the stored value
        // is false, it becomes true whatever the switch currently shows.
        boolean flashEnabled =
                !FlashLedPrefs.getInstance(requireContext()).isFlashEnabled(themeId);
        FlashLedPrefs.getInstance(requireContext()).setFlashEnabled(themeId, flashEnabled);
        if (flashEnabled) {
            Toast.makeText(requireContext(),
                    getString(R.string.flash_led_turned_on), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireContext(),
                    getString(R.string.flash_led_turned_off), Toast.LENGTH_SHORT).show();
        }
        // Sets the switch to the value just stored, so the UI and the preference cannot drift
        // apart.
        aSwitch.setChecked(flashEnabled);
        eventValue = 1;
        // The toggle is published at once, and it is published again from onDismiss. Listeners
        // therefore get 1 here and then 0 or 1 when the sheet closes.
        NbbEvent2.getInstance().setEvent(FRAG_TAG, eventValue);
    }

    private static void showIfAbsent(FragmentManager fragmentManager, String themeId) {
        // The tag lookup stops a second sheet from stacking on top, for example after a double
        // tap.
        FlashLedDialog dialogFragment = (FlashLedDialog) fragmentManager.findFragmentByTag(FRAG_TAG);
        if (dialogFragment == null) {
            Bundle args = new Bundle();
            args.putString(KEY_THEME_ID, themeId);
            dialogFragment = new FlashLedDialog();
            dialogFragment.setArguments(args);
            dialogFragment.setCancelable(true);
            dialogFragment.show(fragmentManager, FRAG_TAG);
        }
    }

    public static void showDialog(final FragmentManager fragmentManager, LifecycleOwner lifecycleOwner,
                                  final String themeId) {
        NbbUtils.runWhenActive(lifecycleOwner, () -> showIfAbsent(fragmentManager, themeId));
    }

    private void startShineAnimation() {
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.left_right);
        animation.setDuration(animationDuration);
        // The first sweep starts one animationDuration after the dialog is built. The isAdded
        // check skips it if the fragment has been detached by then.
        shineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    shineView.setVisibility(View.VISIBLE);
                    shineView.startAnimation(animation);
                }
            }
        }, animationDuration);
        // This listener drives the loop. It is attached here, on the main thread, before the
        // delayed first start can run, so every pass ends in onAnimationEnd.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view between passes and restarts the same Animation after repeatDelay.
                // That gives 1500 ms visible and 1500 ms hidden, until isAdded turns false.
                shineView.setVisibility(View.GONE);
                shineView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            shineView.setVisibility(View.VISIBLE);
                            shineView.startAnimation(animation);
                        }
                    }
                }, repeatDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel (back press or a touch outside) runs before onDismiss, so a cancelled sheet
        // reports 0 even after a toggle. The close button calls dismiss directly and keeps the
        // value.
        eventValue = 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments, or a missing key, both end as an empty string. FlashLedPrefs
        // therefore never receives a null theme id.
        this.themeId = args != null ? args.getString(KEY_THEME_ID) : "";
        if (themeId == null) themeId = "";
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.fragment_flash_led_bottom_dialog);
        View layout = dialog.findViewById(R.id.dialog_container);
        SwitchCompat flashLEDOnOff = layout.findViewById(R.id.switchSpeakNumber);

        MaterialButton btnFlashCode = layout.findViewById(R.id.btnFlashCode);
        IconButton flashLEDClose = layout.findViewById(R.id.flashLEDClose);
        shineView = layout.findViewById(R.id.shineView);
        flashLEDClose.setOnClickListener(this::onCloseClick);
        btnFlashCode.setOnClickListener(this::onFlashCodeClick);
        flashLEDOnOff.setOnClickListener(v -> onToggleLed(flashLEDOnOff, v));
        boolean flashLEDOn = FlashLedPrefs.getInstance(requireContext()).isFlashEnabled(themeId);
        flashLEDOnOff.setChecked(flashLEDOn);
        // Clears any running animation on shineView before the delayed loop is scheduled.
        shineView.clearAnimation();
        startShineAnimation();
        setCancelable(true);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NbbEvent2.getInstance().setEvent(FRAG_TAG, eventValue);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
