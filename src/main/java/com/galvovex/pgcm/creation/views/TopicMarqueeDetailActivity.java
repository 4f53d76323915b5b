/*
 * Shows a title in the screen's bar and a body text in one TextView that scrolls on its own, both
 * read from the launch bundle with "" as the default.
 */
package com.galvovex.pgcm.creation.views;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.util.StringUtils;

/**
 * The full text of a scrolling notice line (e.g. a topic's "参与说明"): "title" over "content".
 */
public class TopicMarqueeDetailActivity extends BaseActivity {
    @BindView(R.id.textview)
    TextView textview;

    private String title = "";
    private String content = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_marquee_detail;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The "" defaults mean a missing extra gives an empty title or text instead of null.
        title = bundle.getString("title", "");
        content = bundle.getString("content", "");
    }

    @Override
    protected void initViews() {
        textview.setText(StringUtils.isEmpty(content) ? "" : content);
        // Lets a long text scroll inside the TextView itself, without a surrounding ScrollView.
        textview.setMovementMethod(new ScrollingMovementMethod());
    }
}
