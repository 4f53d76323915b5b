/*
 * Gson model of the site configuration answer, read in one pass by objectFromData and then queried
 * through public fields or getters. Nested beans hold the theme with its share settings, the list
 * of start adverts and the Valvoza section. Most on/off settings arrive as Strings, not booleans,
 * so readers compare text, as SplashPresenterImpl does with closeApp; only a few theme flags are
 * real booleans.
 */
package com.galvovex.pgcm.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The site configuration from the server (getConfigDy): theme, start ads, user centre tab, shop
 * and mall addresses, privacy text and the "close app" notice.
 */
public class ConfigResponse implements Serializable {

    /**
     * Raw status code kept as text; nothing in this class checks it.
     */
    public String code;
    /**
     * Created up front, so it stays non-null when the JSON has no theme key; the other nested
     * objects and lists are null in that case.
     */
    public ThemeBean theme = new ThemeBean();
    public List<AdvEntity> adv;
    public String configUrl;
    public String ucUrl;
    public String mallUrl;
    public String duibaMallUrl;
    public String youZanMallUrl;
    public String jifenMallType;
    /**
     * Lists of host patterns; null when absent, so check before iterating.
     */
    public ArrayList<String> jifenMaileHostMatch;
    public ArrayList<String> fxElecBookHostMatch;
    public String shequHomeUrl;
    public String officialIcon;
    public String pnvsStatus;
    public String pnvsAndroidEncrypt;
    public String founderBDAppID;
    public String founderBDUrl;
    public String founderNewBDStatus;
    public String founderNewBDUrl;
    public String ucTabIcon;
    public String ucTabUncheckIcon;
    public String ucTabPosition;
    public String ucTabString;
    public String ucTabisShow;
    public String ucTabOut;
    /**
     * A missing key leaves these int settings at 0.
     */
    public int userSubscribeEnable;
    public String userSubscribeApplyUrl;
    public int userContribute;
    public String privateTitle;
    public String privateText;
    public String privateUpdateVersion;
    /**
     * Compared as text: SplashPresenterImpl treats "1", letter case ignored, as the order to show
     * the close-app screen instead of the adverts.
     */
    public String closeApp;
    public String closeAppTitle;
    public String closeAppContent;
    public Valvoza valvoza;

    /**
     * Any Gson exception is caught and null is returned, so callers must null-check before reading
     * fields.
     */
    public static ConfigResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null, not an empty list, when the answer has no adv key.
     */
    public List<AdvEntity> getAdv() {
        return adv;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUcUrl() {
        return ucUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public String getOfficialIcon() {
        return officialIcon;
    }

    public String getPnvsStatus() {
        return pnvsStatus;
    }

    public String getPnvsAndroidEncrypt() {
        return pnvsAndroidEncrypt;
    }

    public String getFounderBDAppID() {
        return founderBDAppID;
    }

    public String getFounderBDUrl() {
        return founderBDUrl;
    }

    public String getUcTabIcon() {
        return ucTabIcon;
    }

    public String getUcTabPosition() {
        return ucTabPosition;
    }

    public String getUcTabString() {
        return ucTabString;
    }

    public String getUcTabisShow() {
        return ucTabisShow;
    }

    public int getUserSubscribeEnable() {
        return userSubscribeEnable;
    }

    public String getUserSubscribeApplyUrl() {
        return userSubscribeApplyUrl;
    }

    public Valvoza getValvoza() {
        return valvoza;
    }

    /**
     * Display switches for the whole app; String-typed flags keep the server's text as is, while
     * isHideAllReadCount, isHideAllPublishDate and isHideArticleSource are parsed as booleans and
     * default to false when absent.
     */
    public static class ThemeBean implements Serializable {
        public String themeColor;
        public String darkThemeColor;
        public int themeGray;
        public String themTopBg;
        public String themeTopLogo;
        public String newHomeFlag;
        public String placeholderImg;
        public String placeVoice;
        public String placeVideo;
        public String elderMode;
        public String ipSwitch;
        public int interestLabelCheck;
        public String darkSwitch;
        public String closeDiscuss;
        public String discussShowType;
        public String rememberAppShareLocation;
        public boolean isHideAllReadCount;
        public boolean isHideAllPublishDate;
        public boolean isHideArticleSource;
        public String isHideContributeReadCount;
        public String isHideContributePraiseCount;
        public String isHideContributeDisucssCount;
        /**
         * Null when the theme has no appShare key.
         */
        public appShareBean appShare;
    }

    /** How shared titles and summaries are built. */
    public static class appShareBean implements Serializable {
        /**
         * Switch and text pieces kept as server strings; this class applies none of them.
         */
        public String appShareSwitch;
        public String titlePrefix;
        public String titleSuffix;
        public String showAbstractType;
        public String summary;
        public String thumbnail;
    }

    /** A start (splash) advert. */
    public static class AdvEntity implements Serializable {
        /**
         * Ids, types and counts default to 0 when their keys are missing.
         */
        public int advID;
        public int type;
        public String title;
        public String imgUrl;
        /**
         * Extra picture addresses under their own keys, kept beside imgUrl; this class does not
         * choose between them.
         */
        public String imgUrl189;
        public String imgUrl199;
        public String imgUrl209;
        public String videoUrl;
        public String contentUrl;
        public String sharePic;
        public int adLinkType;
        public int articleType;
        public int articleID;
        public int articleLinkID;
        /**
         * Start and end times stay raw strings; no parsing is done here.
         */
        public String startTime;
        public String endTime;
        public int pageTime;
        /**
         * Kept as an int; the isReplayVideoState getter returns that int, not a boolean.
         */
        public int replayVideoState;

        public int getAdvID() {
            return advID;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrl189() {
            return imgUrl189;
        }

        public String getImgUrl199() {
            return imgUrl199;
        }

        public String getImgUrl209() {
            return imgUrl209;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getSharePic() {
            return sharePic;
        }

        public int getAdLinkType() {
            return adLinkType;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getArticleID() {
            return articleID;
        }

        public int getArticleLinkID() {
            return articleLinkID;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getPageTime() {
            return pageTime;
        }

        public int isReplayVideoState() {
            return replayVideoState;
        }
    }

    /** The shop web core (ValvoZaTong) of the site. */
    public static class Valvoza implements Serializable {
        /**
         * Snake-case names match the JSON keys directly, since no serialised-name mapping is
         * declared.
         */
        public String app_id;
        public String sdk_app_id;
        public String app_home_url;

        /**
         * Fields are null when their key is absent from the valvoza object.
         */
        public String getApp_id() {
            return app_id;
        }

        public String getSdk_app_id() {
            return sdk_app_id;
        }

        public String getApp_home_url() {
            return app_home_url;
        }
    }
}
