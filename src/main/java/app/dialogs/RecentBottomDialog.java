/*
 * Shows one recent call entry, looked up by the id passed in its arguments, as a bottom sheet. The
 * sheet holds the entry's name or formatted number, a caption of time, duration and block state,
 * and buttons to call, text, delete, open or add the contact, and view the number's history.
 * onCreateDialog reads the arguments, loads the entry and wires the buttons, and the handlers then
 * share the loaded entry, the looked-up contact and the number kept for calling. Calling and
 * history open child dialogs and listen for their answers on fresh event ids through NbbEvent2. On
 * dismissal the sheet posts its own result code under the event id it was given.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.contactlog.ContactLogActions;
import com.dalberex.colorphone.contactlog.ContactLogEntry;
import com.dalberex.colorphone.contactlog.RecentDeleter;
import com.dalberex.colorphone.contactlog.RecentEntry;
import com.dalberex.colorphone.contactlog.RecentManager;
import com.dalberex.colorphone.ui.widgets.IconButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nbbcore.contactlog.contacts.NbbContactUtils;
import com.nbbcore.contactlog.contacts.PhoneLookupAccount;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;
import com.nbbcore.util.PhoneLookupListener;
import com.nbbcore.util23.StringJoiner;

import java.util.ArrayList;
import java.util.List;

import permissions.ConfirmDialogs;

import calls.ContactLogHelper;

import format.TimeFormat;

public class RecentBottomDialog extends BottomSheetDialogFragment {

    /**
     * Event id on which the SimChooserDialog answer arrives; a new one is made on each call tap
     * that needs a choice.
     */
    private String simEventId;
    private RecentEntry recent;
    private boolean blocked;
    /**
     * First match from the contact lookup, or null while the lookup hasn't answered or found
     * nothing; onContactClicked also treats a contact id of -1 as no contact.
     */
    private PhoneLookupAccount contactAccount;
    private String historyEventId;
    /**
     * Posted under eventId on dismissal; nothing in this class sets it to anything but 0.
     */
    private int resultCode = 0;
    /**
     * Taken from the "event_id" argument; stays empty when the fragment has no arguments.
     */
    private String eventId = "";
    /**
     * -1 marks a missing id, and onCreateDialog refuses to build the sheet with it.
     */
    private long recentId = -1;
    /**
     * Number to dial, filled by onCallClicked before an entry is chosen; while it is empty,
     * performActionAt dials nothing.
     */
    private String phoneNumber = "";

    public RecentBottomDialog() {
        // Required empty public constructor
    }

    /**
     * Dials phoneNumber through the contact-log entry at the given position, fetching
     * ContactLogHelper's list anew on each call. A position at or past the end makes it a no-op:
     * with one entry, position 1 dials nothing. onSimChosen only passes slots of 0 or more.
     */
    private void performActionAt(int position) {
        List<ContactLogEntry> contactLogEntries = ContactLogHelper.getEntries(requireContext());
        if (!phoneNumber.equals("") && contactLogEntries.size() > position) {
            ContactLogEntry selectedEntry = contactLogEntries.get(position);
            ContactLogHelper.call(requireContext(), selectedEntry, phoneNumber);
        }
    }

    /**
     * Joins the entry's time, its duration when above zero, and an upper-cased blocked label when
     * blocked, with ", " between them. For a 0-second call to an unblocked number only the time
     * remains, with no separator. It reads recent and blocked, so onCreateDialog calls it after
     * loading both.
     */
    private String buildCaption() {
        ArrayList<String> features = new ArrayList<>();
        features.add(TimeFormat.formatTime(recent.getTime()));
        if (recent.getDuration() > 0) {
            features.add(TimeFormat.formatDuration(requireContext(),recent.getDuration()));
        }

        if (blocked) {
            features.add(getString(R.string.error_blocked).toUpperCase());
        }

        StringJoiner caption = new StringJoiner(", ");
        for (String part : features) caption.add(part);
        return caption.toString();


    }

    /**
     * Opens messaging for the entry's number if it has one; the sheet closes either way.
     */
    private void onSmsClicked(View view) {
        if (recent.getNumber() != null) {
            NbbContactUtils.smsNumber(requireContext(),recent.getNumber());
        }

        dismiss();
    }

    /**
     * With several entries the choice goes to SimChooserDialog, and its answer comes back through
     * onSimChosen under a fresh event id. Otherwise position 0 is used at once and the sheet
     * closes, even when no entry exists and nothing is dialled.
     */
    private void onCallClicked(View view) {
        if (recent.getNumber() != null) {
            // Kept in the field because performActionAt may run later, once the chooser answers.
            phoneNumber = recent.getNumber();

            if (ContactLogHelper.hasMultipleEntries(requireContext())) {
                // Each tap gets its own id; the observer is tied to this fragment's lifecycle.
                simEventId = NbbEvent2.newEventId();
                NbbEvent2.getInstance().getEvent(simEventId).observe(this, this::onSimChosen);
                SimChooserDialog.showWhenReady(requireContext(),getChildFragmentManager(),this, simEventId);
            } else {
                performActionAt(0);
                dismiss();
            }

        } else {
            // The sheet stays open so another action can be picked.
            Toast.makeText(requireContext(), getString(R.string.no_number), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Answer from the confirmation dialog, which may arrive after this fragment is detached; the
     * isAdded check comes before requireActivity, which throws when detached. A declined
     * confirmation leaves the sheet open.
     */
    private void onDeleteConfirmed(boolean confirmed) {
        if (!isAdded()) return;
        if (confirmed) {
            RecentDeleter.delete(requireActivity(), recentId);
            Toast.makeText(requireContext(),getString(R.string.recent_deleted_successfully),Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    private void onDeleteClicked(View view) {
        ConfirmDialogs.show(requireContext(), R.string.warning_delete_recent, this::onDeleteConfirmed);
    }

    /**
     * Until the lookup started in onCreateDialog answers, contactAccount is null and the toast is
     * shown instead.
     */
    private void onContactClicked(View view) {
        if (contactAccount == null || contactAccount.getContactId() == -1) {
            Toast.makeText(requireContext(), getString(R.string.no_contact_associated), Toast.LENGTH_SHORT).show();
        } else {
            ContactBottomDialogFragment.showWhenActive(getChildFragmentManager(),this,contactAccount.getContactId());
        }
    }

    private void onAddContactClicked(View view) {
        if (recent.getNumber() != null) {
            NbbContactUtils.addContact(requireContext(),recent.getNumber());
        }

        dismiss();
    }

    /**
     * Logs the history sheet's result: 0 is logged as success and any other code as the other
     * message. Being static, the observer captures no reference to this fragment.
     */
    private static void logResult(Bundle data) {
        if (data == null) return;
        int result = NbbEvent2.getInt(data);
        if (result == 0) {
            NbbLog.i("RESULT_OK");
        } else {
            NbbLog.i("Illegal Statement");
        }
    }

    /**
     * Opens the history sheet for this number as a child dialog, and observes a fresh event id on
     * which its dismissal result arrives to be logged.
     */
    private void onHistoryClicked(View view) {
        historyEventId = NbbEvent2.newEventId();
        NbbEvent2.getInstance().getEvent(historyEventId).observe(this, RecentBottomDialog::logResult);
        RecentsBottomDialog.showWhenActive(getChildFragmentManager(),this,historyEventId, recent.getNumber());
    }

    private void onCloseClicked(View view) {
        dismiss();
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
        // Posts the result under the caller's event id on each dismissal, whether by cancel, the
        // close button or a handler calling dismiss.
        NbbEvent2.getInstance().setEvent(eventId,resultCode);
    }

    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Arguments come from showDialog; without them eventId stays empty and recentId stays -1,
        // which fails the check below.
        Bundle sourceData = getArguments();
        if (sourceData != null) {
            eventId = sourceData.getString("event_id");
            recentId = sourceData.getLong("recent_id");
        }
        
        // The exception ends dialog creation; the toast shown first tells the user why.
        if (recentId == -1) {
            Toast.makeText(requireContext(), R.string.invalid_item, Toast.LENGTH_SHORT).show();
            throw new IllegalStateException(getString(R.string.invalid_item));
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.fragment_recent);
        
        RecentManager recentManager = RecentManager.getInstance(requireContext());
        // Kept in a field because the click handlers read it later.
        recent = recentManager.getRecent(recentId);

        // Read once here for the caption; it is not refreshed while the sheet is open.
        blocked = ContactLogActions.isBlocked(requireContext(), recent.getNumber());

        View container = dialog.findViewById(R.id.dialog_container);
        ImageView typeImage = container.findViewById(R.id.recent_type_image);
        AppCompatTextView captionText = container.findViewById(R.id.recent_text_caption);
        TextView itemName = container.findViewById(R.id.recent_text_name);
        TextView itemNumber = container.findViewById(R.id.recent_text_number);
        AppCompatButton historyButton = container.findViewById(R.id.recent_button_show_history);
        IconButton contactButton = container.findViewById(R.id.recent_button_contact);
        IconButton addContactButton = container.findViewById(R.id.recent_button_add_contact);
        IconButton smsButton = container.findViewById(R.id.recent_button_sms);
        IconButton cancel = container.findViewById(R.id.recent_button_close);
        IconButton actionCall = container.findViewById(R.id.recent_button_call);
        IconButton actionDelete = container.findViewById(R.id.recent_button_delete);

        typeImage.setVisibility(View.VISIBLE);
        captionText.setVisibility(View.VISIBLE);
        captionText.setText(buildCaption());


        // The callback takes the first match, then shows the contact button when a match exists
        // and the add-contact button otherwise.
        NbbContactUtils.lookupContactNumbers(requireContext(), recent.getNumber(), new PhoneLookupListener() {
            @Override
            public void onReturnPhoneLookupAccount(PhoneLookupAccount[] contacts) {
                if (contacts.length > 0) {
                    contactAccount = contacts[0];
                }

                contactButton.setVisibility(contactAccount != null ? View.VISIBLE : View.GONE);
                addContactButton.setVisibility(contactAccount != null ? View.GONE : View.VISIBLE);
            }
        });


        // Both contact buttons start hidden until the lookup callback decides which one to show.
        contactButton.setVisibility(View.GONE);
        addContactButton.setVisibility(View.GONE);

        TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressLint("MissingPermission") String isoCountryCode = telephonyManager.getNetworkCountryIso();


        String name = "";
        String number = "";
        // The upper-cased network country code is the region formatNumber uses; a null code
        // becomes empty.
        isoCountryCode = isoCountryCode != null ? isoCountryCode.toUpperCase() : "";
        number = ContactLogActions.formatNumber(requireContext(), recent.getNumber(), isoCountryCode);

        // Without a name, the number takes the name's place and the number line stays empty
        if (!recent.getName().isEmpty()) name = recent.getName();
        else {
            name = number;
            number = "";
        }

        itemName.setText(name);
        itemNumber.setText(number);

        // The icon resource is chosen from the entry's type by RecentManager.getTypeIcon.
        Drawable icon = ContextCompat.getDrawable(requireContext(), RecentManager.getTypeIcon(recent.getType()));
        typeImage.setImageDrawable(icon);


        smsButton.setOnClickListener(this::onSmsClicked);
        cancel.setOnClickListener(this::onCloseClicked);
        actionCall.setOnClickListener(this::onCallClicked);
        actionDelete.setOnClickListener(this::onDeleteClicked);
        contactButton.setOnClickListener(this::onContactClicked);
        addContactButton.setOnClickListener(this::onAddContactClicked);
        historyButton.setOnClickListener(this::onHistoryClicked);


        setCancelable(true);

        return dialog;
    }

    /**
     * Answer from SimChooserDialog; a slot below 0 dials nothing and leaves the sheet open.
     * dismissAllowingStateLoss lets the sheet close even if the answer arrives after state has
     * been saved.
     */
    private void onSimChosen(Bundle data) {
        if (data == null) return;
        int slot = NbbEvent2.getInt(data);
        if (slot >= 0) {
            performActionAt(slot);
            dismissAllowingStateLoss();
        }
    }

    public static void showWhenActive(@NonNull FragmentManager fragmentManager, @Nullable LifecycleOwner lifecycleOwner, String eventId, long recentId) {
        // Defers showing through NbbUtils.runWhenActive until lifecycleOwner is active.
        NbbUtils.runWhenActive(lifecycleOwner, () -> showDialog(fragmentManager,eventId,recentId));
    }

    private static void showDialog(@NonNull FragmentManager fragmentManager, String eventId, long recentId) {
        // One sheet per fragment manager: if one is already tagged, this request is dropped and
        // its event id gets no result from it.
        RecentBottomDialog existingDialog = (RecentBottomDialog) fragmentManager.findFragmentByTag("RecentBottomDialogFragment");
        if (existingDialog == null) {
            Bundle sourceData = new Bundle();
            sourceData.putString("event_id",eventId);
            sourceData.putLong("recent_id",recentId);

            RecentBottomDialog fragment = new RecentBottomDialog();
            fragment.setArguments(sourceData);
            fragment.setCancelable(true);
            fragment.show(fragmentManager, "RecentBottomDialogFragment");
        }
    }

}
