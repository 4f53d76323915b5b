/*
 * Stand-in for the Youzan shop SDK's GoodsShareModel (com.youzan.androidsdk.model.goods), which no registry
 * serves: the product a shop page asks to share.
 */
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {
    private String title;
    private String desc;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
