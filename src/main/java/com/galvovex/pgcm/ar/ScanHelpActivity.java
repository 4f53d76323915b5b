/*
 * Shows the scan help text inside the shared service layout, with the title taken from a string
 * resource.
 */
package com.galvovex.pgcm.ar;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.util.DensityUtils;

/**
 * The help of the scan page: how to scan a QR code or an AR picture.
 */
public class ScanHelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan_help_title);
    }

    @Override
    protected void initViews() {
        TextView help = new TextView(this);
        // 16 dp converted to pixels for the current screen density, applied on all four sides.
        int padding = DensityUtils.dip2px(this, 16f);
        help.setPadding(padding, padding, padding, padding);
        help.setText(R.string.scan_help_content);
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(help);
    }
}
