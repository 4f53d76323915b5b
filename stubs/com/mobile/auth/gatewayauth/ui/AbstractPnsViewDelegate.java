/*
 * Stand-in for Aliyun number authentication's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui),
 * the one-key phone login SDK that no registry serves: the app's hook on its custom part of the login page.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
