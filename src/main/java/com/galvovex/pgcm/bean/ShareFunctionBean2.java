/*
 * Set once in the constructor; unlike ShareFunctionBean it has no position, data or dialog.
 */
package com.galvovex.pgcm.bean;

/**
 * 分享面板里追加的一个功能按钮（如拉黑）：图标、名称，以及点击时交回的标记。
 */
public class ShareFunctionBean2 {

    public int iconRes;
    public String name;
    public String tag;

    public ShareFunctionBean2(int iconRes, String name, String tag) {
        this.iconRes = iconRes;
        this.name = name;
        this.tag = tag;
    }
}
