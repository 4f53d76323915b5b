/*
 * Holds app-wide configuration and theme values as public fields, most of them strings, on a
 * ReaderApplication subclass; nothing in this class assigns them.
 */
package com.galvovex.pgcm;

import com.galvovex.pgcm.welcome.beans.ConfigResponse;

import java.util.ArrayList;

public class ThemeData extends ReaderApplication {

    public String ipSwitch;
    public String placeVoice;
    public String placeVideo;
    public String closeDiscuss;
    public String rememberAppShareLocation;

    public String themeTopLogo;
    public String themTopBg;

    public String themeColor = "";//主题色

    public String placeholderImg;
    public String darkSwitch;
    public String isHideContributePraiseCount;
    public String isHideContributeReadCount;
    public String isHideContributeDisucssCount;
    /**
     * Host lists start null and stay null until something assigns them.
     */
    public ArrayList<String> fxElecBookHostMatch;
    public ArrayList<String> jifenMaileHostMatch;
    public String jifenMallType;//判断跳到积分商城还是借鉴运营平台

    public int interestLabelCheck;
    public String elderMode;
    public String shareTitleConfigBefore;
    public String shareTitleConfigAfter;

    public String shareConfigAbstract;// 分享摘要
    public String shareConfigThumbnail;
    //首页改版标识
    public String newHomeFlag;

    public ConfigResponse configResponse;

    public int themeGray;//0:普通;1 : 灰度主题

    /**
     * Starts true, like the empty themeColor above, while enableShareContentConfig starts false;
     * every other field starts null, 0 or false.
     */
    public boolean isWiFi = true;
    public boolean enableShareContentConfig = false;
    //是否屏蔽阅读数
    public boolean isHideAllReadCount;
    public boolean isHideAllPublishDate;
    //是否屏蔽来源
    public boolean isHideArticleSource;

}
