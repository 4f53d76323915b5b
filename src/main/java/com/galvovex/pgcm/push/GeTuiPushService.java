/*
 * Extends the SDK's PushService unchanged, giving the app its own service class.
 */
package com.galvovex.pgcm.push;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
    public GeTuiPushService() {

    }
}
