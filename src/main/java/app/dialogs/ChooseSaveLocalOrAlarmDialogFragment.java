/*
 * Shows a bottom sheet with two action buttons and a cancel button. When it is dismissed, it
 * reports the choice through NbbEvent2 under the event id the caller supplied. showWhenActive
 * passes showIfAbsent to NbbUtils.runWhenActive. newInstance stores the id in the arguments, and
 * onCreateDialog reads it back and wires the buttons. Each button sets selectedResult before
 * dismissing, so onDismiss publishes 0, 1 or -1.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

public class ChooseSaveLocalOrAlarmDialogFragment extends BottomSheetDialogFragment {
    private String eventId;
    /**
     * Value published in onDismiss; starts at -1, so a dismissal with no button press reports -1.
     */
    private int selectedResult = -1;

   private void onSaveToMediaClicked(View view){
       // 0 marks btnSaveToMedia; it must be set before dismiss() because onDismiss reads it.
       selectedResult = 0;
       dismiss();
   }

    private void onSetAlarmClicked(View view){
        selectedResult = 1;
        dismiss();
    }

    private void onCancelClicked(View view){
        selectedResult = -1;
        dismiss();
    }

    /**
     * The tag lookup keeps a second sheet from stacking when a show is requested while one is
     * still held by the manager.
     */
    private static void showIfAbsent(@NonNull FragmentManager fm, String eventId){
        String tag = "ChooseSaveLocalOrAlarmDialogFragment";
        Fragment prev =fm.findFragmentByTag(tag);
        if(prev == null){
            ChooseSaveLocalOrAlarmDialogFragment dialogFragment = newInstance(eventId);
            dialogFragment.show(fm,tag);
        }
    }

    /**
     * The event id goes into the arguments bundle, so a fragment recreated by the framework still
     * knows where to publish.
     */
    public static ChooseSaveLocalOrAlarmDialogFragment newInstance(String eventId){
        ChooseSaveLocalOrAlarmDialogFragment dialogFragment = new ChooseSaveLocalOrAlarmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside tap cancels the dialog, and the dismissal that follows then
        // publishes -1.
        selectedResult = -1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments eventId stays null, and that null is what onDismiss publishes under.
        if(getArguments() != null){
            eventId = getArguments().getString("event_id");
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
        bottomSheetDialog.setContentView(R.layout.fragment_choose_save_local_or_alarm_bottom_dialog);

        // The buttons are found inside dialog_container, which exists only after setContentView
        // above.
        View dialogContainer = bottomSheetDialog.findViewById(R.id.dialog_container);
        MaterialButton btnSaveToMedia =  dialogContainer.findViewById(R.id.btnSaveToMedia);
        MaterialButton btnSetAlarm =  dialogContainer.findViewById(R.id.btnSetAlarm);
        MaterialButton btnCancel =  dialogContainer.findViewById(R.id.btnCancel);

        btnSaveToMedia.setOnClickListener(this::onSaveToMediaClicked);
        btnSetAlarm.setOnClickListener(this::onSetAlarmClicked);
        btnCancel.setOnClickListener(this::onCancelClicked);

        return bottomSheetDialog;
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every kind of dismissal, so exactly one result is published per shown sheet.
        NbbEvent2.getInstance().setEvent(eventId, selectedResult);
    }

    public static void showWhenActive(FragmentManager fm, LifecycleOwner owner,String eventId){
        NbbUtils.runWhenActive(owner,() -> showIfAbsent(fm, eventId));
    }

}
