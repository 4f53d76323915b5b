/*
 * Reads a whole InputStream into a String in a given charset, or in the platform default when none
 * is given, and removes a leading UTF-8 byte order mark. closeQuietly closes a resource and logs
 * any IOException instead of throwing it.
 */
package com.galvovex.pgcm.ar;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

/**
 * 提供文件操作
 *
 */

public class StreamUtils {

    /**
     * A null argument is ignored, and a failure while closing is printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public static String readStream(InputStream inputStream) throws IOException {
        // A null encoding makes readStreamWithEncoding use the system default.
        return readStreamWithEncoding(inputStream, null);
    }

    /**
     * 把流内字符串读取到String
     *
     * @param inputStream 不可为null
     * @param encoding 流内字节的编码 null 使用默认的编码
     */
    public static String readStreamWithEncoding(InputStream inputStream, String encoding) throws IOException {
        if (inputStream == null) {
            throw new IllegalArgumentException("stream may not be null.");
        }
        if (TextUtils.isEmpty(encoding)) {
            // If the file.encoding property is unset, "utf-8" is used.
            encoding = System.getProperty("file.encoding", "utf-8");
        }

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[4096];
        // Reads in chunks of up to 4096 chars; read returns -1 at end of stream, which ends the
        // loop.
        int count = inputStreamReader.read(buffer);
        while (count > 0) {
            stringWriter.write(buffer, 0, count);
            count = inputStreamReader.read(buffer);
        }
        String text = stringWriter.toString();
        // Closing the reader also closes the stream passed in, so callers get it back closed.
        inputStreamReader.close();
        stringWriter.close();

        // Runs only when the encoding name equals "utf-8" in any letter case, so "UTF-8" matches
        // and "UTF8" does not; the leading U+FEFF char is then dropped.
        if ("utf-8".equalsIgnoreCase(encoding) && text.startsWith("\uFEFF")) { // fix the BOM for utf-8
            return text.substring(1);
        }
        return text;
    }
}
