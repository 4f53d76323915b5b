/*
 * Stand-in for Aliyun number authentication's AuthUIControlClickListener (com.mobile.auth.gatewayauth),
 * the one-key phone login SDK that no registry serves: taps on the SDK's own login page.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
