/*
 * Holds only constants: the int arrays and plain int values are all public static final, with no
 * methods or state, so other code reads each member directly.
 */
package app.attrs;

/**
 * Styleable attribute arrays and the indices into them.
 */
public final class AttributeIds {
    public static final int DEFAULT_VARIANT = 2;

    /**
     * ATTR_INDEX_0 through ATTR_INDEX_10 give eleven positions, one for each of the eleven entries
     * of ATTRS_PRIMARY, so index 10 is its last element.
     */
    public static final int ATTR_INDEX_0 = 0;
    public static final int ATTR_INDEX_1 = 1;
    public static final int ATTR_INDEX_2 = 2;
    public static final int ATTR_INDEX_3 = 3;
    public static final int ATTR_INDEX_4 = 4;
    public static final int ATTR_INDEX_5 = 5;
    public static final int ATTR_INDEX_6 = 6;
    public static final int ATTR_INDEX_7 = 7;
    public static final int ATTR_INDEX_8 = 8;
    public static final int ATTR_INDEX_9 = 9;
    public static final int ATTR_INDEX_10 = 10;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    public static final int SIZE_1 = 1;
    public static final int SIZE_2 = 2;
    public static final int SIZE_3 = 3;

    public static final int KIND_0 = 0;

    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;

    /**
     * Entry order matters, because the ATTR_INDEX constants name positions here; inserting or
     * reordering entries shifts what each index refers to.
     */
    public static final int[] ATTRS_PRIMARY = {
            0x010100D0,
            0x7F0401C2,
            0x7F040204,
            0x7F040211,
            0x7F0402F3,
            0x7F040424,
            0x7F040425,
            0x7F040426,
            0x7F040427,
            0x7F040428,
            0x7F040461
    };

    /**
     * Four entries, so valid indices run from 0 to 3.
     */
    public static final int[] ATTRS_SWITCH = {
            0x01010003,
            0x010101ED,
            0x7F04004D,
            0x7F0403EF
    };

    public static final int[] ATTRS_CHIP = {
            0x010104EE,
            0x7F040005,
            0x7F0403A5,
            0x7F0405C6
    };

    /**
     * Single entry, so index 0 is the only valid position.
     */
    public static final int[] ATTRS_TAG = {
            0x7F0404D2
    };

    /**
     * Its second entry repeats the first entry of ATTRS_PRIMARY.
     */
    public static final int[] ATTRS_TOOLBAR = {
            0x01010001,
            0x010100D0,
            0x7F040470
    };
}
