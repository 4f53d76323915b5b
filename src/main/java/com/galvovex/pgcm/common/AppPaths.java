/*
 * Resolves the app's working folders once, when the class loads, and offers small file helpers.
 * Each static path comes from folder(). It prefers the app-specific external files dir, falls back
 * to internal storage, and uses a pgcm folder under the JVM temp dir when no application context
 * is set yet. The paths are fixed after class initialisation, so
 * ReaderApplication.applicationContext must be set before this class is first touched for the
 * folders to land in app storage.
 */
package com.galvovex.pgcm.common;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvovex.pgcm.ReaderApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 应用的文件目录：模板与占位图、视频压缩输出、音频下载与普通下载
 */
public class AppPaths {

    /** Root folder of the app's files (article templates, placeholder images bitmap_mdXX.png, share icons). */
    public static String rootPath = folder(null);
    /** Output of compressed videos and video thumbnails. */
    public static String videoDir = folder("video");
    /** Downloaded audio files. */
    public static String audioDownloadPath = folder("audio");
    /** Downloaded files (splash media, toolbar image). */
    public static String downloadDir = folder("download");

    /**
     * name null gives the base folder itself; folder("video") gives a video subfolder of that
     * base. The folder is created if missing, and its absolute path is returned.
     */
    private static String folder(String name) {
        Context context = ReaderApplication.applicationContext;
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not available, so internal
            // files storage is used instead.
            if (base == null) {
                base = context.getFilesDir();
            }
        } else {
            // Taken only when no application context exists yet at class load time.
            base = new File(System.getProperty("java.io.tmpdir"), "pgcm");
        }
        File dir = name == null ? base : new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        return downloadDir;
    }

    /**
     * The file name in dir, with dir created first.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    public static long getFileSize(File file) {
        // A null file, a missing file or a directory gives 0 instead of throwing.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static String readFileText(File file) {
        StringBuilder sb = new StringBuilder();
        // Reads the file as UTF-8, line by line. Every line gets '\n', so the text always ends
        // with a newline and CRLF becomes LF. Any read error returns "" and drops the part already
        // read.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    /**
     * Copies an image file into the public Pictures collection so the gallery shows it. Returns
     * false when the copy failed.
     */
    public static boolean saveImageToGallery(String fileName, String filePath, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // Only a name ending in ".png" (case-sensitive) is saved as image/png; every other name,
        // and null, becomes image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName != null && fileName.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null Uri means the resolver refused to create the entry, so there is nothing to write
        // into.
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
