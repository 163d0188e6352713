/*
 * One entry of the recent-ringtone table, holding only the ringtone's id.
 */
package model;

/**
 * A ringtone the user has used lately (table RecentRingtoneTable, kept in the order saved).
 */
public class RecentRingtone {
    public String ringtoneId;

    public RecentRingtone(String ringtoneId) {
        this.ringtoneId = ringtoneId;
    }
}
