/*
 * Exercises the call-detail sheet for single call-log entries held by FakePhoneData. setUp stores
 * two calls with the same number and one blocked call from an unnamed number. It then sets the
 * network country to "us" so numbers are formatted in that style. The first test follows one call
 * through its caption, the history of calls with that number, and deletion, which posts a result
 * on the "recent" event. The second follows a blocked call whose number belongs to a contact.
 * SimChooserDialogTest reuses the show helper.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.nbbcore.util.NbbEvent2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import history.RecentHistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class RecentBottomDialogTest {
    static final long TIME = 1_700_000_000_000L;
    FragmentActivity activity;

    @Before
    public void setUp() {
        // Rebuilds the fake providers before each test so that earlier deletions and block-list
        // entries do not carry over.
        FakePhoneData.install();
        FakePhoneData.addCall(5, "2025550123", "Bob", TIME, 125, CallLog.Calls.OUTGOING_TYPE);
        // Same number as call 5, one minute earlier, so the history for call 5 has two entries.
        FakePhoneData.addCall(6, "2025550123", "Bob", TIME - 60_000, 0, CallLog.Calls.MISSED_TYPE);
        FakePhoneData.addCall(8, "2025550177", "", TIME, 0, CallLog.Calls.BLOCKED_TYPE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
    }

    static RecentBottomDialog show(FragmentActivity activity, String eventId, long recentId) {
        RecentBottomDialog.showWhenActive(activity.getSupportFragmentManager(), activity, eventId, recentId);
        // showWhenActive commits its transaction later, so the looper is idled before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecentBottomDialog) activity.getSupportFragmentManager().findFragmentByTag("RecentBottomDialogFragment");
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String time(long millis) {
        // Uses the test JVM's default locale and time zone, so the expected text follows the
        // environment rather than a fixed format.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }

    @Test
    public void showsTimeDurationAndNumberOpensHistoryAndDeletes() {
        List<Integer> results = new ArrayList<>();
        LiveData<Bundle> event = NbbEvent2.getInstance().getEvent("recent");
        // Collects the ints posted on the "recent" event so the delete can be checked to post
        // exactly one 0.
        event.observeForever(b -> results.add(NbbEvent2.getInt(b)));
        RecentBottomDialog sheet = show(activity, "recent", 5);
        Dialog dialog = sheet.requireDialog();

        // Call 5 lasted 125 seconds, and 125 = 2 × 60 + 5 gives "2 min 5 sec" after the call time.
        assertEquals(time(TIME) + ", 2 min 5 sec", text(dialog, R.id.recent_text_caption));
        assertEquals("Bob", text(dialog, R.id.recent_text_name));
        // Formatted in the style of the "us" country set in setUp.
        assertEquals("(202) 555-0123", text(dialog, R.id.recent_text_number));

        dialog.findViewById(R.id.recent_button_show_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager children = sheet.getChildFragmentManager();
        // The history sheet is a child of this sheet, and its list is a RecentHistoryFragment
        // inside the history sheet's own container.
        DialogFragment history = (DialogFragment) children.findFragmentByTag("RecentsBottomDialogFragment");
        RecentHistoryFragment list = (RecentHistoryFragment)
                history.getChildFragmentManager().findFragmentById(R.id.recentBottomDialogContainer);
        RecyclerView calls = list.requireView().findViewById(R.id.recent_history_list);
        // Calls 5 and 6 share a number and call 8 has a different one, so the list has two rows.
        assertEquals(2, calls.getAdapter().getItemCount());

        dialog.findViewById(R.id.recent_button_delete).performClick();
        ContactBottomDialogFragmentTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, FakePhoneData.count("calls WHERE _id = 5"));
        // Only call 5 is removed; of the three stored calls, 6 and 8 remain.
        assertEquals(2, FakePhoneData.count("calls"));
        assertEquals("Call deleted from the history", ShadowToast.getTextOfLatestToast());
        // Confirming the delete also closes the sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RecentBottomDialogFragment"));
        assertEquals(List.of(0), results);
    }

    @Test
    public void blockedUnnamedCallShowsNumberAsNameAndOpensItsContact() throws Exception {
        // Blocking the number and giving it a contact makes the sheet show the blocked label and a
        // contact button.
        FakePhoneData.blocked.add("2025550177");
        FakePhoneData.addContact(3, "Carol", "2025550177");
        RecentBottomDialog sheet = show(activity, "recent", 8);
        Dialog dialog = sheet.requireDialog();

        // No length for a call that never connected; the block list adds its label.
        assertEquals(time(TIME) + ", BLOCKED", text(dialog, R.id.recent_text_caption));
        // With an empty stored name, the formatted number takes the name line and the number line
        // stays empty.
        assertEquals("(202) 555-0177", text(dialog, R.id.recent_text_name));
        assertEquals("", text(dialog, R.id.recent_text_number));

        View contact = dialog.findViewById(R.id.recent_button_contact);
        // The contact button appears only once the lookup result arrives asynchronously, so the
        // test polls up to 200 times at 20 ms each, about four seconds in all, and idles the
        // looper each time to run posted work.
        for (int i = 0; i < 200 && contact.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The number already belongs to Carol, so no add-contact button is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.recent_button_add_contact).getVisibility());
        contact.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The contact card opens as a child of the sheet, and the sheet stays showing beneath it.
        DialogFragment card = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("ContactBottomDialogFragment");
        assertNotNull(card);
        assertEquals("Carol", text(card.requireDialog(), R.id.contact_text_name));
        assertTrue(dialog.isShowing());
    }
}
