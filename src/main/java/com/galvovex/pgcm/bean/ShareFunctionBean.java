/*
 * Built with icon, label, position and data; the dialog is attached afterwards through setDialog,
 * so it stays null until that call.
 */
package com.galvovex.pgcm.bean;

import android.app.Dialog;

import java.util.HashMap;

/**
 * 分享面板里的一个功能按钮（点赞、收藏、举报）：图标、名称、所在条目的位置和数据，以及所在的对话框。
 */
public class ShareFunctionBean {

    public int iconRes;
    public String name;
    public int position;
    public HashMap<String, String> data;
    public Dialog dialog;

    public ShareFunctionBean(int iconRes, String name, int position, HashMap<String, String> data) {
        this.iconRes = iconRes;
        this.name = name;
        this.position = position;
        this.data = data;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
