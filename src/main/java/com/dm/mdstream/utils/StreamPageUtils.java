/*
 * Builds a StreamFragment whose arguments hold the recommendation key, which the fragment reads
 * again on every load.
 */
package com.dm.mdstream.utils;

import android.os.Bundle;

import com.dm.mdstream.ui.StreamFragment;

/**
 * 创建流页面
 */
public class StreamPageUtils {

    /**
     * @param recKey 推荐位的 key
     */
    public static StreamFragment createStreamListFragment(String recKey) {
        StreamFragment fragment = new StreamFragment();
        Bundle args = new Bundle();
        args.putString(StreamFragment.ARG_REC_KEY, recKey);
        fragment.setArguments(args);
        return fragment;
    }
}
