package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view that reports its scroll position to a ScrollViewListener.
 */
public class ScrollWebViewX5 extends WebView {

    public interface ScrollViewListener {
        void onScrollChanged(WebView webView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;
    /** The page comes from the app's own files (set by the page that loads it). */
    public boolean isLocalPage;

    public ScrollWebViewX5(Context context) {
        super(context);
    }

    public ScrollWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
