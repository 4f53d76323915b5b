/*
 * Stand-in for the Aliyun player SDK's UrlSource (com.aliyun.player.source), which no registry serves:
 * the address and title of what to play.
 */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
