/*
 * Gson model of the live-extension reply: one main stream in liveStream and the selectable lines
 * in liveStreamArray, parsed together by objectFromData. Fields are public and matched to JSON
 * keys by their names, so renaming a field changes which key it reads. Keys missing from the reply
 * leave strings and lists null, ints 0 and booleans false. The outer class and both nested classes
 * implement Serializable so the parsed result can be passed as a serializable extra.
 */
package com.galvovex.pgcm.newsdetail.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 直播扩展参数：主直播流（是否图文直播、是否回放）和多条直播线路。
 */
public class LiveExtParamsBean implements Serializable {

    public String msg;
    public LiveStreamBean liveStream;
    public List<LiveStreamArrayBean> liveStreamArray;

    /**
     * Gson throws on malformed JSON and returns null for empty input;
     * DetailPresenter.loadLiveChannels wraps this call in try and drops a null result.
     */
    public static LiveExtParamsBean objectFromData(String str) {
        return new Gson().fromJson(str, LiveExtParamsBean.class);
    }

    /**
     * Null when the reply has no liveStreamArray key.
     */
    public List<LiveStreamArrayBean> getLiveStreamArray() {
        return liveStreamArray;
    }

    public static class LiveStreamBean implements Serializable {
        public String streamID;
        public String title;
        public String rtmpUrl;
        public String hlsUrl;
        public String pushUrl;
        public String playbackUrl;
        public String liveLineImage;
        /**
         * liveLineStatus and the int flags below hold the numbers as the server sends them; no
         * mapping to named states is done here.
         */
        public int liveLineStatus;
        public boolean disabled;
        /**
         * isPhotoLive, isPlayBack and isStartLive have no getters and are read as fields.
         */
        public int isPhotoLive;
        public int isPlayBack;
        public int isStartLive;

        public String getStreamID() {
            return streamID;
        }

        public String getTitle() {
            return title;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public String getHlsUrl() {
            return hlsUrl;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public String getLiveLineImage() {
            return liveLineImage;
        }

        public int getLiveLineStatus() {
            return liveLineStatus;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }

    /**
     * One selectable live line; liveLineSort is kept as a value only, and the list is not sorted
     * here.
     */
    public static class LiveStreamArrayBean implements Serializable {
        public String liveLineID;
        public String liveLineName;
        public int liveLineSort;
        public int liveLineStatus;
        public int playStatus;
        public String rtmpUrl;
        public String hlsUrl;
        public String playbackUrl;
        public String liveLineImage;
        /**
         * converts and defaultConvert stay raw strings; nothing here parses them further.
         */
        public String converts;
        public String defaultConvert;
        public boolean disabled;

        public String getLiveLineID() {
            return liveLineID;
        }

        public String getLiveLineName() {
            return liveLineName;
        }

        public int getLiveLineSort() {
            return liveLineSort;
        }

        public int getLiveLineStatus() {
            return liveLineStatus;
        }

        public int getPlayStatus() {
            return playStatus;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public String getLiveLineImage() {
            return liveLineImage;
        }

        public String getHlsUrl() {
            return hlsUrl;
        }

        public String getConverts() {
            return converts;
        }

        public String getDefaultConvert() {
            return defaultConvert;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
}
