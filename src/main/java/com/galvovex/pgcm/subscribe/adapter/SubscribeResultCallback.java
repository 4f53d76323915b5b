/*
 * Applies the server's reply to a subscribe or unsubscribe request sent by SubscribeClickListener.
 * The reply is parsed into per-column results. Each successful result updates the row button's
 * label, text color and border, sets the subscribed flag on the list entry at the same index,
 * shows the server's message and posts two EventBus events. A failed result flips the clicked
 * bean's flag and clicks the button again.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.graphics.drawable.GradientDrawable;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class SubscribeResultCallback implements HttpCallback<String> {

    /**
     * Gives access to the row holder, the adapter's context and theme color, the list and the
     * clicked bean.
     */
    final SubscribeClickListener clickListener;

    SubscribeResultCallback(SubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String t) {
        // An empty body, a null parse result or a null cids list leaves everything unchanged.
        if (!StringUtils.isEmpty(t)) {
            FolSubscribeBean bean = FolSubscribeBean.objectFromData(t);
            if (bean != null && bean.getCids() != null) {
                for (int i = 0; i < bean.getCids().size(); i++) {
                    if (bean.getCids().get(i).isSuccess()) {
                        // The echoed type "0" means the column was unsubscribed, so the button
                        // goes back to its subscribe label in the theme color. Any other type
                        // shows the subscribed label in grey.
                        if (bean.getType().equals("0")) {
                            clickListener
                                    .holder.subColItemDyIv.setText(
                                    clickListener.adapter.context.getResources().getString(R.string.sub_jdy));
                            clickListener.holder.subColItemDyIv.setTextColor(clickListener.adapter.themeColor);
                            // The background is cast to GradientDrawable and its stroke is changed
                            // in place, so the button's layout must give it a gradient shape
                            // background.
                            GradientDrawable myGrad = (GradientDrawable) clickListener.holder.subColItemDyIv.getBackground();
                            myGrad.setStroke(DensityUtils.dip2px(clickListener.adapter.context, 1f), clickListener.adapter.themeColor);
                            clickListener.holder.subColItemDyIv.setBackgroundDrawable(myGrad);
                            clickListener.list.get(i).setIsSubscribed(false);
                        } else {
                            clickListener
                                    .holder.subColItemDyIv.setText(
                                    clickListener.adapter.context.getResources().getString(R.string.sub_ydy));
                            clickListener.holder.subColItemDyIv
                                    .setTextColor(clickListener.adapter.context.getResources().getColor(R.color.text_color_999));
                            GradientDrawable myGrad = (GradientDrawable) clickListener.holder.subColItemDyIv.getBackground();
                            myGrad.setStroke(DensityUtils.dip2px(clickListener.adapter.context, 1f), clickListener.adapter.context.getResources().getColor(R.color.text_color_aaa));
                            clickListener.holder.subColItemDyIv.setBackgroundDrawable(myGrad);
                            clickListener.list.get(i).setIsSubscribed(true);
                        }
                        ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), "" + bean.getCids().get(i).getMsg());
                        EventBus.getDefault().post(new EventMessages.SubFollowEvent(true));
                        // The refresh event carries the column id and type from the reply, so
                        // listeners can update that column.
                        EventBus.getDefault().post(new EventMessages.RefreshListEvent(true, "" + bean.getCids().get(i).getCid(), bean.getType()));
                    } else {
                        // Revert the local state and retry through the button
                        clickListener.bean.setIsSubscribed(!clickListener.bean.isSubscribed());
                        clickListener.holder.subColItemDyIv.performClick();
                    }
                }
            }
        }
    }


    /**
     * A failed request shows no toast and changes no state.
     */
    public void onFailure(String strMsg) {

    }
}
