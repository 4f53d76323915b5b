/*
 * Holds the hot-search reply that Gson builds from JSON: hot words, hot topics and hot articles,
 * each in its own list. Every element type is Serializable, so a whole list can go into a Bundle.
 * SearhHotListDetailsActivity reads such a list back with getSerializable("list").
 */
package com.galvovex.pgcm.search.bean;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the hot-search request: the hot search words, the hot topics and the hot articles.
 */
public class SearchHotBean implements Serializable {
    /**
     * The three lists start empty. Gson builds the object with the no-arg constructor, so a reply
     * without one of these keys gives an empty list, not null.
     */
    private ArrayList<WordListBean> wordList = new ArrayList<>();
    private ArrayList<TopicListBean> topicList = new ArrayList<>();
    private ArrayList<AudioArticleBean> articleList = new ArrayList<>();

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON, so callers must handle both.
     */
    public static SearchHotBean objectFromData(String str) {
        return new Gson().fromJson(str, SearchHotBean.class);
    }

    public ArrayList<WordListBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordListBean> wordList) {
        this.wordList = wordList;
    }

    public ArrayList<TopicListBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(ArrayList<TopicListBean> topicList) {
        this.topicList = topicList;
    }

    public ArrayList<AudioArticleBean> getArticleList() {
        return articleList;
    }

    public static class WordListBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class TopicListBean implements Serializable {
        private int topicID;
        private String title;

        public int getTopicID() {
            return topicID;
        }

        public String getTitle() {
            return title;
        }
    }
}
