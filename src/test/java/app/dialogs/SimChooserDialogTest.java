/*
 * Tests the SIM chooser raised by the call button on the call-detail sheet. setUp makes the app
 * the default dialer with call permissions. It also registers two enabled call-provider accounts
 * on one connection service, so the chooser has two SIMs to offer for the single stored call.
 * pressCall opens the sheet for call 5 through RecentBottomDialogTest.show, taps call, and finds
 * the chooser among the sheet's child fragments. One test picks the second SIM and checks the
 * outgoing call; the other cancels and checks that nothing was dialed.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
public class SimChooserDialogTest {
    FragmentActivity activity;
    ShadowTelecomManager telecom;
    /**
     * Kept so the chosen account can be compared with the one the call went out on.
     */
    PhoneAccountHandle sim2;

    @Before
    public void setUp() {
        FakePhoneData.install();
        FakePhoneData.addCall(5, "2025550123", "Bob", 0, 0, CallLog.Calls.INCOMING_TYPE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        telecom = shadowOf(telecomManager);
        telecom.setDefaultDialerPackage(activity.getPackageName());
        ComponentName service = new ComponentName("com.android.phone", "TelephonyConnectionService");
        // The ids "1" and "2" make two distinct handles on the same service; both accounts carry
        // CAPABILITY_CALL_PROVIDER and are enabled.
        telecomManager.registerPhoneAccount(PhoneAccount.builder(new PhoneAccountHandle(service, "1"), "SIM 1")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        sim2 = new PhoneAccountHandle(service, "2");
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim2, "SIM 2")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
    }

    DialogFragment pressCall() {
        RecentBottomDialog sheet = RecentBottomDialogTest.show(activity, "recent", 5);
        sheet.requireDialog().findViewById(R.id.recent_button_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("ChooseSimDialogFragment");
    }

    @Test
    public void callAsksForTheSimAndGoesOutThroughThePickedOne() {
        DialogFragment chooser = pressCall();
        RecyclerView sims = chooser.requireDialog().findViewById(R.id.recyclerViewSimChoose);
        // RecyclerView creates its item views only during layout, so the list is measured and laid
        // out by hand before its children are counted.
        sims.measure(0, 0);
        sims.layout(0, 0, 1000, 1000);
        assertEquals(2, sims.getChildCount());
        // Children follow registration order, so index 1 is the second account.
        assertEquals("SIM 2", ((TextView) sims.getChildAt(1).findViewById(R.id.sim_chooser_label)).getText().toString());

        sims.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowTelecomManager.OutgoingCallRecord call = telecom.getOnlyOutgoingCall();
        // The stored number goes out as a tel: URI, with the picked handle in the call extras.
        assertEquals(Uri.parse("tel:2025550123"), call.address);
        assertEquals(sim2, call.extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        // Placing the call closes the call-detail sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RecentBottomDialogFragment"));
    }

    @Test
    public void cancelledChooserPlacesNoCallAndKeepsTheSheet() {
        DialogFragment chooser = pressCall();
        chooser.requireDialog().findViewById(R.id.btnCancelDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling places no call and leaves the sheet showing.
        assertTrue(telecom.getAllOutgoingCalls().isEmpty());
        RecentBottomDialog sheet = (RecentBottomDialog)
                activity.getSupportFragmentManager().findFragmentByTag("RecentBottomDialogFragment");
        assertTrue(sheet.requireDialog().isShowing());
    }
}
