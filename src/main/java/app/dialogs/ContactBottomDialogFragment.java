/*
 * Shows a bottom sheet for one contact, read by its "contact_id" argument, with the contact's
 * name, an optional circular photo, a star toggle and buttons to text, call, edit, delete or
 * close. showWhenActive hands showIfAbsent to NbbUtils.runWhenActive, and showIfAbsent creates a
 * new sheet only when none is found under its tag. Calls and texts use the contact's first phone
 * account. When ContactLogHelper reports multiple entries, a SimChooserDialog is shown, and its
 * pick comes back through an NbbEvent2 event that handleEventResult turns into a call. On
 * dismissal the fragment publishes eventResult under its own tag.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.contactlog.ContactLogActions;
import com.dalberex.colorphone.contactlog.ContactLogEntry;
import com.dalberex.colorphone.contactlog.ContactManager;
import com.dalberex.colorphone.ui.widgets.IconButton;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nbbcore.contactlog.contacts.Contact;
import com.nbbcore.contactlog.contacts.NbbContactUtils;
import com.nbbcore.contactlog.contacts.PhoneAccount;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import java.util.List;

import calls.ContactLogHelper;

import contacts.ContactPhonesFragment;

import permissions.ConfirmDialogs;

public class ContactBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Value published through NbbEvent2 on dismissal. onCancel sets it to 0, and no other shown
     * path changes it.
     */
    private int eventResult = 0;
    /**
     * -1 marks "no contact". onCreateDialog refuses to build the sheet while it still holds -1.
     */
    private long contactId = -1;
    /**
     * A fresh id is made on each call press, so each SIM chooser answers on its own event.
     */
    private String eventId;
    private IconButton starButton;
    /**
     * Starts empty, so useContactLogEntry dials nothing until call copies the first phone
     * account's number into it.
     */
    private String phoneNumber = "";
    /**
     * First phone account of the contact, or null when it has none. With null, call does nothing
     * and sendSms only dismisses.
     */
    private PhoneAccount phoneAccount;

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        eventResult = 0;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            contactId = args.getLong("contact_id");
        }

        // A toast tells the user before the exception aborts dialog creation, so no sheet is built
        // for the -1 id.
        if (contactId == -1) {
            Toast.makeText(requireContext(), R.string.invalid_item, Toast.LENGTH_SHORT).show();
            throw new IllegalStateException(getString(R.string.invalid_item));
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.fragment_contact);

        View dialogLayout = dialog.findViewById(R.id.dialog_container);
        IconButton btnSMS = dialogLayout.findViewById(R.id.contact_button_sms);
        IconButton btnCall = dialogLayout.findViewById(R.id.contact_button_call);
        IconButton btnEdit = dialogLayout.findViewById(R.id.contact_button_edit);
        IconButton btnClose = dialogLayout.findViewById(R.id.contact_button_close);
        IconButton btnDelete = dialogLayout.findViewById(R.id.contact_button_delete);
        starButton = dialogLayout.findViewById(R.id.contact_button_fav);

        ImageView contactImage = dialogLayout.findViewById(R.id.contact_image);
        AppCompatTextView nameText = dialogLayout.findViewById(R.id.contact_text_name);

        // The contact is read once here for display. The star state is read again on each
        // updateStarIcon call, so the icon follows the stored value.
        Contact contact = ContactManager.getInstance(requireContext()).getContact(contactId);
        if (contact.getPhoneAccounts().length > 0) {
            phoneAccount = contact.getPhoneAccounts()[0];
        }

        // Must run after starButton is assigned above, because it sets that button's image.
        updateStarIcon();

        nameText.setText(contact.getName());

        // GONE removes the photo view from the layout entirely when the contact has no photo URI.
        contactImage.setVisibility(contact.getPhotoUri() == null ? View.GONE : View.VISIBLE);

        if( contact.getPhotoUri() != null) {
            Glide.with(requireContext()).load(Uri.parse(contact.getPhotoUri()))
                    .circleCrop()
                    .into(contactImage);
        }

        btnSMS.setOnClickListener(this::sendSms);
        btnCall.setOnClickListener(this::call);
        btnClose.setOnClickListener(this::closeDialog);
        btnEdit.setOnClickListener(this::editContact);
        starButton.setOnClickListener(this::toggleStar);
        btnDelete.setOnClickListener(this::confirmDelete);

        // A child fragment lists the phone numbers. replace swaps out any fragment already in the
        // container instead of stacking a second list.
        ContactPhonesFragment fragment = ContactPhonesFragment.newInstance(contactId);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contact_phones_fragment_container, fragment)
                .commit();

        setCancelable(true);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Listeners of the "ContactBottomDialogFragment" event get eventResult after every
        // dismissal, whether it came from a button or a cancel.
        NbbEvent2.getInstance().setEvent("ContactBottomDialogFragment", eventResult);
    }

    private void closeDialog(View view) {
        dismiss();
    }

    private void call(View view) {
        if (phoneAccount != null) {
            phoneNumber = phoneAccount.getNumber();
            // With several contact log entries the user must pick one. Otherwise entry 0 is used
            // directly and the sheet closes.
            if(ContactLogHelper.hasMultipleEntries(requireContext())){
                // the chooser reports the picked index through this event
                eventId = NbbEvent2.newEventId();
                // Dismissal is left to handleEventResult, so the sheet stays open while the
                // chooser is showing.
                NbbEvent2.getInstance().getEvent(eventId).observe(this, this::handleEventResult);
                SimChooserDialog.showWhenReady(requireContext(), getChildFragmentManager(), this, eventId);
            } else {
                useContactLogEntry(0);
                dismiss();
            }
        }
    }

    private void sendSms(View view) {
        // Without a phone account no SMS is started, but the sheet still closes.
        if (phoneAccount != null) {
            NbbContactUtils.smsNumber(requireContext(), phoneAccount.getNumber());
        }

        dismiss();
    }

    private void editContact(View view) {
        NbbContactUtils.editContact(requireContext(), contactId);
        dismiss();
    }

    private void confirmDelete(View view){
        // Deletion happens only in onDeleteConfirmed, after the user answers the confirm dialog.
        ConfirmDialogs.show(requireContext(), R.string.warning_delete_contact, this::onDeleteConfirmed);
    }

    private void toggleStar(View view) {
        // The icon is refreshed by reading the contact again after the write.
        toggleStarred();
        updateStarIcon();
    }

    private void onDeleteConfirmed(boolean confirmed) {
        // The confirm dialog can answer after this fragment is detached. Returning early avoids
        // requireContext and requireActivity throwing IllegalStateException.
        if (!isAdded()) return;

        if (confirmed) {
            ContactLogActions.deleteContact(requireActivity(), contactId);
            Toast.makeText(requireContext(), getString(R.string.contact_deleted_successfully), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    public static void showWhenActive(final FragmentManager fragmentManager, LifecycleOwner fragment, final long contactId){
        NbbUtils.runWhenActive(fragment, () -> showIfAbsent(fragmentManager, contactId));
    }

    private static void showIfAbsent(FragmentManager fragmentManager, final long contactId){
        final String TAG="ContactBottomDialogFragment";
        // The tag lookup keeps a second sheet from being added when this runs again while one is
        // already registered.
        boolean isExist = (fragmentManager.findFragmentByTag(TAG) != null);
        if (!isExist) {
            Bundle bundle = new Bundle();
            bundle.putLong("contact_id", contactId);

            ContactBottomDialogFragment fragment = new ContactBottomDialogFragment();
            fragment.setArguments(bundle);
            fragment.setCancelable(true);
            fragment.show(fragmentManager, TAG);
        }
    }

    /**
     * position indexes the contact log entries. With 2 entries, index 2 dials nothing. An empty
     * phoneNumber also dials nothing.
     */
    private void useContactLogEntry(int position){

        List<ContactLogEntry> entries = ContactLogHelper.getEntries(requireContext());
        if(!phoneNumber.equals("")) {
            if (entries.size() > position) {
                ContactLogHelper.call(requireContext(), entries.get(position), phoneNumber);
            }
        }
    }

    private void handleEventResult(Bundle data) {
        // A null bundle is ignored, which leaves the sheet open.
        if(data == null) return;

        int position = NbbEvent2.getInt(data);

        // A negative index means no entry was picked, and the sheet stays open.
        if (position >= 0) {
            useContactLogEntry(position);
            dismiss();
        }
    }

    private void updateStarIcon() {
        Contact contact = ContactManager.getInstance(requireContext()).getContact(contactId);
        // A starred contact gets the filled icon; any other contact gets the outline icon.
        if (contact.getIsStarred()) {
            starButton.setImageResource(R.drawable.simple_start_fill_vector);
        } else {
            starButton.setImageResource(R.drawable.simple_start_outline_vector);
        }
    }

    private void toggleStarred() {
        Contact contact = ContactManager.getInstance(requireContext()).getContact(contactId);

        // Writes the inverse of the currently stored flag: a starred contact becomes unstarred,
        // and an unstarred one becomes starred.
        ContactLogActions.setStarred(requireActivity(), contactId, !contact.getIsStarred());
    }
}
