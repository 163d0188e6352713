/*
 * A Robolectric test runs FlashCodeDemoActivity against a fake camera that has a flash. Every 10
 * ms of looper time it samples the torch, the digit shown and the flash icon, recording each
 * change with its time. It then turns the gaps between changes into units and compares them with
 * the Morse timing for the last four digits. Finally it waits for the torch to come on, taps
 * close, and checks that the torch stays off, the flash is inactive and the activity is finishing.
 */
package com.dalberex.colorphone.ui.contactspecificpreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.testutil.CoreTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.flash.FlashRepository;
import app.prefs.FlashSpeedPrefs;
import flash.FlashCodeManager;

@RunWith(RobolectricTestRunner.class)
public class FlashCodeDemoActivityTest {
    /**
     * The Morse pattern for each digit sits at that digit's index, so MORSE[d - '0'] gives the
     * dots and dashes for character d.
     */
    private static final String[] MORSE = {"-----", ".----", "..---", "...--", "....-",
            ".....", "-....", "--...", "---..", "----."};

    private final Context app = RuntimeEnvironment.getApplication();
    private CameraManager cameraManager;

    @Before
    public void setUp() throws Exception {
        // Fresh flash singletons, so speed and flash state from other tests do not change the
        // timing.
        CoreTestSupport.resetSingletons(FlashCodeManager.class, FlashSpeedPrefs.class, FlashRepository.class);
        // Frames then wait for the clock instead of moving it, so the flash timing can be measured.
        ShadowChoreographer.setPaused(true);
        // Adds camera "0" reporting FLASH_INFO_AVAILABLE, so the activity finds a camera with a
        // torch to switch.
        cameraManager = app.getSystemService(CameraManager.class);
        CameraCharacteristics flashCamera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flashCamera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", flashCamera);
    }

    /** The torch state, the digit shown and the flash icon, checked to agree. */
    private String state(TextView digit, View flashIcon) {
        // Reads the torch mode of camera "0" and checks that the icon agrees, giving strings such
        // as "1 on".
        boolean torch = shadowOf(cameraManager).getTorchMode("0");
        assertEquals(torch, flashIcon.isActivated());
        return digit.getText() + (torch ? " on" : " off");
    }

    @Test
    public void flashesTheLastFourDigitsInMorseAndStopsOnClose() {
        FlashCodeDemoActivity activity = Robolectric.buildActivity(FlashCodeDemoActivity.class).setup().get();
        TextView digit = activity.findViewById(R.id.lastContactDigits);
        View flashIcon = activity.findViewById(R.id.switchFlash);

        // fake_phone_number ends in 0147: each symbol is on for 1 (dot) or 3 (dash) units, then
        // off for 1 unit, 3 after a digit's last symbol.
        List<String> expected = new ArrayList<>();
        // For digit 1 (".----") this adds "1 on 1" and "1 off 1", then three pairs of "1 on 3" and
        // "1 off 1", and finally "1 on 3" and "1 off 3".
        for (char d : "0147".toCharArray()) {
            String code = MORSE[d - '0'];
            for (int i = 0; i < code.length(); i++) {
                expected.add(d + " on " + (code.charAt(i) == '-' ? 3 : 1));
                expected.add(d + " off " + (i == code.length() - 1 ? 3 : 1));
            }
        }
        // The last gap runs on into the pause (7 units) before the demo starts over.
        expected.set(expected.size() - 1, "7 off 10");

        List<String> states = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        String last = null;
        // Collects one state more than expected, so the last expected state has a following change
        // from which its length can be measured.
        while (states.size() <= expected.size()) {
            String now = state(digit, flashIcon);
            if (!now.equals(last)) {
                states.add(now);
                times.add(SystemClock.uptimeMillis());
                last = now;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Digit 0 has five symbols, giving ten states at indexes 0 to 9, so index 10 is digit 1's
        // first dot. The time until the next change is therefore one unit.
        long unit = times.get(11) - times.get(10); // digit 1's first symbol, a dot
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < expected.size(); i++) {
            // A dash lasting three units gives 3 after the integer division, so every length must
            // be a whole number of units at 10 ms sampling.
            seen.add(states.get(i) + " " + (times.get(i + 1) - times.get(i)) / unit);
        }
        assertEquals(expected, seen);

        // Closing the demo stops the torch for good.
        while (!shadowOf(cameraManager).getTorchMode("0")) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("0 on", state(digit, flashIcon));
        activity.findViewById(R.id.imgClose).performClick();
        // Thirty seconds of looper time shows that nothing switches the torch back on after the
        // close.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertFalse(FlashRepository.getInstance(app).getFlashActive().getValue());
        assertTrue(activity.isFinishing());
    }
}
