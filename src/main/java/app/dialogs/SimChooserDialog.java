/*
 * Lets the user pick a SIM or phone account from a bottom sheet and publishes the choice through
 * NbbEvent2. showWhenReady continues only when the app is the default dialer and holds the call
 * and phone-state permissions. showSimChooser then builds parallel arrays of labels and enabled
 * flags from ContactLogHelper entries and passes them to the fragment as arguments. When a call is
 * active with an account handle, only entries with the matching handle id are enabled.
 * onSimSelected stores the adapter's value and dismisses, a cancel resets it to -1, and onDismiss
 * publishes it under the caller's event id.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.contactlog.ContactLogEntry;
import com.dalberex.colorphone.contactlog.SimChooserAdapter;
import com.dalberex.colorphone.service.CallService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import app.call.CallSession;

import java.util.ArrayList;
import java.util.List;

import permissions.ConfirmDialogs;

import calls.ContactLogHelper;

public class SimChooserDialog extends BottomSheetDialogFragment {
    private static final String FRAG_TAG = "ChooseSimDialogFragment";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_NUMBERS = "numbers";
    private static final String KEY_ENABLE_SIMS = "enable_sims";
    private String eventId = "";
    /**
     * -1 means that no SIM was chosen.
     */
    private int selectedSim = -1;

    private void onSimSelected(int simId) {
        selectedSim = simId;
        dismiss();
    }

    private static void showSimChooser(Context context,
                                       FragmentManager fragmentManager, String eventId) {
        List<ContactLogEntry> entries = ContactLogHelper.getEntries(context);
        List<String> labels = new ArrayList<>();
        List<Boolean> enableSims = new ArrayList<>();
        CallSession session = CallService.getCurrentCall();
        for (ContactLogEntry entry : entries) {
            labels.add(entry.getLabel());
            // An entry is disabled only when the current call and the entry both have account
            // handles and their ids differ. With a call on account id x, entries x and y give the
            // flags [true, false].
            if (session != null && session.getAccountHandle() != null && entry.getAccountHandle() != null) {
                if (session.getAccountHandle().getId().equals(entry.getAccountHandle().getId())) {
                    enableSims.add(true);
                } else {
                    enableSims.add(false);
                }
            } else {
                enableSims.add(true);
            }
        }
        // Bundles store String[] and boolean[], so both lists are converted here. Index i of each
        // array describes the same entry.
        String[] subscriptionNames = labels.toArray(new String[0]);
        boolean[] enableSimsArr = NbbUtils.toPrimitive(enableSims.toArray(new Boolean[0]));
        // The entries are read before the tag check, but a sheet is shown only if none with
        // FRAG_TAG is present.
        if (fragmentManager.findFragmentByTag(FRAG_TAG) == null) {
            Bundle args = new Bundle();
            args.putString(KEY_EVENT_ID, eventId);
            args.putStringArray(KEY_NUMBERS, subscriptionNames);
            args.putBooleanArray(KEY_ENABLE_SIMS, enableSimsArr);
            SimChooserDialog dialogFragment = new SimChooserDialog();
            dialogFragment.setArguments(args);
            dialogFragment.show(fragmentManager, FRAG_TAG);
        }
    }

    @SuppressLint("MissingPermission")
    public static void showWhenReady(final Context context, final FragmentManager fragmentManager,
                                     LifecycleOwner lifecycleOwner, final String eventId) {
        // If either check fails, no sheet is shown and no event is published for this event id.
        if (ConfirmDialogs.isDefaultDialer(context)
                && ConfirmDialogs.hasPermissions(context,
                new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"})) {
            NbbUtils.runWhenActive(lifecycleOwner, () ->
                    showSimChooser(context, fragmentManager, eventId));
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel runs before onDismiss, so a cancelled sheet publishes -1.
        selectedSim = -1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Empty arrays are used when there are no arguments, so the adapter gets no rows.
        String[] subscriptionNames = {};
        boolean[] enableSims = {};
        if (args != null) {
            eventId = args.getString(KEY_EVENT_ID);
            subscriptionNames = args.getStringArray(KEY_NUMBERS);
            enableSims = args.getBooleanArray(KEY_ENABLE_SIMS);
        }

        Dialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.fragment_choose_sim_dialog);
        View layout = dialog.findViewById(R.id.dialog_container);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerViewSimChoose);
        AppCompatButton btnCancelDialog = layout.findViewById(R.id.btnCancelDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        SimChooserAdapter adapter = new SimChooserAdapter(requireContext(),
                subscriptionNames, enableSims, this::onSimSelected);
        recyclerView.setAdapter(adapter);
        btnCancelDialog.setOnClickListener(this::onCloseClick);
        setCancelable(true);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Publishes the chosen value, or -1, under the caller's event id.
        NbbEvent2.getInstance().setEvent(eventId, selectedSim);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
