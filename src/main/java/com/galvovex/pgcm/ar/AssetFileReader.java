/*
 * Provides static helpers that check whether a path is an existing directory or regular file, and
 * that read text from app assets or from files. readAssetText copies an asset byte by byte,
 * decodes it as UTF-8, and on any failure shows a toast and returns an empty string. The
 * readFileText overloads return null for an empty path, a missing or non-regular file, or a read
 * error. Otherwise they pass the stream to StreamUtils.readStream, which uses the default encoding
 * and strips a UTF-8 byte order mark.
 */
package com.galvovex.pgcm.ar;

import android.content.Context;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 此类把asset/filename文件读取到String  read asset file to String
 *
 */
public class AssetFileReader {

    public static boolean isExistingDirectory(File directory) {
        return directory != null && directory.exists() && directory.isDirectory();
    }

    public static boolean isExistingDirectory(String pathname) {
        // A null or empty path returns false without touching the file system.
        return TextUtils.isEmpty(pathname) ? false : isExistingDirectory(new File(pathname));
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static String readAssetText(Context context, String fileName) {
        String filetext = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            int c;
            // read returns one byte at a time and -1 at end of stream, so every byte is copied
            // before the loop ends.
            while( (c = in.read())!=-1){
                bout.write(c);
            }
            byte[] data = bout.toByteArray();
            bout.close();
            in.close();
            filetext = new String(data, "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset, shows a toast and leaves filetext as "".
            ToastUtils.show(  "对不起，没有找到指定文件！");
            e.printStackTrace();
        }


        return filetext;
    }
    /**
     * 读取指定路径（pathname）的字符串
     *
     * @param pathname
     *            File to read text from
     * @return null If The pathname is empty or does not existing
     */
    public static String readFileText(String pathname) {
        return TextUtils.isEmpty(pathname) ? null : readFileText(new File(pathname));
    }

    public static String readFileText(File scriptFile) {
        // Missing files and directories skip straight to the null return.
        if (isExistingFile(scriptFile)) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(scriptFile);
                return StreamUtils.readStream(inputStream);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // The stream is closed in finally, whether reading succeeded or threw.
                StreamUtils.closeQuietly(inputStream);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
