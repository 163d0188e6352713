/*
 * View model built from an NbbRingtone; premium is derived from its index position.
 */
package model;

import com.dalberex.colorphone.nbbringtone.NbbRingtone;

/**
 * A ringtone as the screens show it: its id (also the mp3 file name), title, category and whether
 * it is premium.
 */
public class RingtoneItem {
    public final String id;
    public final String title;
    public final String category;
    public final boolean isPremium;

    /**
     * With a pInterval n above 0, every n-th ringtone of the index is premium (positions n-1,
     * 2n-1, ...); -1 or 0 makes none premium.
     */
    public RingtoneItem(NbbRingtone ringtone, int pInterval) {
        id = ringtone.id;
        title = ringtone.title;
        category = ringtone.category;
        // With pInterval 3, positions 2, 5, 8 are premium, i.e. the 3rd, 6th, 9th ringtone.
        isPremium = pInterval > 0 && (ringtone.position + 1) % pInterval == 0;
    }
}
