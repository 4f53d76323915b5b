package com.galvovex.pgcm.common;

import com.galvovex.common.util.Logger2;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Logs a delete that did not happen, since File.delete only reports it by its result.
     */
    public static void checkDeleteResult(File file, boolean deleted) {
        if (!deleted) {
            Logger2.e("FileUtils", "delete failed: " + file);
        }
    }
}
