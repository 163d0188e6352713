/*
 * Singleton that turns the last four digits of a phone number into a list of torch on/off steps
 * and plays them with a main-looper Handler, each step posting the next after its own duration.
 * Every step switches the torch through CameraManager, mirrors the state into FlashRepository and
 * reports it on a new LiveData made for that run. startFlashCode cancels any sequence still
 * running first; stopFlashCode removes all pending posts, which ends the chain, and turns the
 * torch off.
 */
package flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.nbbcore.log.NbbLog;

import java.util.ArrayList;
import java.util.List;

import app.flash.FlashRepository;
import app.prefs.FlashSpeedPrefs;

/**
 * Flashes the last four digits of a phone number in Morse code with the camera torch. Timing
 * follows standard Morse: a dot is one unit on, a dash three; one unit off between the symbols of
 * a digit, three between digits. The unit comes from the speed in FlashSpeedPrefs.
 */
public class FlashCodeManager {
    /** Index n holds digit n. */
    private static final String[] MORSE_DIGITS = {"-----", ".----", "..---", "...--", "....-",
            ".....", "-....", "--...", "---..", "----."};
    private static final int DIGIT_COUNT = 4;
    /** One unit at speed 1; speed n makes it n times shorter. */
    private static final long UNIT_MILLIS_AT_SPEED_1 = 600;
    private static final int DASH_UNITS = 3;
    private static final int DIGIT_GAP_UNITS = 3;
    /** The pause after the last digit, before a repeat starts. */
    private static final int REPEAT_GAP_UNITS = 7;

    private static FlashCodeManager instance;

    private final Context appContext;
    /**
     * Bound to the main looper, so every step after the first, and its LiveData.setValue, runs on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets stopFlashCode skip the torch call when nothing plays; cleared when a run without repeat
     * reaches its end.
     */
    private boolean running = false;

    /** One torch switch: the digit it belongs to (-1 for none), on or off, and how long it lasts. */
    private static class Step {
        final int digit;
        final boolean on;
        final long millis;

        Step(int digit, boolean on, long millis) {
            this.digit = digit;
            this.on = on;
            this.millis = millis;
        }
    }

    private FlashCodeManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized FlashCodeManager getInstance(Context context) {
        if (instance == null) {
            instance = new FlashCodeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts flashing, in place of any sequence still running. The LiveData gets (digit, true) when
     * the torch goes on and (digit, false) when it goes off, then (-1, false) once the digits are
     * done. With repeat, the digits start again after a pause until stopFlashCode. Call on the main
     * thread.
     */
    public LiveData<Pair<Integer, Boolean>> startFlashCode(String phoneNumber, boolean repeat) {
        stopFlashCode();
        // Speed 2 gives 300 ms units and speed 4 gives 150 ms, by integer division.
        long unitMillis = UNIT_MILLIS_AT_SPEED_1 / FlashSpeedPrefs.getInstance(appContext).getSpeed();
        // A number with no digits still gets the final pause step, so the list is never empty: the
        // torch just stays off.
        List<Step> steps = buildSteps(lastDigits(phoneNumber), unitMillis);
        MutableLiveData<Pair<Integer, Boolean>> sequence = new MutableLiveData<>();
        // Set before the first step so a stop call during the run takes effect.
        running = true;
        // The first step runs at once, so the torch is already on and the LiveData already holds a
        // value when it is returned.
        runStep(steps, 0, repeat, sequence);
        return sequence;
    }

    /**
     * Cancels the sequence and turns the torch off.
     */
    public void stopFlashCode() {
        if (!running) return;
        running = false;
        handler.removeCallbacksAndMessages(null);
        // The LiveData of a stopped run gets no closing (-1, false) value.
        setTorch(false);
    }

    private void runStep(List<Step> steps, int index, boolean repeat,
                         MutableLiveData<Pair<Integer, Boolean>> sequence) {
        // At the end of the list a repeat restarts at index 0 with no extra delay, since the last
        // step already holds the pause.
        if (index == steps.size()) {
            if (repeat) {
                runStep(steps, 0, true, sequence);
            } else {
                running = false;
            }
            return;
        }
        Step step = steps.get(index);
        setTorch(step.on);
        sequence.setValue(new Pair<>(step.digit, step.on));
        // Each step's duration is the delay before the next one; the lambda keeps the same list
        // and LiveData for the whole run.
        handler.postDelayed(() -> runStep(steps, index + 1, repeat, sequence), step.millis);
    }

    private static List<Step> buildSteps(List<Integer> digits, long unitMillis) {
        List<Step> steps = new ArrayList<>();
        for (int digit : digits) {
            String code = MORSE_DIGITS[digit];
            for (int i = 0; i < code.length(); i++) {
                // Digit 7 is --..., giving on 3, off 1, on 3, off 1, on 1, off 1, on 1, off 1, on
                // 1, off 3 units: ten steps.
                int onUnits = code.charAt(i) == '-' ? DASH_UNITS : 1;
                // The last symbol's off time is the gap between digits, so no separate gap step is
                // needed.
                int offUnits = i == code.length() - 1 ? DIGIT_GAP_UNITS : 1;
                steps.add(new Step(digit, true, onUnits * unitMillis));
                steps.add(new Step(digit, false, offUnits * unitMillis));
            }
        }
        // It follows the last digit's 3-unit gap, so the dark time before a repeat is 10 units in
        // all.
        steps.add(new Step(-1, false, REPEAT_GAP_UNITS * unitMillis));
        return steps;
    }

    /**
     * The last DIGIT_COUNT ASCII digits in order, or all of them when there are fewer.
     */
    private static List<Integer> lastDigits(String phoneNumber) {
        List<Integer> digits = new ArrayList<>();
        // Scanning from the end and inserting at the front keeps the digits in their order:
        // "555-0199" gives 0, 1, 9, 9.
        for (int i = phoneNumber.length() - 1; i >= 0 && digits.size() < DIGIT_COUNT; i--) {
            char c = phoneNumber.charAt(i);
            // Other characters, such as +, spaces and dashes, are skipped.
            if (c >= '0' && c <= '9') digits.add(0, c - '0');
        }
        return digits;
    }

    private void setTorch(boolean on) {
        // The torch API came with Android 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager = appContext.getSystemService(CameraManager.class);
            try {
                String cameraId = findTorchCamera(cameraManager);
                // With no camera that has a flash, no torch call is made, but FlashRepository is
                // still updated.
                if (cameraId != null) cameraManager.setTorchMode(cameraId, on);
            } catch (CameraAccessException e) {
                NbbLog.i("FlashCodeManager", "Torch not available: " + e.getMessage());
            }
        }
        // Updated even below Android 6 or after a failed torch call, so it mirrors the requested
        // state, not the hardware.
        FlashRepository.getInstance(appContext).setFlashActive(on);
    }

    private static String findTorchCamera(CameraManager cameraManager) throws CameraAccessException {
        // The camera list is searched again on every torch switch.
        for (String cameraId : cameraManager.getCameraIdList()) {
            Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // The characteristic can be null, and Boolean.TRUE.equals avoids unboxing it; the
            // first camera with a flash is used.
            if (Boolean.TRUE.equals(hasFlash)) return cameraId;
        }
        return null;
    }
}
