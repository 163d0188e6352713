/*
 * Turns a call's epoch-millisecond time and its length in seconds into display text, the length
 * through the app's string resources.
 */
package format;

import android.content.Context;

import com.dalberex.colorphone.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * How the recent-call sheets write a call's time and length.
 */
public class TimeFormat {

    /**
     * Date and time of day, short, in the phone's locale and time zone.
     */
    public static String formatTime(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * A length in seconds: "45 sec", "2 min 5 sec", "1 h 3 min".
     */
    public static String formatDuration(Context context, long duration) {
        // Whole hours, then leftover minutes and seconds; for example 3725 gives 1 h, 2 min, 5
        // sec.
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        // Only the highest two units are shown, so 3725 prints hours and minutes and its 5 seconds
        // are dropped.
        if (hours > 0) return context.getString(R.string.duration_hours_minutes, hours, minutes);
        if (minutes > 0) return context.getString(R.string.duration_minutes_seconds, minutes, seconds);
        return context.getString(R.string.duration_seconds, seconds);
    }
}
