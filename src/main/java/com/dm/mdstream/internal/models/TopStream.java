/*
 * Hot-list response: error fields plus a nested Data object that holds the article list.
 */
package com.dm.mdstream.internal.models;

import java.util.List;

/**
 * 热榜（search/hotdata）的返回
 */
public class TopStream {
    public int errCode;
    public String errMsg;
    public Data data;

    public static class Data {
        public List<Article> hotData;
    }
}
