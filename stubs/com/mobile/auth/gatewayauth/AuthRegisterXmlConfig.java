/*
 * Stand-in for Aliyun number authentication's AuthRegisterXmlConfig (com.mobile.auth.gatewayauth),
 * the one-key phone login SDK that no registry serves: a custom layout for the SDK's login
 * page, which the stand-in never shows.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    public static class Builder {

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
