/*
 * NewColumn2ColumnBean turns a NewColumn into this Serializable form; otherwise the class exposes
 * plain public fields and a few accessors. The conversion fills only some fields, and the rest
 * keep their Java defaults until a caller sets them.
 */
package com.galvovex.pgcm.bean;

import java.io.Serializable;

/**
 * A column as the detail and list screens pass it on (an Intent extra); NewColumn is the form the
 * column APIs return.
 */
public class Column implements Serializable {

    public int columnId;
    public String columnName;
    public String columnStyle;
    public String columnType;
    public String keyword;
    public String description;
    public String imgUrl;
    public String columnImgUrl;
    public String fullNodeName;
    public String linkUrl;
    public int topCount;
    public int hasSubColumn;
    public int accessType;
    public String allowUserGroupID;
    public String showColRead;
    public String showColPubTime;
    public String hideArticleSource;
    public String switchStyle;
    public int showCityPlace;
    public int labelID;
    public int tipOffType;
    public boolean customFlagNotSeekPlayPosition;

    /** The Column form of a NewColumn. */
    public static Column NewColumn2ColumnBean(NewColumn newColumn) {
        Column column = new Column();
        // A null input returns an empty Column (columnId 0, every String null) rather than null,
        // so callers get a blank column instead of needing a null check.
        if (newColumn == null) {
            return column;
        }
        column.columnId = newColumn.columnID;
        column.columnName = newColumn.columnName;
        column.columnStyle = newColumn.columnStyle;
        column.keyword = newColumn.keyword;
        column.description = newColumn.description;
        column.imgUrl = newColumn.imgUrl;
        // The single imgUrl fills both imgUrl and columnImgUrl.
        column.columnImgUrl = newColumn.imgUrl;
        column.fullNodeName = newColumn.fullColumn;
        column.linkUrl = newColumn.linkUrl;
        column.topCount = newColumn.topCount;
        column.hasSubColumn = newColumn.hasSubColumn;
        column.accessType = newColumn.accessType;
        column.allowUserGroupID = newColumn.allowUserGroupID;
        column.showColRead = newColumn.showColRead;
        column.showColPubTime = newColumn.showColPubTime;
        column.switchStyle = newColumn.switchStyle;
        column.labelID = newColumn.labelID;
        column.tipOffType = newColumn.tipOffType;
        // columnType, hideArticleSource, showCityPlace and customFlagNotSeekPlayPosition are not
        // copied, so they stay null, 0 or false.
        return column;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnImgUrl(String columnImgUrl) {
        this.columnImgUrl = columnImgUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullNodeName(String fullNodeName) {
        this.fullNodeName = fullNodeName;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * Stores the number as decimal text, so 3 becomes "3"; with both overloads, columnType is
     * always a String.
     */
    public void setColumnType(int columnType) {
        this.columnType = String.valueOf(columnType);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    /**
     * Returns the same value as topCount under a second name.
     */
    public int getColumnTopNum() {
        return topCount;
    }
}
