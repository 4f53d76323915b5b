/*
 * Gson model of a grouped column answer: one parent ColumnBean and a list of ColumnsBean groups,
 * each carrying its own ColumnBean children. The static helpers move data between these beans and
 * NewColumn or Column by chaining field-copy converters, so whatever one step does not copy is
 * lost for the rest of the chain.
 */
package com.galvovex.pgcm.welcome.beans;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Columns in groups (getColumnClassifyDy): the parent column and its groups, each group a column
 * with its own sub columns.
 */
public class ColumnClassifyResponse implements Serializable {

    /**
     * Left null when the JSON has no column key, since it has no initial value.
     */
    public ColumnBean column;
    /**
     * Starts as an empty list, so it stays non-null when the JSON has no columns key.
     */
    public List<ColumnsBean> columns = new ArrayList<>();

    /**
     * Any parse exception is caught and turned into null, so callers must check the result before
     * reading it.
     */
    public static ColumnClassifyResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ColumnClassifyResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ColumnBean getColumn() {
        return column;
    }

    public List<ColumnsBean> getColumns() {
        return columns;
    }

    /**
     * Two-step conversion, ColumnBean to NewColumn and then NewColumn to Column; homePoster and
     * tvAllowShare are not carried over by the first step.
     */
    public static Column columnColumnBean(ColumnBean bean) {
        return Column.NewColumn2ColumnBean(ColumnBean.ColumnBean2NewColumn(bean));
    }

    /**
     * Single-step conversion of a ready NewColumn into a Column.
     */
    public static Column columnColumnsBean(NewColumn newColumn) {
        return Column.NewColumn2ColumnBean(newColumn);
    }

    /**
     * ColumnsBean to NewColumn to ColumnBean: only columnID, columnName, columnStyle, imgUrl and
     * isHide reach the result, because liveAddress has no ColumnBean field, and the group's
     * sub-column list and homePoster are never copied.
     */
    public static ColumnBean columnsBean2TvColumnBean(ColumnsBean bean) {
        return ColumnBean.NewColumn2ColumnBean(ColumnsBean.ColumnsBean2NewColumn(bean));
    }

    /**
     * One column as sent by the server; with no name annotations, each field is read from the JSON
     * key of the same name.
     */
    public static class ColumnBean implements Serializable {
        public int columnID;
        public String columnName;
        public String columnStyle;
        public int columnShowStyle;
        public String keyword;
        public String imgUrl;
        public String linkUrl;
        public int hasSubColumn;
        public int isHide;
        public int accessType;
        public String allowUserGroupID;
        public String homePoster;
        public int tvAllowShare;
        public int topCount;
        public String fullColumn;
        public String description;
        public int linkAppType;
        public String linkmpUserName;
        public String linkmpPath;
        public String linkappAndroidpkg;

        /**
         * Copies field by field from a NewColumn, leaving homePoster and tvAllowShare at their
         * defaults. A null argument yields a bean with ints at 0 and strings null, not a null
         * bean.
         */
        public static ColumnBean NewColumn2ColumnBean(NewColumn c) {
            ColumnBean bean = new ColumnBean();
            if (c != null) {
                bean.columnID = c.columnID;
                bean.columnName = c.columnName;
                bean.columnStyle = c.columnStyle;
                bean.columnShowStyle = c.columnShowStyle;
                bean.keyword = c.keyword;
                bean.imgUrl = c.imgUrl;
                bean.linkUrl = c.linkUrl;
                bean.hasSubColumn = c.hasSubColumn;
                bean.isHide = c.isHide;
                bean.accessType = c.accessType;
                bean.allowUserGroupID = c.allowUserGroupID;
                bean.topCount = c.topCount;
                bean.fullColumn = c.fullColumn;
                bean.description = c.description;
                bean.linkAppType = c.linkAppType;
                bean.linkmpUserName = c.linkmpUserName;
                bean.linkmpPath = c.linkmpPath;
                bean.linkappAndroidpkg = c.linkappAndroidpkg;
            }
            return bean;
        }

        /**
         * Reverse of NewColumn2ColumnBean over the same field set, so a round trip through
         * NewColumn loses homePoster and tvAllowShare. Null input yields an empty NewColumn;
         * string fields are shared references.
         */
        public static NewColumn ColumnBean2NewColumn(ColumnBean bean) {
            NewColumn c = new NewColumn();
            if (bean != null) {
                c.columnID = bean.columnID;
                c.columnName = bean.columnName;
                c.columnStyle = bean.columnStyle;
                c.columnShowStyle = bean.columnShowStyle;
                c.keyword = bean.keyword;
                c.imgUrl = bean.imgUrl;
                c.linkUrl = bean.linkUrl;
                c.hasSubColumn = bean.hasSubColumn;
                c.isHide = bean.isHide;
                c.accessType = bean.accessType;
                c.allowUserGroupID = bean.allowUserGroupID;
                c.topCount = bean.topCount;
                c.fullColumn = bean.fullColumn;
                c.description = bean.description;
                c.linkAppType = bean.linkAppType;
                c.linkmpUserName = bean.linkmpUserName;
                c.linkmpPath = bean.linkmpPath;
                c.linkappAndroidpkg = bean.linkappAndroidpkg;
            }
            return c;
        }

        public int getColumnID() {
            return columnID;
        }

        public void setColumnID(int columnID) {
            this.columnID = columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public int getTopCount() {
            return topCount;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getDescription() {
            return description;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getHasSubColumn() {
            return hasSubColumn;
        }

        public int getIsHide() {
            return isHide;
        }

        public String getHomePoster() {
            return homePoster;
        }
    }

    /**
     * A group in the classified answer: its own column data plus the sub columns listed under it.
     */
    public static class ColumnsBean implements Serializable {
        public int columnID;
        public String columnName;
        public String columnStyle;
        public String liveAddress;
        public String imgUrl;
        public String homePoster;
        public int isHide;
        public boolean customFlag;
        /**
         * Empty list by default, so a group without a columns key just gives an empty loop.
         */
        public List<ColumnBean> columns = new ArrayList<>();

        /**
         * Copies only six fields (columnID, columnName, columnStyle, liveAddress, imgUrl, isHide);
         * homePoster, customFlag and the sub-column list stay behind. Null input yields an empty
         * NewColumn.
         */
        public static NewColumn ColumnsBean2NewColumn(ColumnsBean bean) {
            NewColumn c = new NewColumn();
            if (bean != null) {
                c.columnID = bean.columnID;
                c.columnName = bean.columnName;
                c.columnStyle = bean.columnStyle;
                c.liveAddress = bean.liveAddress;
                c.imgUrl = bean.imgUrl;
                c.isHide = bean.isHide;
            }
            return c;
        }

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public List<ColumnBean> getColumns() {
            return columns;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getHomePoster() {
            return homePoster;
        }

        public int getIsHide() {
            return isHide;
        }

        /**
         * Serialises the whole group, sub columns included, back to JSON with a new Gson instance.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
