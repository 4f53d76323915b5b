/*
 * Fields are public and there is no parse method here, so whatever reads the reply fills them
 * directly.
 */
package com.galvovex.pgcm.bean;

import java.io.Serializable;

/**
 * 分享海报接口（sharePoster）的返回：海报图片地址和说明。
 */
public class PosterContentBean implements Serializable {

    public boolean success;
    public String posterUrl;
    public String title;
    public String content;
}
