package com.dm.mdstream.ui;

/**
 * 流 SDK 的页面（详情页等）：分享时交给 ShareCallBack，标明分享从哪个页面发起
 */
public interface ActivityContext {
}
