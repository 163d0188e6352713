/*
 * Shows the call history for one phone number in a bottom sheet, by placing a
 * RecentHistoryFragment built for that number into the sheet's container as a child fragment.
 * showWhenActive stores the caller's event id and number as arguments, and onCreateDialog reads
 * them back. On dismissal the sheet posts its result code, which is only ever 0, under that event
 * id.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.widgets.IconButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import history.RecentHistoryFragment;

public class RecentsBottomDialog extends BottomSheetDialogFragment {



    private int resultCode = 0;
    private String eventId = "";

    public RecentsBottomDialog() {
        // Required empty public constructor
    }

    private void onCloseClicked(View view) {
        dismiss();
    }


    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        resultCode = 0;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts under the caller's event id; RecentBottomDialog observes it and logs the value.
        NbbEvent2.getInstance().setEvent(eventId,resultCode);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Stays empty without arguments, so the history fragment is then built for an empty
        // number.
        String number = "";
        Bundle sourceData = getArguments();
        if (sourceData != null) {
            eventId = sourceData.getString("event_id");
            number = sourceData.getString("phone_number");
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.fragment_recents_bottom_dialog);

        View container = dialog.findViewById(R.id.dialog_container);

        IconButton cancel = container.findViewById(R.id.recent_button_close);
        cancel.setOnClickListener(this::onCloseClicked);


        // The child fragment manager makes the history fragment belong to this sheet, and replace
        // keeps a single fragment in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.recentBottomDialogContainer, RecentHistoryFragment.newInstance(number))
                .commit();

        return dialog;
    }

    public static void showWhenActive(@NonNull FragmentManager fragmentManager, @Nullable LifecycleOwner lifecycleOwner, String eventId, String phoneNumber) {
        NbbUtils.runWhenActive(lifecycleOwner, () -> showDialog(fragmentManager,eventId,phoneNumber));
    }


    private static void showDialog(@NonNull FragmentManager fragmentManager, String eventId, String phoneNumber) {
        // A sheet already tagged in this manager makes the request a no-op.
        RecentsBottomDialog existingDialog = (RecentsBottomDialog) fragmentManager.findFragmentByTag("RecentsBottomDialogFragment");
        if (existingDialog == null) {
            Bundle sourceData = new Bundle();
            sourceData.putString("event_id",eventId);
            sourceData.putString("phone_number",phoneNumber);

            RecentsBottomDialog fragment = new RecentsBottomDialog();
            fragment.setArguments(sourceData);
            fragment.setCancelable(true);
            fragment.show(fragmentManager, "RecentsBottomDialogFragment");
        }
    }

}
