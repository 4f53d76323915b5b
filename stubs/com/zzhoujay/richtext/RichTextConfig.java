/*
 * Stand-in for RichText's RichTextConfig (com.zzhoujay.richtext), which no registry serves: how a text is
 * shown. The builder's minified calls whose real names are known are written under those
 * (g = scaleType, h = size, i = urlClick, d = done); b, c and f are switches whose meaning is not known, so
 * they are only kept, and e(textView, context) shows the text.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichTextConfig {

    public static class RichTextConfigBuild {
        private final String source;
        private boolean b;
        private boolean c;
        private boolean f;
        private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.center_inside;
        private int width = Integer.MAX_VALUE;
        private int height = Integer.MIN_VALUE;
        private OnUrlClickListener urlClickListener;
        private Callback callback;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichTextConfigBuild b(boolean b) {
            this.b = b;
            return this;
        }

        public RichTextConfigBuild c(boolean c) {
            this.c = c;
            return this;
        }

        public RichTextConfigBuild f(boolean f) {
            this.f = f;
            return this;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** The size of images (Integer.MAX_VALUE: the view's width; Integer.MIN_VALUE: their own). */
        public RichTextConfigBuild size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            urlClickListener = listener;
            return this;
        }

        public RichTextConfigBuild done(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void e(final TextView textView, Context context) {
            Spanned html = Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY);
            SpannableStringBuilder text = new SpannableStringBuilder(html);
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                text.setSpan(new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View widget) {
                        if (urlClickListener == null || !urlClickListener.urlClicked(getURL())) {
                            super.onClick(widget);
                        }
                    }
                }, start, end, flags);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (callback != null) {
                final Callback done = callback;
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        done.done(true);
                    }
                });
            }
        }
    }
}
