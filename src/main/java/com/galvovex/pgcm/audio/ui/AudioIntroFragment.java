/*
 * Shows an HTML description as scrollable text with tappable links. The text comes from the
 * "description" argument when the view is created, or from setContent at any time. Content kept in
 * a field before the view exists is shown once onCreateView runs. When arguments are present, the
 * argument replaces it.
 */
package com.galvovex.pgcm.audio.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.util.DensityUtils;

/**
 * 音频专辑的“简介”页：专辑简介（参数 "description"，HTML）。
 */
public class AudioIntroFragment extends Fragment {

    private String content = "";
    private TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        contentView = new TextView(getContext());
        int padding = DensityUtils.dip2px(getContext(), 15);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextSize(16);
        // Without LinkMovementMethod, links in the HTML would show but not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (getArguments() != null) {
            setContent(getArguments().getString("description"));
        }
        scrollView.addView(contentView);
        showContent();
        return scrollView;
    }

    public void setContent(String html) {
        // Null is stored as an empty string, so fromHtml always gets text.
        content = html == null ? "" : html;
        showContent();
    }

    private void showContent() {
        // Before onCreateView the view is null, so only the field is updated.
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
