/*
 * Shows one contact's phone numbers: newInstance stores the contact id in the arguments, and
 * onCreateView looks the contact up through ContactManager and inflates one text row per phone
 * account into a list. The rows are built only when the view is created, so later changes to the
 * contact show only when the view is created again.
 */
package contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.contactlog.ContactManager;
import com.nbbcore.contactlog.contacts.Contact;
import com.nbbcore.contactlog.contacts.PhoneAccount;

/**
 * The phone numbers of one contact, chosen by the "contact_id" argument, one row each.
 */
public class ContactPhonesFragment extends Fragment {
    private static final String KEY_CONTACT_ID = "contact_id";

    /**
     * Use this factory and not the constructor, because onCreateView reads the id with
     * requireArguments(), which throws when no arguments were set.
     */
    public static ContactPhonesFragment newInstance(long contactId) {
        Bundle args = new Bundle();
        args.putLong(KEY_CONTACT_ID, contactId);
        ContactPhonesFragment fragment = new ContactPhonesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_phones, container, false);
        LinearLayout list = view.findViewById(R.id.contact_phones_list);

        Contact contact = ContactManager.getInstance(requireContext()).getContact(requireArguments().getLong(KEY_CONTACT_ID));
        // A contact deleted meanwhile shows no numbers.
        if (contact != null) {
            for (PhoneAccount phoneAccount : contact.getPhoneAccounts()) {
                // Inflated with the list as parent but not attached, so the row gets the list's
                // layout params and is added once by addView below.
                TextView row = (TextView) inflater.inflate(R.layout.contact_phone_row_item, list, false);
                row.setText(phoneAccount.getNumber());
                list.addView(row);
            }
        }
        return view;
    }
}
