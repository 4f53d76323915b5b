/*
 * One stream entry; StreamFragment lists its title and opens its url on click.
 */
package com.dm.mdstream.internal.models;

/**
 * 流中的一篇文章；interruptId 为 "0" 表示非干预内容
 */
public class Article {
    public String trueId;
    public String topId;
    public String interruptId;
    public String title;
    public String url;
}
