/*
 * Keeps a process-wide registry of tags in a concurrent map; a tag counts as enabled once
 * registered, whatever version was passed.
 */
package app.toggle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求标识的开关：登记过的标识，其请求结果才会回调
 */
public class FeatureToggle {

    private static final Map<String, Integer> tags = new ConcurrentHashMap<>();

    public static void register(String tag, int version) {
        tags.put(tag, version);
    }

    public static boolean isEnabled(String tag) {
        return tags.containsKey(tag);
    }
}
