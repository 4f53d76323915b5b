package com.galvovex.pgcm.util;

import java.security.GeneralSecurityException;

/**
 * Decryption of an encrypted config.json. The build ships its config in plain text, and the
 * original cipher of that file is not part of this code, so an encrypted config is refused and
 * the caller keeps the text it read.
 */
public class CryptoUtil {

    public static String decrypt(String content, String key) throws GeneralSecurityException {
        throw new GeneralSecurityException("encrypted config is not supported");
    }
}
