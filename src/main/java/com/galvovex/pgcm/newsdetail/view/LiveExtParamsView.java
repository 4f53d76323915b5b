/*
 * Callback that receives a live stream's parsed extra parameters as one bean.
 */
package com.galvovex.pgcm.newsdetail.view;

import com.galvovex.pgcm.newsdetail.model.LiveExtParamsBean;

/**
 * 直播扩展参数（线路、播放地址、状态）的回调。
 */
public interface LiveExtParamsView {

    void getLiveExtParamsData(LiveExtParamsBean liveExtParamsBean);
}
