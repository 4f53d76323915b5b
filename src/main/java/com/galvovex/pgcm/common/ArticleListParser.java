package com.galvovex.pgcm.common;

import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns an article list reply into list items: one HashMap of text values per article (nested
 * objects and arrays stay JSON text).
 */
public class ArticleListParser {

    /** Pinned articles at the top of a list when the column sets none (0 = none). */
    public static int defaultTopCount = 0;

    /**
     * The articles of listData.get("articles") (a JSON array text or a list of maps); the first
     * topCount of them are marked as pinned ("isTop" = "1"). The articles of a special's section
     * carry its column (listData's "special").
     */
    public static ArrayList<HashMap<String, String>> parseArticles(Map<String, ?> listData, int topCount) {
        Object articles = listData == null ? null : listData.get("articles");
        if (articles == null) {
            articles = listData == null ? null : listData.get("list");
        }
        ArrayList<HashMap<String, String>> items = parseValue(articles, topCount);
        for (HashMap<String, String> item : items) {
            if (listData.get("special") != null) {
                item.put("special", String.valueOf(listData.get("special")));
            }
        }
        return items;
    }

    /**
     * The articles of a subscribed column: listData.get("sub") (as parseArticles reads "articles"),
     * each given the column's "cid", "subname" and "suburl" from listData.
     */
    public static ArrayList<HashMap<String, String>> parseSubArticles(Map<String, ?> listData, int topCount) {
        ArrayList<HashMap<String, String>> items = parseValue(listData == null ? null : listData.get("sub"), topCount);
        for (HashMap<String, String> item : items) {
            for (String key : new String[]{"cid", "subname", "suburl"}) {
                Object value = listData.get(key);
                if (value != null && !item.containsKey(key)) {
                    item.put(key, String.valueOf(value));
                }
            }
        }
        return items;
    }

    private static ArrayList<HashMap<String, String>> parseValue(Object articles, int topCount) {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        if (articles instanceof List) {
            for (Object o : (List<?>) articles) {
                if (o instanceof Map) {
                    HashMap<String, String> item = new HashMap<>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        item.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                    items.add(item);
                }
            }
        } else if (articles != null && !StringUtils.isBlank(String.valueOf(articles))) {
            try {
                JSONArray array = new JSONArray(String.valueOf(articles));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        items.add(toMap(json));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < items.size() && i < topCount; i++) {
            items.get(i).put("isTop", "1");
        }
        return items;
    }

    private static HashMap<String, String> toMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
        }
        return map;
    }

    /** An advert whose end time has not passed (a missing end time never expires). */
    public static boolean isNotExpired(String endTime) {
        if (StringUtils.isBlank(endTime)) {
            return true;
        }
        Date end = DateUtils.parseDate(endTime, DateUtils.FULL);
        return end == null || end.after(new Date());
    }
}
