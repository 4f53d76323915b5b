/*
 * Stand-in for the Aliyun player SDK's AliListPlayer (com.aliyun.player), which no registry serves: an
 * AliPlayer over a list of sources, each added under an id; moveTo(id) prepares that source (and plays
 * nothing, as AliPlayer).
 */
package com.aliyun.player;

import java.util.HashMap;

public class AliListPlayer extends AliPlayer {
    private final HashMap<String, String> urls = new HashMap<>();
    private int preloadCount;

    AliListPlayer() {
    }

    public void setPreloadCount(int count) {
        preloadCount = count;
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public void moveTo(String uid) {
        if (urls.containsKey(uid)) {
            prepared();
        }
    }

    @Override
    public void release() {
        super.release();
        urls.clear();
    }
}
