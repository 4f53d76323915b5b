/*
 * Hook invoked with the current activity context and the content a page asks to share.
 */
package com.dm.mdstream.internal;

import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.ui.ActivityContext;

public interface ShareCallBack {
    void onShare(ActivityContext activityContext, ShareInfo shareInfo);
}
