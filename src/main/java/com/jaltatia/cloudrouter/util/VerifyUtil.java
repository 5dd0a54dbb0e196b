/*
 * Checks user-entered IPv4 addresses.
 */
package com.jaltatia.cloudrouter.util;

public class VerifyUtil {
    /** A dotted IPv4 address: four numbers of 0 to 255. */
    public static boolean isValidIp(String ip) {
        // Limit -1 keeps empty trailing parts, so "1.2.3." gives four parts with an empty last one
        // and is rejected; the three-digit limit keeps parseInt in int range.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)
                    || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
