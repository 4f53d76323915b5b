/*
 * Fetches one notice of a circle by the "noticeID" extra and shows its title, time and HTML text.
 * readArguments stores the id and initViews finds the three text views. initData then builds the
 * GET URL from the common params' sid and uid plus the id, and fills the views when the answer
 * parses. A failed request, or a body that is not a notice, leaves the views as the layout has
 * them.
 */
package com.galvovex.pgcm.socialHub;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.SocialDetailBean;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * One notice (公告) of a circle, "noticeID" (socialCircle/getSocialCircleNoticeInfo): title, time and text.
 */
public class SocialNoticeDetailActivity extends BaseActivity {
    /**
     * Defaults to empty so the URL can still be built when the extra is missing.
     */
    private String noticeId = "";
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.social_notice_detail_activity;
    }

    @Override
    protected String getTitleText() {
        return "公告";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        noticeId = bundle.getString("noticeID", "");
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.notice_detail_title);
        timeView = findViewById(R.id.notice_detail_time);
        contentView = findViewById(R.id.notice_detail_content);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // sid and uid come from one common params map, taken once per load.
        ColumnApi.getInstance().requestGet(ApiUrls.getSocialCircleNoticeInfoUrl(params.get("sid"), noticeId, params.get("uid")),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        SocialDetailBean.Notice notice = null;
                        // A parse exception is swallowed, so notice stays null and the early
                        // return below covers it.
                        try {
                            notice = new Gson().fromJson(result, SocialDetailBean.Notice.class);
                        } catch (Exception ignored) {
                        }
                        // Skips filling the views once the screen is closing, since the answer can
                        // arrive after the user has left.
                        if (notice == null || isFinishing()) {
                            return;
                        }
                        titleView.setText(notice.title);
                        timeView.setText(notice.createTime);
                        // Html.fromHtml turns the notice markup into styled text; empty or missing
                        // content is shown as blank instead of being parsed.
                        contentView.setText(StringUtils.isEmpty(notice.content) ? "" : Html.fromHtml(notice.content));
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }
}
