/*
 * Robolectric test of the contact bottom sheet over FakePhoneData, which is installed and filled
 * before the activity is built. It reads the shown name and numbers and toggles the star twice. It
 * then checks that delete needs the positive answer of a confirm dialog, which removes the
 * contact's rows, shows a toast, dismisses the sheet and posts one event. answer clicks a button
 * of the latest dialog and idles the looper so its effects land.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.dalberex.colorphone.R;
import com.nbbcore.util.NbbEvent2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactBottomDialogFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        FakePhoneData.install();
        // Contact id 7 with two numbers; the sheet is opened with the same id.
        FakePhoneData.addContact(7, "Alice Smith", "555-0100", "555-0199");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void showsNameAndNumbersStarsAndDeletesOnlyAfterYes() {
        List<Integer> results = new ArrayList<>();
        LiveData<Bundle> event = NbbEvent2.getInstance().getEvent("ContactBottomDialogFragment");
        // observeForever needs no lifecycle owner; the observer stays registered for the rest of
        // the test.
        event.observeForever(b -> results.add(NbbEvent2.getInt(b)));

        ContactBottomDialogFragment.showWhenActive(activity.getSupportFragmentManager(), activity, 7);
        // Idling runs the pending fragment transaction, so the sheet can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ContactBottomDialogFragment sheet = (ContactBottomDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ContactBottomDialogFragment");
        Dialog dialog = sheet.requireDialog();

        assertEquals("Alice Smith", ((TextView) dialog.findViewById(R.id.contact_text_name)).getText().toString());
        LinearLayout phones = dialog.findViewById(R.id.contact_phones_list);
        assertEquals(2, phones.getChildCount());
        assertEquals("555-0100", ((TextView) phones.getChildAt(0)).getText().toString());
        assertEquals("555-0199", ((TextView) phones.getChildAt(1)).getText().toString());

        View star = dialog.findViewById(R.id.contact_button_fav);
        star.performClick();
        // Each star click flips the starred column; two clicks return it to 0.
        assertEquals(1, FakePhoneData.count("contacts WHERE starred = 1"));
        star.performClick();
        assertEquals(0, FakePhoneData.count("contacts WHERE starred = 1"));

        dialog.findViewById(R.id.contact_button_delete).performClick();
        // A negative answer keeps the contact and leaves the sheet open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, FakePhoneData.count("contacts"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.contact_button_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, FakePhoneData.count("contacts"));
        // Deleting removes the phone rows as well as the contact row.
        assertEquals(0, FakePhoneData.count("phones"));
        assertEquals("Contact deleted", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ContactBottomDialogFragment"));
        // The only post is 0, sent on the confirmed delete; the star clicks post nothing.
        assertEquals(List.of(0), results);
    }

    static void answer(int button) {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
