/*
 * Butter Knife binder for TopicMarqueeDetailActivity: the constructor looks up the required
 * TextView by id and stores it in the activity's field, and unbind clears that field and its own
 * activity reference. A second unbind throws, because the reference is already null.
 */
package com.galvovex.pgcm.creation.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class TopicMarqueeDetailActivity_ViewBinding implements Unbinder {
    private TopicMarqueeDetailActivity activity;

    public TopicMarqueeDetailActivity_ViewBinding(TopicMarqueeDetailActivity topicMarqueeDetailActivity, View view) {
        this.activity = topicMarqueeDetailActivity;
        topicMarqueeDetailActivity.textview = Utils.findRequiredViewAsType(view, R.id.textview, "field 'textview'", TextView.class);
    }

    @Override
    public void unbind() {
        TopicMarqueeDetailActivity topicMarqueeDetailActivity = this.activity;
        if (topicMarqueeDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        topicMarqueeDetailActivity.textview = null;
    }
}
