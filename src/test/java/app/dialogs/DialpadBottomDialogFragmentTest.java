/*
 * Drives the in-call dialpad sheet through a full open, type, close and reopen cycle on a
 * Robolectric activity. Each key press is checked in three places: the sheet's text field, the
 * listener handed to showWhenActive, and the DialpadViewModel scoped to the activity. That view
 * model outlives the sheet, so reopening shows the earlier digits and new keys append to them. The
 * showing helper idles the main looper before looking the fragment up by tag, because showing the
 * sheet commits its fragment transaction later.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.dalberex.colorphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dialpad.DialpadViewModel;

@RunWith(RobolectricTestRunner.class)
public class DialpadBottomDialogFragmentTest {

    @Test
    public void keysGoIntoTheTextTheViewModelAndTheListenerAndComeBackOnReopen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Integer> keys = new ArrayList<>();
        DialpadBottomDialogFragment.showWhenActive(fm, activity, (keyCode, event) -> keys.add(keyCode));
        Dialog dialog = showing(fm);
        // The close button stays hidden while the text is empty and appears once a digit has been
        // typed.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialpad_close).getVisibility());

        for (int id : new int[]{R.id.key_1, R.id.key_0, R.id.key_star, R.id.key_hex}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals("10*#", ((TextView) dialog.findViewById(R.id.dialpad_edit_text)).getText().toString());
        assertEquals(List.of(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND), keys);
        DialpadViewModel model = new ViewModelProvider(activity).get(DialpadViewModel.class);
        assertEquals("10*#", model.getDialpadText());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialpad_close).getVisibility());

        DialpadBottomDialogFragment.dismissWhenActive(fm, activity);
        // Idling lets the dismissal finish before the sheet is shown again under the same tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialpadBottomDialogFragment.showWhenActive(fm, activity, (keyCode, event) -> keys.add(keyCode));
        dialog = showing(fm);
        dialog.findViewById(R.id.key_9).performClick();
        assertEquals("10*#9", ((TextView) dialog.findViewById(R.id.dialpad_edit_text)).getText().toString());
        assertEquals("10*#9", model.getDialpadText());
        // Four keys before the reopen and one after give 5 entries in the shared list.
        assertEquals(5, keys.size());
    }

    private static Dialog showing(FragmentManager fm) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialpadBottomDialogFragment) fm.findFragmentByTag("InCallDialpadBottomDialogFragment")).requireDialog();
    }
}
