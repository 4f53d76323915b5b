/*
 * Asks the media scanner to index one file path, with MIME type and completion callback left
 * unset.
 */
package com.galvovex.pgcm.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 把保存的图片交给系统媒体库扫描，让相册能看到它。
 */
public class MediaUtil {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
