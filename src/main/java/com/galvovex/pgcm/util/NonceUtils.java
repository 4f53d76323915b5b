package com.galvovex.pgcm.util;

import java.security.SecureRandom;

/**
 * One-time values for signed requests.
 */
public class NonceUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** 16 random hex digits; upperCase for capitals. */
    public static String generate(boolean upperCase) {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return upperCase ? sb.toString().toUpperCase() : sb.toString();
    }
}
