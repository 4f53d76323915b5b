package com.galvovex.pgcm.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Encodings of ids for requests.
 */
public class RandomUtils {

    /** URL-safe Base64 of the text (no padding or line breaks). */
    public static String encode(String text) {
        return Base64.encodeToString(StringUtils.safe(text).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** A unique id made from the given one (a list player needs one per source, ids may repeat). */
    public static String createUid(String id) {
        return StringUtils.safe(id) + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
