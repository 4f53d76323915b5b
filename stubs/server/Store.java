/*
 * The store of the server stand-in (see NewsServer): named collections of JSON records, seeded from the plain data
 * file stubs/server/data.json (read from the class path as server/data.json, else from the repository) and kept in
 * memory while the server runs. Records have the field names that the app's beans and list parsers read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** Items in one page of a list when the caller gives no pageSize or count. */
    public static final int PAGE = 20;

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();

    public Store(JsonObject data) {
        this.data = data;
    }

    /** The seeded store: server/data.json from the class path, else stubs/server/data.json from the working folder up. */
    public static Store load() {
        try {
            InputStream in = Store.class.getResourceAsStream("/server/data.json");
            if (in == null) {
                File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
                while (dir != null && !new File(dir, "stubs/server/data.json").isFile()) {
                    dir = dir.getParentFile();
                }
                if (dir == null) {
                    throw new IllegalStateException("stubs/server/data.json not found");
                }
                in = Files.newInputStream(new File(dir, "stubs/server/data.json").toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back to the seed: what was posted and stored since data.json was read is gone. */
    public synchronized void reset() {
        data.entrySet().clear();
        for (Map.Entry<String, JsonElement> e : load().data.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        files.clear();
    }

    public synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public synchronized JsonArray all(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The records of a collection that pass the test, in store order (newest first). */
    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all(name)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The records whose field key has the value (numbers and text compared as text). */
    public List<JsonObject> where(String name, String key, String value) {
        return where(name, o -> value.equals(text(o, key)));
    }

    public List<JsonObject> list(String name) {
        return where(name, o -> true);
    }

    public JsonObject first(String name, String key, String value) {
        List<JsonObject> found = where(name, o -> value.equals(text(o, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record at the top of its collection, giving it the next free id under idKey (unless idKey is null). */
    public synchronized JsonObject add(String name, String idKey, JsonObject record) {
        if (idKey != null) {
            int max = 0;
            for (JsonElement e : all(name)) {
                max = Math.max(max, num(e.getAsJsonObject(), idKey));
            }
            record.addProperty(idKey, max + 1);
        }
        JsonArray list = all(name);
        JsonArray updated = new JsonArray();
        updated.add(record);
        updated.addAll(list);
        data.add(name, updated);
        return record;
    }

    public synchronized boolean remove(String name, JsonObject record) {
        return all(name).remove(record);
    }

    /**
     * One page of items, pageSize (or count, perPageNumber) items at most: the items after the one whose idKey is
     * lastFileID (or lastID) when the caller sends one that is found, else page pageNum (from 0) when it sends one,
     * else the items after the first rowNumber (the items it already has). The reply holds the page under listKey,
     * the new rowNumber, hasMore (haveMore), and lastFileID (the id of the page's last item).
     */
    public static JsonObject page(List<JsonObject> items, String idKey, NewsServer.Req req, String listKey) {
        String lastId = req.str("lastFileID").isEmpty() ? req.str("lastID") : req.str("lastFileID");
        int size = Math.max(1, req.num("pageSize", req.num("count", req.num("perPageNumber", PAGE))));
        int start = !req.str("pageNum").isEmpty() ? Math.max(0, req.num("pageNum", 0)) * size : Math.max(0, req.num("rowNumber", 0));
        for (int i = 0; i < items.size() && !lastId.isEmpty() && !lastId.equals("0"); i++) {
            if (lastId.equals(text(items.get(i), idKey))) {
                start = i + 1;
                break;
            }
        }
        int end = Math.min(items.size(), start + size);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            list.add(items.get(i));
        }
        JsonObject reply = ok("");
        reply.add(listKey, list);
        reply.addProperty("rowNumber", Math.max(start, end));
        reply.addProperty("hasMore", end < items.size());
        reply.addProperty("haveMore", end < items.size());
        reply.addProperty("lastFileID", end > start ? text(items.get(end - 1), idKey) : lastId);
        return reply;
    }

    /**
     * One page, for the calls whose callers send rowNumber as the size of a page (pageSize wins when sent too) and
     * lastFileID as the id of the last item they have: the first page when that is 0.
     */
    public static JsonObject pageOfSize(List<JsonObject> items, String idKey, NewsServer.Req req, String listKey) {
        if (req.str("pageSize").isEmpty() && req.num("rowNumber", 0) > 0) {
            req.params.put("pageSize", req.str("rowNumber"));
        }
        req.params.remove("rowNumber");
        return page(items, idKey, req, listKey);
    }

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return o;
    }

    public static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(text(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps an uploaded file; it is served back at the returned address. */
    public synchronized String saveFile(String base, String name, byte[] content) {
        String key = files.size() + 1 + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, content);
        return base + "/files/" + key;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The store's placeholder file of a kind (data.json's "placeholders", in Base64), for the media files that its records name. */
    public byte[] placeholder(String kind) {
        return Base64.getDecoder().decode(text(object("placeholders"), kind));
    }
}
