/*
 * Shows a reporter's profile from the BaoLiaoReporterBean passed as "currentReporterBean", with no
 * network request. readArguments keeps the bean only when it has that type. initViews then fills
 * the views from it, or closes the screen when it is absent.
 */
package com.galvovex.pgcm.socialHub;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.util.StringUtils;

/**
 * The profile (资料) of a reporter, "currentReporterBean": picture, name, introduction, followers and articles.
 */
public class ReporterDataDetailActivity extends BaseActivity {
    private BaoLiaoReporterBean reporter;

    @Override
    protected int getLayoutId() {
        return R.layout.reporter_data_detail_activity;
    }

    @Override
    protected String getTitleText() {
        return "记者资料";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // A missing extra, or one of another type, leaves reporter null.
        if (bundle.getSerializable("currentReporterBean") instanceof BaoLiaoReporterBean) {
            reporter = (BaoLiaoReporterBean) bundle.getSerializable("currentReporterBean");
        }
    }

    @Override
    protected void initViews() {
        ImageView avatar = findViewById(R.id.reporter_data_avatar);
        TextView name = findViewById(R.id.reporter_data_name);
        TextView des = findViewById(R.id.reporter_data_des);
        TextView fans = findViewById(R.id.reporter_data_fans);
        TextView articles = findViewById(R.id.reporter_data_articles);
        // Without a reporter there is nothing to show, so the screen closes, and returning keeps
        // the getters below from running on null.
        if (reporter == null) {
            finish();
            return;
        }
        name.setText(reporter.getReportName());
        // An empty introduction shows placeholder text instead of a blank line.
        des.setText(StringUtils.isEmpty(reporter.getDes()) ? "暂无简介" : reporter.getDes());
        // The counts are concatenated as the bean gives them, e.g. 120 followers show "粉丝 120".
        fans.setText("粉丝 " + reporter.getFans());
        articles.setText("稿件 " + reporter.getContributeNum());
        // The placeholder drawable shows while the picture loads.
        Glide.with(avatar).load(reporter.getPic()).placeholder(R.drawable.sub_normal_icon11).into(avatar);
    }
}
