/*
 * Gson-mapped record of one column. objectFromData parses a single column from JSON, and a handful
 * of getters expose the fields screens read. The nested types carry the tag list and the paper
 * list, and showPaperBean has its own array parser. Every field is public, so callers can also
 * read or write any of them directly.
 */
package com.galvovex.pgcm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column as the column APIs (getColumnsDy, getSunColumnsDy ...) return it.
 */
public class NewColumn implements Serializable {

    /**
     * Int fields default to 0 when their key is missing from the JSON, so 0 cannot be told apart
     * from an absent value.
     */
    public int columnID;
    public String columnName;
    public String customColumnName;
    public String columnStyle;
    public String keyword;
    public String description;
    public String imgUrl;
    public String imgUrlUncheck;
    public String fullColumn;
    public String linkUrl;
    public int topCount;
    public int hasSubColumn;
    public int isHide;
    public int accessType;
    public String allowUserGroupID;
    public String channelType;
    public String colLifeBg;
    public String colNaviType;
    public String showColRead;
    public String showColPubTime;
    public String switchStyle;
    public String colSubRelID;
    public int colSubType;
    public int columnProperty;
    public int columnShowStyle;
    public int defaultShow;
    public int defaultSwitchPostion;
    public int fixedPosition;
    public int labelID;
    public int leftSlideFixed;
    public int lifeColumnRowNum;
    public int linkAppType;
    public String linkappAndroidpkg;
    public String linkmpPath;
    public String linkmpUserName;
    public String contributeJumpType;
    public String contributeJumpValue;
    public int parentID;
    public int politicsType;
    public int reporterID;
    public int subColumnAlign;
    public int tipOffType;
    public int topicDetailType;
    public String version;
    public int videoType;
    public int bulShowMore;
    public String liveAddress;
    /**
     * A missing key leaves this false, the default for a boolean field.
     */
    public boolean columnUnfoldStyle;
    /**
     * No initializer, so this list is null when the JSON has no myTags key; check for null before
     * iterating.
     */
    public ArrayList<myTagsBean> myTags;
    public ArrayList<showPaperBean> showPaper;

    /**
     * Returns null instead of throwing when Gson rejects the text, so a caller cannot tell bad
     * JSON from a failed parse except by the null.
     */
    public static NewColumn objectFromData(String str) {
        try {
            return new Gson().fromJson(str, NewColumn.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public ArrayList<myTagsBean> getMyTags() {
        return myTags;
    }

    public int getTipOffType() {
        return tipOffType;
    }

    public int getTopicDetailType() {
        return topicDetailType;
    }

    public String getColSubRelID() {
        return colSubRelID;
    }

    public boolean isColumnUnfoldStyle() {
        return columnUnfoldStyle;
    }

    /** A label (tag) the user follows in this column. */
    public static class myTagsBean implements Serializable {
        public int id;
        public String tagName;
    }

    /** A paper shown in an e-paper column. */
    public static class showPaperBean implements Serializable {
        public int id;
        public String name;

        /**
         * Parses a JSON array of papers; unlike objectFromData, a failure gives an empty list
         * rather than null, so the result of a failed parse can be iterated directly.
         */
        public static ArrayList<showPaperBean> arrayListFromData(String str) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which Gson needs to build showPaperBean items instead of generic maps.
                return new Gson().fromJson(str, new TypeToken<ArrayList<showPaperBean>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
    }
}
