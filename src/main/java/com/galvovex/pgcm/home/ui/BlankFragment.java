package com.galvovex.pgcm.home.ui;

import android.widget.LinearLayout;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;

import butterknife.BindView;

/**
 * The "人民日报推荐" column while the stream SDK is off or not agreed to: an empty page with a
 * notice.
 */
public class BlankFragment extends BaseFragment2 {
    @BindView(R.id.labelHome)
    LinearLayout layout_error;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
