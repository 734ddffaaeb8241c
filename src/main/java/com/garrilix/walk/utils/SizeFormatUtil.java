/*
 * Turns a byte count into short text by dividing by 1024 until the value is under 1024 or the unit
 * reaches GB.
 */
package com.garrilix.walk.utils;

import java.util.Locale;

public class SizeFormatUtil {
    /** Bytes as B, KB, MB or GB with two decimals; a negative size keeps its sign. */
    public static String format(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (Math.abs(size) >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Below 1024 the exact count prints without decimals, e.g. 512B. 1536 gives 1.50KB.
        // Locale.US keeps the decimal point a dot.
        return unit == 0 ? bytes + "B" : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
