package com.galvovex.pgcm.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.util.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web view client of an article's detail page (x5 WebView, e.g. BaseWebview). It holds the
 * article's data for the page's subclass (share picture, column, abstract, ids, title), keeps
 * http(s) pages in the web view, and hands other schemes (tel:, mailto:, market:, other apps)
 * to the system when an app can open them. Detail pages subclass it and handle their own links
 * after calling super.
 */
public class ArticleWebViewClient extends WebViewClient {

    public final String sharePicUrl;
    public final Column column;
    public final String newsAbstract;
    public final String newsId;
    public final String columnId;
    public final String newsTitle;
    protected final Context context;
    protected final Activity activity;

    public ArticleWebViewClient(String sharePicUrl, Column column, String newsAbstract, String newsId, String columnId,
                                String newsTitle, Context context, Activity activity) {
        this.sharePicUrl = StringUtils.safe(sharePicUrl);
        this.column = column;
        this.newsAbstract = StringUtils.safe(newsAbstract);
        this.newsId = StringUtils.safe(newsId);
        this.columnId = StringUtils.safe(columnId);
        this.newsTitle = StringUtils.safe(newsTitle);
        this.context = context != null ? context : activity;
        this.activity = activity;
    }

    /**
     * false (load in the web view) for http(s) and about:/javascript:/file: pages; other schemes
     * open in the app that handles them (true) when there is one.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("file:")) {
            return false;
        }
        return openExternal(url);
    }

    /** Opens url with the app that handles its scheme; false when none does. */
    protected boolean openExternal(String url) {
        Context ctx = activity != null ? activity : context;
        if (ctx == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(ctx.getPackageManager()) == null) {
                return false;
            }
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
