/*
 * Static helpers for dialpad key feedback: vibrate runs a one-shot vibration through the API the
 * running version offers, and playTone maps a key code to a DTMF tone and plays it for 150 ms. The
 * ToneGenerator is created on first use, kept in a static field and reused for every later key.
 */
package feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;

/**
 * What a dialpad key press feels and sounds like: a short vibration and the key's DTMF tone.
 */
public class DialpadFeedback {
    private static final int TONE_LENGTH_MS = 150;
    private static final int TONE_VOLUME = 80;

    private static ToneGenerator toneGenerator;

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from Android 8; older versions use the long overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Plays the DTMF tone of a dialpad key (0-9, *, #) unless the phone is silenced; other keys
     * play nothing.
     */
    public static void playTone(Context context, int keyCode) {
        int tone = toneOf(keyCode);
        if (tone == -1) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes both skip the tone; only the normal ringer mode plays it.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) return;
        // The lock keeps two threads from each creating a generator and serializes tone starts on
        // the shared one.
        synchronized (DialpadFeedback.class) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_VOLUME);
            }
            toneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
    }

    private static int toneOf(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes 0 to 9 and DTMF tones 0 to 9 are both consecutive, so the offset carries
            // over: KEYCODE_5 gives TONE_DTMF_0 + 5.
            return ToneGenerator.TONE_DTMF_0 + (keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode == KeyEvent.KEYCODE_STAR) return ToneGenerator.TONE_DTMF_S;
        if (keyCode == KeyEvent.KEYCODE_POUND) return ToneGenerator.TONE_DTMF_P;
        // The no-tone marker that playTone checks before touching audio.
        return -1;
    }
}
