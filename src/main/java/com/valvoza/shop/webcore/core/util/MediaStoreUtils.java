/*
 * Connects file paths with the Android media store for images. resolveImageUri swaps a file-scheme
 * image Uri from an intent for the content Uri of the matching media store row, and returns the
 * original Uri when no row matches. insertImage registers a file as a JPEG row, and
 * insertImagePath only wraps a path string in a File first.
 */
package com.valvoza.shop.webcore.core.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreUtils {

    /**
     * 若intent中为file类型的图片Uri，将其转换成媒体库中对应的content Uri
     */
    public static Uri resolveImageUri(Intent data, Context context) {
        Uri imageUri = data.getData();
        String type = data.getType();
        if (imageUri != null && type != null) {
            if (imageUri.getScheme().equals("file") && type.contains("image/")) {
                String path = imageUri.getEncodedPath();
                if (path != null) {
                    // The selection compares against the decoded path, so an encoded %20 must
                    // become a real space to match the stored column value.
                    path = Uri.decode(path);
                    ContentResolver cr = context.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, buff.toString(), new String[] { path }, null);
                    // Zero stays as the no-match marker. When several rows share the same path,
                    // the loop ends with the id of the last one.
                    int index = 0;
                    // 取最后一条匹配记录的 id
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    }
                    if (index != 0) {
                        Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                        if (uri_temp != null) {
                            imageUri = uri_temp;
                        }
                    }
                }
            }
        }
        return imageUri;
    }

    public static void insertImage(File targetFile, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, targetFile.getAbsolutePath());
        // The MIME type is recorded as JPEG whatever the file's real format is.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void insertImagePath(String filePath, Context context) {
        File targetFile = new File(filePath);
        insertImage(targetFile, context);
    }
}
