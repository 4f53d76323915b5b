/*
 * Keeps each key in its own file, named by the MD5 hex of the key, with an optional sibling ".exp"
 * file that holds an expiry time in ms. Writes go through a ".tmp" file and then a rename, and
 * reads check the expiry first and delete stale entries. The instance is tied to one directory.
 * Errors are swallowed: reads yield null, and a failed write leaves the previous data file in
 * place.
 */
package com.galvovex.pgcm.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvovex.pgcm.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件键值存储：每个键一个文件，放在应用私有目录 cache_manager 下，进程重启后仍在。
 * 字符串以 UTF-8 文本保存，对象以 Java 序列化保存，位图以 PNG 保存。
 */
public class CacheManager {

    private static final String DIR_NAME = "cache_manager";
    private static CacheManager instance;

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized CacheManager get(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), DIR_NAME);
        // The instance is reused while the files directory is the same; a different directory
        // builds a new instance in its place.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new CacheManager(dir);
        }
        return instance;
    }

    /** The store of the running application. */
    public static CacheManager getInstance() {
        // Requires ReaderApplication.applicationContext to be set; with null, get() fails on
        // context.getApplicationContext().
        return get(ReaderApplication.applicationContext);
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /** A null value removes the key. */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream into the byte buffer before the bytes are taken.
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray());
    }

    /** Stores the bitmap for saveTimeSeconds; after that getAsBitmap returns null (and the entry is dropped). */
    public void put(String key, Bitmap bitmap, int saveTimeSeconds) {
        put(key, bitmap);
        if (bitmap != null) {
            // The expiry is set after the put because write() deletes any old .exp file first.
            setExpiry(key, saveTimeSeconds);
        }
    }

    /** Stores the text for saveTimeSeconds; after that getAsString returns null. */
    public void put(String key, String value, int saveTimeSeconds) {
        put(key, value);
        if (value != null) {
            setExpiry(key, saveTimeSeconds);
        }
    }

    public void putList(String key, List<String> list) {
        // Copies into an ArrayList so the stored object is Serializable whatever List is passed.
        put(key, list == null ? null : new ArrayList<>(list));
    }

    /** null when the key is not stored. */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // Corrupt bytes or a changed class return null instead of throwing.
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        Object value = getAsObject(key);
        return value instanceof List ? (List<String>) value : null;
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public boolean remove(String key) {
        // The expiry file is deleted first; the result only tells whether the data file was
        // deleted.
        expiryFile(key).delete();
        return file(key).delete();
    }

    private File expiryFile(String key) {
        return new File(dir, file(key).getName() + ".exp");
    }

    private synchronized void setExpiry(String key, int saveTimeSeconds) {
        // Example: saveTimeSeconds 60 at time T stores T+60000; the 1000L keeps the product in
        // long arithmetic.
        long until = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(expiryFile(key))) {
            out.write(String.valueOf(until).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** true when the key was stored with a time limit that has passed. */
    private boolean expired(String key) {
        File exp = expiryFile(key);
        if (!exp.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(exp)) {
            byte[] buffer = new byte[32];
            int n = in.read(buffer);
            // Reads up to 32 bytes, enough for any long in decimal; an empty or unparsable file
            // counts as not expired.
            long until = Long.parseLong(new String(buffer, 0, Math.max(0, n), StandardCharsets.UTF_8).trim());
            return System.currentTimeMillis() > until;
        } catch (Exception e) {
            return false;
        }
    }

    private File file(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte give a 32-character name for any key, so slashes or
                // other characters in keys never form paths.
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            // Used only when MD5 is unavailable.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    private synchronized void write(String key, byte[] data) {
        File target = file(key);
        // Deleting the old expiry means a plain put stores the value without a time limit, even
        // over an entry that had one.
        expiryFile(key).delete();
        File tmp = new File(dir, target.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // renameTo can fail when the target exists, so the target is deleted and the rename is
        // tried again.
        if (!tmp.renameTo(target)) {
            target.delete();
            tmp.renameTo(target);
        }
    }

    private synchronized byte[] read(String key) {
        // An expired entry is deleted on its first read, so later reads also see nothing.
        if (expired(key)) {
            remove(key);
            return null;
        }
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream and never 0 for this non-empty buffer, so >
            // 0 ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
