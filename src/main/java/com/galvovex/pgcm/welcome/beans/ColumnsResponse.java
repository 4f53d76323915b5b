package com.galvovex.pgcm.welcome.beans;

import com.galvovex.pgcm.bean.NewColumn;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column and its sub columns (getColumnsDy); closeApp "1" when the server stopped the app.
 */
public class ColumnsResponse implements Serializable {

    public NewColumn column;
    public ArrayList<NewColumn> columns = new ArrayList<>();
    public ArrayList<ChannelBean> channel;
    public String closeApp;

    public static ColumnsResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ColumnsResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A TV or radio channel of the column. */
    public static class ChannelBean implements Serializable {
        public int id;
        public String name;
        public int type;
    }
}
