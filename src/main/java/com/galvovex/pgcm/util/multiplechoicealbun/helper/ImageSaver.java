package com.galvovex.pgcm.util.multiplechoicealbun.helper;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Writes pictures for the post pickers. */
public class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Saves bitmap as JPEG (quality 90) named fileName in the app's picture folder
     * (getExternalFilesDir(DIRECTORY_PICTURES), else filesDir/pictures); its path, or null.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, Context context) {
        if (bitmap == null || fileName == null || context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
