/*
 * Plain holder whose public fields RingtoneDaoImpl binds and reads column by column, so adding a
 * field means changing its insert and read code too.
 */
package com.dalberex.colorphone.nbbringtone;

/**
 * One ringtone of the catalogue, as the ringtone index lists it and RingtoneDatabase stores it
 * (table RingtoneTable). id is also the name of its mp3 file, category one of
 * NbbRingtoneRepository.CATEGORY_IDS, position its place in the index.
 */
public class NbbRingtone {
    public String id;
    public String title;
    /** Length in seconds. */
    public int duration;
    public String category;
    /** 0-based place in the index; with the config's p_interval it decides what is premium. */
    public int position;

    /**
     * The no-argument form is the one RingtoneDaoImpl fills when reading rows; the three-argument
     * form leaves category null and position 0.
     */
    public NbbRingtone() {
    }

    public NbbRingtone(String id, String title, int duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
    }
}
