/*
 * Base fragment that inflates a subclass-supplied layout, finds the YouzanBrowser by a
 * subclass-supplied id, and passes pause and resume on to it. getBrowser exposes the browser only
 * between onCreateView and onDestroyView. The instance itself lives until onDestroy releases it.
 */
package com.galvovex.pgcm.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.galvovex.pgcm.base.BaseFragment2;
import com.youzan.androidsdkx5.YouzanBrowser;

public abstract class YouzanBrowserFragment extends BaseFragment2 {
    private boolean browserAttached;
    private YouzanBrowser browser;

    /**
     * 获取youzan 浏览器
     * @return youzan浏览器
     */
    public YouzanBrowser getBrowser() {
        // Returns null after onDestroyView even though the field still holds the browser.
        return browserAttached ? browser : null;
    }


    /**
     * 获取布局Id
     * @return id
     */
    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * 获取浏览器ID
     * @return id
     */
    protected abstract @IdRes
    int getBrowserViewId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view gets a new browser, so any earlier instance is destroyed first.
        if (null != browser) {
            browser.destroy();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        browser = (YouzanBrowser) view.findViewById(getBrowserViewId());
        browserAttached = true;
        return view;
    }

    @Override
    public void onDestroy() {
        releaseWebView(null, browser);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        browserAttached = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        browser.onPause();


    }

    @Override
    public void onResume() {
        browser.onResume();
        // The browser and its timers are resumed before the base fragment's onResume runs.
        browser.resumeTimers();

        super.onResume();
    }
}
