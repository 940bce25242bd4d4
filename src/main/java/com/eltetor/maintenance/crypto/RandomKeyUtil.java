/*
 * Builds random strings from 62 ASCII letters and digits, drawing each character independently
 * from one shared SecureRandom.
 */
package com.eltetor.maintenance.crypto;

import java.security.SecureRandom;

public final class RandomKeyUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * ASCII letters and digits only, so 16 chars make a 16-byte AES key.
     */
    public static String generateRandomKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each index uniformly, so a length of 16 gives about 95 bits of
            // randomness; a length of 0 gives an empty string.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
