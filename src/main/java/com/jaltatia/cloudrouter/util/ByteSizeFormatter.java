package com.jaltatia.cloudrouter.util;

import java.util.Locale;

/**
 * Class for formatting Size of Byte with B/K/M, etc.
 */
public class ByteSizeFormatter {

    private static final String[] UNIT_FORMATS = new String[]{
            "%%.%dfB",
            "%%.%dfK",
            "%%.%dfM",
            "%%.%dfG",
            "%%.%dfT",
    };

    /**
     * According to the value, using the most appropriate units to choose the character string.
     *
     * @param sizeBytes value to format
     * @param usefulPrecision number of digits after the decimal point
     * @return formatted string with unit
     */
    public static String formatBytes(long sizeBytes, int usefulPrecision) {
        int shift = 0;
        int unitPos = 0;

        // Example: 800 stays in B as 800.00B. 16384 passes 16384>>10 = 16, giving K and
        // 16384/1024 = 16.00K. Negative values always stay in B, and T is the largest unit.
        while ((sizeBytes >> 10 >> shift) >= 1 && unitPos < UNIT_FORMATS.length - 1) {
            shift += 10;
            unitPos++;
        }

        // The doubled %% survives this first format, so precision 2 yields "%.2fK". The number
        // then uses the device locale's decimal separator.
        String format = String.format(Locale.getDefault(), UNIT_FORMATS[unitPos], usefulPrecision);
        return String.format(Locale.getDefault(), format, (float) sizeBytes / (1L << shift));
    }
}
