/*
 * Runs the incoming call screen end to end. FakeTelecom rings a call, CallService starts
 * CallActivity, and the test builds the activity from the recorded intent. It then checks which
 * theme video the player fragment was given and how the buttons turn into telecom requests. setUp
 * clears the app singletons, installs fake phone data with one contact, and adds a camera with a
 * flash so torch changes can be read back. tearDown ends any call that is left, so the service is
 * unbound between tests.
 */
package com.dalberex.colorphone.ui.call;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.service.FakeTelecom;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import app.dialogs.FakePhoneData;
import app.flash.FlashRepository;
import app.prefs.FlashLedPrefs;
import defaults.DefaultTheme;
import flash.FlashCodeManager;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager cameraManager;
    private FakeTelecom telecom;

    @Before
    public void setUp() throws Exception {
        // Each listed class holds a static instance built on an earlier test's application.
        // Clearing them makes the next getInstance build fresh state.
        CoreTestSupport.resetSingletons(ArrowThemesRepository.class, CustomThemeManager.class,
                ArrowThemeRepository.class, ArrowThemeDatabase.class, DownloadRecordStore.class,
                ThemePreferences.class, FlashLedPrefs.class, CspDataSource.class, CspDatabase.class,
                DefaultTheme.class, FlashCodeManager.class, FlashRepository.class);
        FakePhoneData.install();
        // The tests ring contact 7 by this number. They use an unknown number to reach the default
        // theme.
        FakePhoneData.addContact(7, "Alice", "5551234");
        cameraManager = app.getSystemService(CameraManager.class);
        CameraCharacteristics flashCamera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flashCamera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera 0 reports a flash unit, so the shadow can answer getTorchMode for it.
        shadowOf(cameraManager).addCamera("0", flashCamera);
        telecom = new FakeTelecom();
    }

    @After
    public void tearDown() throws Exception {
        telecom.endAll();
    }

    /** A call from number rings: CallService opens the call screen. */
    private CallActivity ring(String number) throws Exception {
        telecom.ring("call1", number);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Checks that ringing started the call screen and nothing else, then builds it from that
        // same intent so its extras reach the activity.
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, started).setup().get();
        // The player fragment appears only after the theme has been picked off the main thread.
        // Waiting for its arguments makes video_path readable.
        await(() -> player(screen) != null);
        return screen;
    }

    private static Bundle player(CallActivity screen) {
        Fragment player = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Returns null until a fragment sits in the container, which is the condition ring waits
        // on.
        return player == null ? null : player.getArguments();
    }

    private static String text(CallActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(CallActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Clicks post their work. Idling lets the request reach FakeTelecom and lets its call
        // update come back to the screen before the asserts.
        shadowMainLooper().idle();
    }

    @Test
    public void contactsCallShowsItsOwnThemeThenAnswerKeysAndHangUpReachTheCall() throws Exception {
        // Alice's own theme is on the device; the selected caller show stays the default theme.
        File video = new File(ArrowThemesRepository.getInstance(app).getThemeVideoPath("t0001"));
        // mkdirs returns false when the folder already exists, so this also requires a fresh theme
        // directory. An empty file at the repository's video path stands for the downloaded theme.
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        // Links contact 7 to t0001, so the contact's own theme takes priority over the selected
        // caller show.
        CspDataSource.getInstance(app).save(Collections.singletonList(new ContactSpecificPref(7, "t0001", null)));

        CallActivity screen = ring("5551234");
        assertEquals(video.getAbsolutePath(), player(screen).getString("video_path"));
        assertEquals("Alice", text(screen, R.id.call_name_text));
        assertEquals("5551234", text(screen, R.id.call_number_text));
        assertEquals("Incoming call", text(screen, R.id.call_state_text));
        assertEquals("Decline", text(screen, R.id.btnHangUp));

        tap(screen, R.id.btnAnswer);
        // answerCall has made FakeTelecom set the call active with a connect time of now, so the
        // timer starts at 00:00 and the answer button hides.
        assertEquals("Active", text(screen, R.id.call_state_text));
        assertEquals("00:00", text(screen, R.id.call_time_text));
        assertEquals(View.GONE, screen.findViewById(R.id.btnAnswer).getVisibility());
        assertEquals("Hang up", text(screen, R.id.btnHangUp));

        tap(screen, R.id.btnDialpad);
        DialogFragment dialpad = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("InCallDialpadBottomDialogFragment");
        // Key 5 records playDtmfTone 5. The expected list then shows stopDtmfTone before the hang
        // up.
        dialpad.requireDialog().findViewById(R.id.key_5).performClick();
        dialpad.dismiss();

        tap(screen, R.id.btnHangUp);
        // The whole request list is compared, so any extra or reordered request fails the test.
        assertEquals(Arrays.asList("answerCall", "playDtmfTone 5", "stopDtmfTone", "disconnectCall"), telecom.requests);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownNumberShowsTheSelectedCallerShowAndItsFlashStopsOnAnswer() throws Exception {
        // Turns the flash on for the default theme, which an unknown caller gets. Ringing should
        // then light the torch and answering should turn it off.
        FlashLedPrefs.getInstance(app).setFlashEnabled(DefaultTheme.ID, true);
        CallActivity screen = ring("5550000");
        assertEquals(DefaultTheme.getInstance(app).theme.videoPath, player(screen).getString("video_path"));
        assertEquals("5550000", text(screen, R.id.call_name_text));
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        tap(screen, R.id.btnAnswer);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void declineRejectsTheRingingCallAndTheScreenCloses() throws Exception {
        CallActivity screen = ring("5550000");
        tap(screen, R.id.btnHangUp);
        // Hang up on a ringing call sends rejectCall, not disconnectCall. FakeTelecom then
        // disconnects the call, so the screen shows that the call ended and closes.
        assertEquals(Collections.singletonList("rejectCall"), telecom.requests);
        assertEquals("Call ended", text(screen, R.id.call_state_text));
        assertTrue(screen.isFinishing());
    }
}
