/*
 * Fills the seven view fields of a topic-list row holder from a source view by resource id and
 * clears them on unbind; bind must come before any use of the fields.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.RippleView;

public class MyTopicFollowListAdatper$ViewHolder$$ViewBinder<T extends MyTopicFollowListAdatper.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup throws with the quoted field description if the id is missing or the view
        // has an unexpected class. Any layout bound with this holder must contain all seven ids.
        target.topicGZtv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_item_tv_gz, "field 'topicGZtv'"), R.id.topic_item_tv_gz, "field 'topicGZtv'");
        target.topicCYtv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_item_tv_cy, "field 'topicCYtv'"), R.id.topic_item_tv_cy, "field 'topicCYtv'");
        target.topicGZbtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_item_btn_gz, "field 'topicGZbtn'"), R.id.topic_item_btn_gz, "field 'topicGZbtn'");
        target.topicGZrv = (RippleView) finder.castView((View) finder.findRequiredView(source, R.id.topic_item_rv_gz, "field 'topicGZrv'"), R.id.topic_item_rv_gz, "field 'topicGZrv'");
        target.topictitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_item_tv_title, "field 'topictitle'"), R.id.topic_item_tv_title, "field 'topictitle'");
        target.topicUrl = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.topic_item_iv, "field 'topicUrl'"), R.id.topic_item_iv, "field 'topicUrl'");
        // topicView is a plain View, so it is stored without a cast.
        target.topicView = (View) finder.findRequiredView(source, R.id.topic_item_view, "field 'topicView'");
    }
    /**
     * Nulls the same seven fields; reading them afterwards throws NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.topicGZtv = null;
        target.topicCYtv = null;
        target.topicGZbtn = null;
        target.topicGZrv = null;
        target.topictitle = null;
        target.topicUrl = null;
        target.topicView = null;
    }
}
