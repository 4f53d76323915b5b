package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text cut to a number of lines with a down arrow under it; a tap on it is its row's (an ask bar's question row opens
 * the question). After binding it reports its shown height and the height of the whole text.
 */
public class MoreTextView2 extends LinearLayout {

    public interface OnHeightChangedListener {
        void onHeightChanged(int currentHeight, int fullHeight);
    }

    private final TextView textView;
    private final ImageView downImg;
    private int maxLines;

    public MoreTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        downImg = new ImageView(context);
        downImg.setImageResource(android.R.drawable.arrow_down_float);
        downImg.setVisibility(GONE);
        addView(textView);
        addView(downImg);
    }

    public void bindContent(boolean expanded, int maxLines, String content, final OnHeightChangedListener listener) {
        this.maxLines = maxLines;
        textView.setText(content);
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
        textView.post(new Runnable() {
            @Override
            public void run() {
                int lines = textView.getLineCount();
                int lineHeight = textView.getLineHeight();
                listener.onHeightChanged(Math.min(lines, MoreTextView2.this.maxLines) * lineHeight, lines * lineHeight);
            }
        });
    }

    public void setDownImgVisiable(boolean visible) {
        downImg.setVisibility(visible ? VISIBLE : GONE);
    }
}
