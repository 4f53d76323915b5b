/*
 * Gson model of a QR scan reply, read through objectFromData, with one ListBean per entry.
 */
package com.galvovex.pgcm.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 图片二维码识别结果（checkQRCodeDy）：每个识别出的二维码一项
 */
public class QRCodeBean implements Serializable {

    public boolean success;
    public List<ListBean> list;

    /**
     * Returns null on any parse error, and list itself is null if the reply lacks that key, so
     * check both before use.
     */
    public static QRCodeBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, QRCodeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class ListBean implements Serializable {
        /** The text the QR code holds (usually a url). */
        public String data;
    }
}
