/*
 * Robolectric tests that show each choice dialog on a live FragmentActivity, click one control and
 * check the single int the dialog posts through NbbEvent2. The helpers run in order. observe
 * registers before the dialog shows, shownDialog idles the main looper so the show transaction
 * completes, and click idles it again so the posted event reaches the observer.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalberex.colorphone.R;
import com.nbbcore.util.NbbEvent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final FragmentActivity activity =
            Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void bannerCloseDialogPostsHideNeverAskHideOrCancel() {
        // Hide posts 1 with never-ask checked and 0 without it; cancel posts 2.
        assertEquals(1, bannerResult(R.id.btnHide, true));
        assertEquals(0, bannerResult(R.id.btnHide, false));
        assertEquals(2, bannerResult(R.id.btnCancel, true));
    }

    @Test
    public void watchAdDialogPostsPremiumWatchAdOrClose() {
        // Premium posts 0, watching an ad posts 1 and closing posts -1.
        assertEquals(0, watchAdResult(R.id.linPremium));
        assertEquals(1, watchAdResult(R.id.linWatchAds));
        assertEquals(-1, watchAdResult(R.id.imgClose));
    }

    private int bannerResult(int buttonId, boolean neverAsk) {
        // The banner dialog's posts are observed under its tag, used as a fixed event id.
        List<Integer> results = observe(CriticalBannerCloseConfirmationDialogFragment.tag);
        CriticalBannerCloseConfirmationDialogFragment.showWhenActive(
                activity.getSupportFragmentManager(), activity);
        Dialog dialog = shownDialog(CriticalBannerCloseConfirmationDialogFragment.tag);
        ((AppCompatCheckBox) dialog.findViewById(R.id.chkNeverAskAgain)).setChecked(neverAsk);
        return click(dialog, buttonId, results);
    }

    private int watchAdResult(int buttonId) {
        // A fresh event id keeps this dialog's posts apart from any other.
        String eventId = NbbEvent2.newEventId();
        List<Integer> results = observe(eventId);
        WatchAdOrBuyPremiumDialog.showWhenActive(activity.getSupportFragmentManager(), activity,
                eventId, "Unlock", "Go premium", "$1", true);
        return click(shownDialog(WatchAdOrBuyPremiumDialog.TAG), buttonId, results);
    }

    private List<Integer> observe(String eventId) {
        List<Integer> results = new ArrayList<>();
        NbbEvent2.getInstance().getEvent(eventId)
                .observe(activity, (Bundle b) -> results.add(NbbEvent2.getInt(b)));
        return results;
    }

    private Dialog shownDialog(String tag) {
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
                .requireDialog();
    }

    private static int click(Dialog dialog, int buttonId, List<Integer> results) {
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one post per click; a second post would mean a double delivery.
        assertEquals(1, results.size());
        return results.get(0);
    }
}
