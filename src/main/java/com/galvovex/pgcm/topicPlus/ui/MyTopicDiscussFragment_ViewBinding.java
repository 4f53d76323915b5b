/*
 * Butter Knife binding for MyTopicDiscussFragment. The constructor finds the list, the empty-state
 * panel and the empty-state image by id in the source view, and unbind nulls them and forgets the
 * fragment. Calling unbind twice throws.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ListViewOfNews;

public class MyTopicDiscussFragment_ViewBinding implements Unbinder {
    private MyTopicDiscussFragment target;

    public MyTopicDiscussFragment_ViewBinding(MyTopicDiscussFragment target, View source) {
        this.target = target;

        target.lvMyTopicDiscuss = Utils.findRequiredViewAsType(source, R.id.lv_my_topic_discuss, "field 'lvMyTopicDiscuss'", ListViewOfNews.class);
        // The empty-state panel is found with the untyped lookup, so no class check is made for
        // it.
        target.llMyTopicDiscussNoData = Utils.findRequiredView(source, R.id.ll_my_topic_discuss_no_data, "field 'llMyTopicDiscussNoData'");
        target.errorIv = Utils.findRequiredViewAsType(source, R.id.iv_my_topic_discuss_no_data, "field 'errorIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyTopicDiscussFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvMyTopicDiscuss = null;
        target.llMyTopicDiscussNoData = null;
        target.errorIv = null;
    }
}
