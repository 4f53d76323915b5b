/*
 * Handles a tap on a comment's praise control. If the holder's cancel image is visible, it only
 * shows a toast. Otherwise it submits a praise event through ActivityEventModel, and a
 * CommentGreatPraiseCallback built from this listener handles the result. The adapter, holder and
 * entity are kept in fields so that callback can reach them.
 */
package com.galvovex.pgcm.askbarPlus.adapter;

import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.hjq.toast.ToastUtils;

class CommentGreatClickListener implements View.OnClickListener {
    final NewsComment.ListEntity entity;
    final DetailAskBarPlusQuestionCommentListAdapter.ViewHolder holder;
    final DetailAskBarPlusQuestionCommentListAdapter adapter;

    CommentGreatClickListener(DetailAskBarPlusQuestionCommentListAdapter adapter,
                              DetailAskBarPlusQuestionCommentListAdapter.ViewHolder holder,
                              NewsComment.ListEntity entity) {
        this.adapter = adapter;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Zero is View.VISIBLE, so a visible cancel image means the comment counts as already
        // praised, and no event is sent.
        if (holder.newcommentGreatCancleImage.getVisibility() == 0) {
            ToastUtils.show(adapter.context.getString(R.string.comment_dianzan_des));
        } else {
            // The comment ID is turned into a string by concatenation. The three fixed strings are
            // passed through unchanged.
            ActivityEventModel.getInstance().submitEvent(entity.getCommentID() + "", "1", "2", "0", new CommentGreatPraiseCallback(this));
        }
    }
}
