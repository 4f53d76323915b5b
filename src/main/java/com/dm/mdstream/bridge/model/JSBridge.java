/*
 * Plain holder for web page settings: URL, title, session, pull-down refresh and share channel.
 */
package com.dm.mdstream.bridge.model;

public class JSBridge {
    public String url;
    public String title;
    public String sessionId;
    public boolean enablePullDownRefresh;
    public String pullDownRefreshMsg;
    public String shareChannel;
}
