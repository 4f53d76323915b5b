/*
 * Plain holder for share content: title, text, image URL, page URL and channel.
 */
package com.dm.mdstream.bridge.model;

public class ShareInfo {
    public String shareTitle;
    public String shareContent;
    public String shareImageUrl;
    public String shareWebUrl;
    public String sChannel;
}
