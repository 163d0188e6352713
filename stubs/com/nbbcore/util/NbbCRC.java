// Stand-in for the maker's core library (com.nbbcore, not served): a real CRC-64 (ECMA-182
// polynomial, reflected, as in xz: CRC-64/XZ).
package com.nbbcore.util;

public final class NbbCRC {
    private static final long POLY = 0xC96C5795D7870F42L;
    private static final long[] TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            TABLE[i] = crc;
        }
    }

    private NbbCRC() {
    }

    public static long CRC64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc = TABLE[(int) ((crc ^ b) & 0xFF)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
