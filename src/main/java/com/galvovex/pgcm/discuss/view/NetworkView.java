package com.galvovex.pgcm.discuss.view;

import com.galvovex.pgcm.util.NetworkUtils;

/**
 * Told when the connection comes back or goes away while the screen is open.
 */
public interface NetworkView {
    void onNetConnected(NetworkUtils.NetType type);

    void onNetDisConnect();
}
