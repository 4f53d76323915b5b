package com.galvovex.pgcm.askbarPlus.adapter;

import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.hjq.toast.ToastUtils;

/**
 * Result of praising a comment under an answer: on success the row shows the praised image and
 * the count goes up by one.
 */
class CommentGreatPraiseCallback implements ResultCallback<EventResponse> {
    private final CommentGreatClickListener click;

    CommentGreatPraiseCallback(CommentGreatClickListener click) {
        this.click = click;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(EventResponse response) {
        click.entity.setCountPraise(click.entity.getCountPraise() + 1);
        click.holder.praiseCount.setText(String.valueOf(click.entity.getCountPraise()));
        click.holder.praiseImg.setVisibility(View.GONE);
        click.holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(EventResponse response) {
        ToastUtils.show(click.adapter.context.getString(R.string.prise_failed));
    }
}
