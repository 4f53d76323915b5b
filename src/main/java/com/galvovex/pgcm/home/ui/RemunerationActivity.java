package com.galvovex.pgcm.home.ui;

import android.os.Bundle;

import com.galvovex.pgcm.newsdetail.LinkWebViewActivity;
import com.galvovex.pgcm.util.StringUtils;

/**
 * A web page of the user's own (稿酬 — the contributor's earnings, and the subscription-account application): the
 * link screen on "web_url", titled by "title" (默认 "我的稿酬").
 */
public class RemunerationActivity extends LinkWebViewActivity {

    @Override
    protected void readArguments(Bundle bundle) {
        if (StringUtils.isEmpty(bundle.getString("url"))) {
            bundle.putString("url", bundle.getString("web_url", ""));
        }
        if (StringUtils.isEmpty(bundle.getString("title"))) {
            bundle.putString("title", "我的稿酬");
        }
        super.readArguments(bundle);
    }
}
