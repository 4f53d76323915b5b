/*
 * Stand-in for the Youzan shop SDK's AbsShareEvent (com.youzan.androidsdk.event), which no registry serves:
 * the shop page asks the app to share a product.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {
    public abstract void call(Context context, GoodsShareModel model);
}
