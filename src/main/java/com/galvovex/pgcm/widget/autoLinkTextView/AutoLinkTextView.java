/*
 * A TextView that makes web addresses, phone numbers and email addresses in its text into tappable
 * links.
 */
package com.galvovex.pgcm.widget.autoLinkTextView;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 把文字里的网址、电话、邮箱变成可点的链接的 TextView（直播帖子内容）。
 */
public class AutoLinkTextView extends AppCompatTextView {

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask applies to text set after this call and replaces any autoLink value from XML
        // attributes.
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
    }
}
