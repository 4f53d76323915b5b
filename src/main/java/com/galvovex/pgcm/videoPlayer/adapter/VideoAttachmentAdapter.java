/*
 * Lists an article's attachment entries as text rows built in code. A tap opens the entry's url
 * with an ACTION_VIEW intent, unless downloads are forbidden or the entry has no url.
 */
package com.galvovex.pgcm.videoPlayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 稿件附件列表：文件名和大小，点击用系统打开（禁止下载时只列出）。
 */
public class VideoAttachmentAdapter extends BaseAdapter {

    private final Context context;
    private final List<NewsDetailResponse.WidgetsBean.ArrayBean> list;
    private final boolean forbidDownload;

    public VideoAttachmentAdapter(Context context, List<NewsDetailResponse.WidgetsBean.ArrayBean> list, boolean forbidDownload) {
        this.context = context;
        this.list = list;
        this.forbidDownload = forbidDownload;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView has its padding and colour applied again, so it matches a newly
        // created row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.DKGRAY);
        final NewsDetailResponse.WidgetsBean.ArrayBean file = list.get(position);
        // Example: title "a.pdf" with size "1.2MB" shows "a.pdf  1.2MB", separated by two spaces;
        // with a null size, only the title shows.
        textView.setText(file.size == null ? file.title : file.title + "  " + file.size);
        // For rows that cannot open, the listener is set to null, which also clears a listener
        // left over from the row's earlier use. The cast gives the lambda a target type inside the
        // conditional.
        textView.setOnClickListener(forbidDownload || file.url == null ? null
                : (View.OnClickListener) v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(file.url))));
        return textView;
    }
}
