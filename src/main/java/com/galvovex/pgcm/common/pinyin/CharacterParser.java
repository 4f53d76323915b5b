package com.galvovex.pgcm.common.pinyin;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into the upper-case pinyin initials used to sort and index lists: first-level
 * GB2312 characters are ordered by pinyin, so the code of a character tells its initial. Other
 * characters are kept as they are.
 */
public class CharacterParser {
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String convert(String text) {
        StringBuilder builder = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            builder.append(initialOf(c));
        }
        return builder.toString();
    }

    private char initialOf(char c) {
        if (c < 128) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                return INITIALS[i];
            }
        }
        return c;
    }
}
