/*
 * Base for the e-paper fragments. It stores the root view that subclasses set, reads the icon
 * colour from appConfig on attach, and shows or hides the no_network_layout mask. Both toggles do
 * nothing when rootView is null or has no such child.
 */
package com.galvovex.pgcm.digital;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;

/**
 * 读报页面的基类：记下页面的根视图和图标颜色，显示/隐藏无网络（加载失败）的遮罩 no_network_layout。
 */
public class BaseFragment extends BaseFragment2 {

    public View rootView;
    public int iconColor;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read in onAttach, which comes before view creation, so the colour is ready when
        // subclasses build their views.
        iconColor = appConfig.iconColor;
    }

    protected void showError() {
        View mask = rootView == null ? null : rootView.findViewById(R.id.no_network_layout);
        if (mask != null) {
            mask.setVisibility(View.VISIBLE);
        }
    }

    protected void hideError() {
        View mask = rootView == null ? null : rootView.findViewById(R.id.no_network_layout);
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
    }
}
