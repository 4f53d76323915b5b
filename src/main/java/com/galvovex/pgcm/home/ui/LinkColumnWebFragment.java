package com.galvovex.pgcm.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.youzan.androidsdkx5.YouzanBrowser;

/**
 * A "外链" column whose keyword sets isYouZan: the column's link (a Youzan shop page) in the
 * Youzan browser, as YouZanBasicActivity shows the shop. The home's bars passed in are not moved
 * by this page.
 */
public class LinkColumnWebFragment extends YouzanBrowserFragment {
    public YouzanBrowser youzanBrowser;
    private String url;

    public LinkColumnWebFragment() {
    }

    public LinkColumnWebFragment(Toolbar toolbar, LinearLayout topLayout, View headerView, LinearLayout bottomLayout, View statusView, int index, View bottomView) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    protected int getBrowserViewId() {
        return R.id.view;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        url = arguments.getString("url");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        youzanBrowser = getBrowser();
        if (youzanBrowser != null && !StringUtils.isEmpty(url)) {
            youzanBrowser.loadUrl(url, WebViewUtils.getRefererHeaders(youzanBrowser.getUrl()));
        }
    }
}
