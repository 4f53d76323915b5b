/*
 * Static helpers for the page's image actions. They encode a URL list as JSON array text, turn a
 * data URI or a network URL into a Bitmap, save a Bitmap as a PNG, and ask the media scanner to
 * index a saved file. Decode, download and write failures come back as null or false.
 */
package com.valvoza.shop.webcore.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Base64;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片文件的辅助方法
 */
public class ImageFileUtils {

    /**
     * 图片地址列表编码成 JSON 数组文本（预览页按此解码）
     */
    public static String encodeImages(List<String> images) {
        return new JSONArray(images).toString();
    }

    public static boolean isListEmpty(ArrayList<String> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 图片来源：data:image/...;base64,... 或网络地址（同步下载，须在后台线程调用）；失败返回 null
     */
    public static Bitmap resolveImageSource(Context context, String src) {
        // For a data URI everything after the first comma is taken as Base64, so
        // "data:image/png;base64,<payload>" decodes only <payload>.
        if (src.startsWith("data:")) {
            byte[] bytes;
            try {
                bytes = Base64.decode(src.substring(src.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return null;
            }
            // decodeByteArray gives null when the bytes are not an image, and that null is
            // returned as is.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // A new client is made for each call and execute blocks. try-with-resources closes the
        // response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(src).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 写成 PNG；目录不存在时先创建
     */
    public static boolean writeToFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // The mkdirs result is not checked. A directory that still does not exist shows up as an
        // IOException from the stream, which returns false.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect. The result is whether
            // Bitmap.compress succeeded.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 通知媒体库，图片出现在相册中
     */
    public static void scanFile(Context context, String path) {
        // The null MIME types and null callback let the scanner infer the type and send no
        // completion notice.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
