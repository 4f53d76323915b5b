package com.galvovex.pgcm.core.cache;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Hands the list of audios to download from the audio pages to the download queue: values are
 * kept in memory under their key (any object) and, when they can be serialized, in the file store
 * (CacheManager) too, so the queue finds them after a restart.
 */
public class AudioDownloadArgs {

    private static AudioDownloadArgs instance;

    private final HashMap<String, Object> values = new HashMap<>();
    private final CacheManager store;

    private AudioDownloadArgs(Context context) {
        CacheManager cache = null;
        try {
            cache = CacheManager.get(context);
        } catch (Exception ignored) {
            // memory only
        }
        store = cache;
    }

    public static synchronized AudioDownloadArgs get(Context context) {
        if (instance == null) {
            instance = new AudioDownloadArgs(context);
        }
        return instance;
    }

    /** A null value removes the key. */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
            if (store != null) {
                store.remove(key);
            }
            return;
        }
        values.put(key, value);
        if (store != null && value instanceof Serializable) {
            store.put(key, (Serializable) value);
        }
    }

    public synchronized Object getAsObject(String key) {
        Object value = values.get(key);
        if (value == null && store != null) {
            value = store.getAsObject(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return value;
    }

    public List<?> getList(String key) {
        Object value = getAsObject(key);
        return value instanceof List ? (List<?>) value : null;
    }

    public synchronized void remove(String key) {
        put(key, null);
    }
}
