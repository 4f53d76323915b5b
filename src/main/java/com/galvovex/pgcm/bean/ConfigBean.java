/*
 * Mirrors the configuration JSON as a tree of nested Serializable beans that Gson fills by
 * reflection. Each Java field name is also its JSON key at every level, so renaming a field
 * silently stops that key from being read; class names such as thirdParamBean play no part. Each
 * nested bean and most Strings are initialised in place, and Gson keeps those initialisers when a
 * class has a no-argument constructor, so JSON that lacks a key still yields a fully built tree.
 * No class here declares a serialVersionUID, so changing fields changes the computed one and older
 * serialized copies will not read back.
 */
package com.galvovex.pgcm.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app configuration (assets/config.json, then the server's): one bean per settings group.
 * Gson fills it; fields the JSON lacks keep the defaults written here.
 */
public class ConfigBean implements Serializable {

    /**
     * A group missing from the JSON keeps this instance, but a key present with a JSON null value
     * replaces it with null, so code reading a group cannot assume it is non-null after parsing.
     */
    public BannerSettingBean BannerSetting = new BannerSettingBean();
    public DetailsSettingBean DetailsSetting = new DetailsSettingBean();
    public EngineerSettingBean EngineerSetting = new EngineerSettingBean();
    public EpaperSettingBean EpaperSetting = new EpaperSettingBean();
    public FenceSettingBean FenceSetting = new FenceSettingBean();
    public LeakSettingBean LeakSetting = new LeakSettingBean();
    public ListFunctionSettingBean ListFunctionSetting = new ListFunctionSettingBean();
    public NewsListSettingBean NewsListSetting = new NewsListSettingBean();
    public OverallSettingBean OverallSetting = new OverallSettingBean();
    public ShareSettingBean ShareSetting = new ShareSettingBean();
    public TopNewSettingBean TopNewSetting = new TopNewSettingBean();
    public TopOldSettingBean TopOldSetting = new TopOldSettingBean();
    public UserCenterSettingBean UserCenterSetting = new UserCenterSettingBean();
    /**
     * The JSON key is thirdParam, the field name; the lowercase class name has no effect on
     * parsing.
     */
    public thirdParamBean thirdParam = new thirdParamBean();
    /**
     * Top-level strings default to "" rather than null when the JSON leaves them out.
     */
    public String postSid = "";
    public String app_name_en = "";
    public String appName = "";

    public static ConfigBean objectFromData(String str) {
        try {
            // Gson builds the object through its no-argument constructor and then overwrites only
            // the keys found in the JSON, so every default written in this class survives for
            // absent keys.
            return new Gson().fromJson(str, ConfigBean.class);
        } catch (Exception e) {
            // Any parse failure, such as malformed JSON, returns null instead of throwing, so
            // callers must check for null and can fall back to createConfigBean.
            return null;
        }
    }

    /** The configuration with every default (no config file could be read). */
    public static ConfigBean createConfigBean() {
        // Returns a fresh tree each call, with every nested bean built and every field at the
        // default written here.
        return new ConfigBean();
    }

    /**
     * All of its fields are primitives, so missing keys read as false or 0.
     */
    public static class BannerSettingBean implements Serializable {
        public boolean header_bottom_line_show;
        public int header_gallery;
        public int header_marin_size;
    }

    public static class DetailsSettingBean implements Serializable {
        /**
         * Built here, so DetailsSetting.DetailTopSetting is never null unless the JSON sets it to
         * null.
         */
        public DetailsSettingBean.DetailTopSettingBean DetailTopSetting = new DetailsSettingBean.DetailTopSettingBean();
        public boolean LivingDetailShowJoinCount;
        public int Subscribe_style;
        /**
         * baoliao_input_font_length is a String while baoliao_input_text_length is an int, so the
         * JSON types differ: Gson reads a quoted number such as "50" into the int field, but a
         * boolean field given the string "1" reads as false.
         */
        public String baoliao_activity_title = "";
        public String baoliao_input_font_length = "";
        public int baoliao_input_text_length;
        public boolean isOpenCommitDictation;
        public boolean isOpenCommitMinLimit;
        public boolean isOpenNotLoggedInCommitComment;
        public boolean isOpenPageScanQrCode;
        /**
         * Several flags here are Strings rather than booleans, so their JSON values are kept as
         * text; a JSON true arrives as "true".
         */
        public String isShowDiscussCount = "";
        public boolean isShowNewsPoster;
        public String isShowSpeechTSS = "";
        public boolean isUseNewOriginalVideDetails;
        public boolean news_details_every_add_count;
        public boolean news_details_hide_all_like_button;
        public boolean news_details_publish_dialog_goto_comment_list;
        public boolean news_details_show_publish_button;
        public boolean news_details_show_publish_dialog;
        public boolean news_details_show_share_count;
        /**
         * Defaults to 0 when absent, as do upload_video_max_minute and the other ints in this
         * group.
         */
        public int openCommitMinLimitSize;
        public String selectStyle = "";
        public boolean smallVideoAuto;
        public String special_top_img = "";
        public int sub_classify_font_size;
        public boolean topic_discuss_details_title_share_custom;
        public int upload_video_max_minute;
        public int videodetails_tag_splite;
        public static class DetailTopSettingBean implements Serializable {
            /**
             * Colour values are kept as raw strings and default to "", so a reader has to handle
             * an empty colour.
             */
            public String detailToolbarColor = "";
            public boolean detailToolbarTopping;
            public String imgColor = "";
            public boolean isChangeImageColor;
            public boolean isChangeLogoImageColor;
            public boolean isOpenToolbarColr;
            public boolean isShowImageView;
        }
    }

    public static class EngineerSettingBean implements Serializable {
        /**
         * Every String here defaults to "" and the boolean to false.
         */
        public boolean addWebviewRefererHeader;
        public String appVersion = "";
        public String app_source = "";
        public String app_token_version = "";
        public String version = "";
    }

    public static class EpaperSettingBean implements Serializable {
        /**
         * The colours stay text, default "", and are not checked when parsed.
         */
        public String digitalNaviSelectedFontColor = "";
        public String digitalNaviUnSelectedFontColor = "";
        public boolean epaper_details_hide_share_button;
        public boolean epaper_left_history_right_share;
        public int epaper_left_history_right_share_padding;
        public String epaper_news_indicator_bg = "";
        public int epaper_news_indicator_style;
        public int epaper_style;
        public String epaper_title_bg_color = "";
        public int epaper_title_bg_style;
        /**
         * Like the other String flags, it keeps whatever text the JSON gives, with "" as the
         * default.
         */
        public String isBottomEpaperVerticalLoad = "";
        public String isSearchPaper = "";
    }

    public static class FenceSettingBean implements Serializable {
        /**
         * Int settings such as MonitorReturnHomePageTime default to 0 when absent.
         */
        public int MonitorReturnHomePageTime;
        public boolean auto_select_index0_page;
        public boolean creation_new_style;
        public boolean detail_bottom_large_comment_count;
        public boolean fendou_video_custom_flag;
        public int font_size_normal_size;
        public boolean isOpeanMonitorReturnHome;
        public boolean isOpen3DFanzhuan;
        public boolean isOpenVideoStatistics;
        public boolean isScroll;
        /**
         * A nested group with its own default instance, filled from the jrnshSetting object inside
         * FenceSetting.
         */
        public FenceSettingBean.JrnshSettingBean jrnshSetting = new FenceSettingBean.JrnshSettingBean();
        public boolean openCrash;
        public boolean open_guangxiyun_maidian;
        public boolean open_remuneration;
        public boolean open_single_phone;
        public boolean open_xiaoetong_sdk;
        /**
         * Defaults to "", so these keys come only from the configuration JSON.
         */
        public String share_sdk_qq_id = "";
        public String share_sdk_qq_key = "";
        public String verify_base_user_sid = "";
        public String video_editor_start_str = "";
        public int video_icon_position;
        public static class JrnshSettingBean implements Serializable {
            public boolean open_jrnsh_config;
        }
    }

    public static class LeakSettingBean implements Serializable {
        /**
         * All four String and boolean defaults are empty or false here, so each of these settings
         * is off or blank unless the JSON provides it.
         */
        public String SignSHA1 = "";
        public boolean openDebuggableDetector;
        public boolean openPasswordKeywordRandom;
        public boolean openPhoneKeywordRandom;
        public boolean openPreventDetector;
        public boolean openSignCheck;
    }

    public static class ListFunctionSettingBean implements Serializable {
        /**
         * Mixes a String, booleans and an int; each keeps its own Java default when absent.
         */
        public String HomeLocationButtonName = "";
        public boolean isAutoCheckLocationColumn;
        public boolean isOpenIntentActivity;
        public boolean use_help;
        public int zhuantiTopCountType;
    }

    public static class NewsListSettingBean implements Serializable {
        /**
         * These display switches are Strings and keep the JSON text as given, while the
         * isShowVideoDetail ones are booleans.
         */
        public String isShowPublishTime = "";
        public String isShowPullSearchBar = "";
        public String isShowReadCount = "";
        public String isShowVideoAdv = "";
        public boolean isShowVideoDetailQQ;
        public boolean isShowVideoDetailSina;
        public boolean isShowVideoDetailWechat;
        public boolean isShowVideoDetailWechatmoments;
        public String isShowVideoPublishTime = "";
        public String isShowVideoReadCount = "";
        public boolean isUnifyPublishTimeFormat;
        /**
         * Ratios are kept as text and default to "".
         */
        public String leftImageShowNormalRatio = "";
        public int life_normal_img_margin;
        public int life_normal_item_width_height;
        public String listThreeArticalImageShowNormalRatio = "";
        public String newListImageIsLeft = "";
        public int news_list_style;
        public boolean small_video_list_show_author_compile;
        public String unifyPatternFormat = "";
    }

    public static class OverallSettingBean implements Serializable {
        /**
         * The five SDK groups use classes declared at the top level of ConfigBean rather than
         * inside OverallSettingBean, but are still read from keys nested under OverallSetting.
         */
        public ArSDKBean ArSDK = new ArSDKBean();
        public MaidianSDKBean MaidianSDK = new MaidianSDKBean();
        public ManaSDKBean ManaSDK = new ManaSDKBean();
        public OthersSDKBean OthersSDK = new OthersSDKBean();
        public XunfeiSDKBean XunfeiSDK = new XunfeiSDKBean();
        public String font_name = "";
        public String font_name_title = "";
        public int founder_upload_type;
        /**
         * One of the few String flags with a non-empty default: "1" applies when the key is
         * absent.
         */
        public String isAllTextBold = "1";
        public boolean isAuthorityDenied;
        public boolean isLocal;
        public boolean istest;
        public boolean open_location_permission;
        public String scoreMallUnit = "";
        public String sortRule = "";
        /**
         * Six-digit hex colour strings are the defaults for the normal and dark themes and apply
         * whenever the JSON leaves these keys out.
         */
        public String theme_color = "#1E88E5";
        public String theme_color_dark = "#121212";
    }

    public static class ShareSettingBean implements Serializable {
        /**
         * String and boolean defaults here are "" or false; share_abs_content_priority and
         * share_integral_scene default to 0.
         */
        public String epaper_share_channel = "";
        public String isShareImageOnlyAppIcon = "";
        public boolean isShareImageUseNewShareIcon;
        public boolean isShowWxMinProgram;
        public String link_share_content = "";
        public int share_abs_content_priority;
        public int share_integral_scene;
        public boolean webview_title_type;
    }

    public static class TopNewSettingBean implements Serializable {
        /**
         * A nested group with its own default instance, so TopNewSetting.TopNewSearchViewSetting
         * is built even when absent.
         */
        public TopNewSettingBean.TopNewSearchViewSettingBean TopNewSearchViewSetting = new TopNewSettingBean.TopNewSearchViewSettingBean();
        public String UserOrTab = "";
        public int bottom_icon_width_height;
        public int bottom_icon_width_height2;
        public int bottom_scale_size;
        public int bottom_user_center_style;
        public boolean follow_banner_change;
        public String logo_right_btn_type2_url = "";
        public String logo_toolbar_home_news_one_column_ishow = "";
        public int news_head_icon_style;
        public int news_tab_style;
        public int right_icon_padding;
        public int tl_indicator_style;
        /**
         * Toolbar and status colours are text and default to "".
         */
        public String toolbar_bottom_line_color = "";
        public String toolbar_home_news_bottom_line_color = "";
        public int toolbar_home_news_colomn_text_size;
        public String toolbar_icon_bg = "";
        public String toolbar_news_indicator_bg = "";
        public String toolbar_status_color = "";
        public boolean toolbar_status_color_switch;
        public String top_reg_img_bg_color = "";
        public int top_style_type;
        /**
         * search_lr and top_search_radius_size default to 0, and the other search-bar values to
         * "".
         */
        public static class TopNewSearchViewSettingBean implements Serializable {
            public int search_lr;
            public String top_search_bg_color = "";
            public String top_search_hint = "";
            public String top_search_hint_color = "";
            public int top_search_radius_size;
        }
    }

    public static class TopOldSettingBean implements Serializable {
        /**
         * Built here, like the other nested groups, so it is present with its defaults when the
         * JSON omits it.
         */
        public TopOldSettingBean.TopOldSettingListBean TopOldSettingList = new TopOldSettingBean.TopOldSettingListBean();
        public boolean isShowLogoThemeColor;
        public boolean logo_left_search;
        public boolean logo_right_btn;
        public String logo_right_btn_color = "";
        public int logo_right_btn_type;
        public int logo_right_icon_switch_to_function;
        public int search_to_scan_state;
        public boolean tab_search_left;
        public String toolbar_bg = "";
        public String toolbar_font_bg = "";
        public String toolbar_news_bg = "";
        public String toolbar_news_bg2 = "";
        public String toolbar_news_nomal_font_bg1 = "";
        public String toolbar_news_nomal_font_bg2 = "";
        public String toolbar_news_selected_font_bg1 = "";
        public String toolbar_news_selected_font_bg2 = "";
        public String toolsbar_header_theme_color = "";
        /**
         * These three switches are Strings that default to "".
         */
        public static class TopOldSettingListBean implements Serializable {
            public String home_nomal_toolbar_search = "";
            public String isShowSearchIcon = "";
            public String isShowToolsBarHeader = "";
        }
    }

    public static class UserCenterSettingBean implements Serializable {
        /**
         * Its four nested groups each have a default instance, and the booleans default to false.
         */
        public UserCenterSettingBean.UserLeftSettingBean UserLeftSetting = new UserCenterSettingBean.UserLeftSettingBean();
        public boolean close_my_integral;
        public String custom_jifen_link_url = "";
        public UserCenterSettingBean.HomeUserTopTabBean home_user_top_tab = new UserCenterSettingBean.HomeUserTopTabBean();
        public UserCenterSettingBean.HorizontalTabBean horizontal_tab = new UserCenterSettingBean.HorizontalTabBean();
        public boolean isMustBingPhone;
        public boolean isShowFacebook;
        public boolean isShowQQLogin;
        public boolean isShowWeiBoLogin;
        public boolean isShowWeiXinLogin;
        public boolean is_need_login_into_app;
        public UserCenterSettingBean.MyInteractionNamesBean my_interaction_names = new UserCenterSettingBean.MyInteractionNamesBean();
        public static class UserLeftSettingBean implements Serializable {
            // the titles of the 我的活动 hub's entries (my_interaction_names): a tapped entry is routed by them
            public String interaction_my_activity = "我的活动";
            public String interaction_my_ask = "我的提问";
            public String interaction_my_ask_plus = "我的问吧";
            public String interaction_my_collect = "我的收藏";
            public String interaction_my_download = "我的下载";
            public String interaction_my_duihuanquan = "我的兑换券";
            public String interaction_my_msg = "我的消息";
            public String interaction_my_pay = "我的赞赏";
            public String interaction_my_soical = "我的圈子";
            public String interaction_my_tipoffs_detail = "我的爆料";
            public String interaction_my_topic_plus = "我的话题";
            public String interaction_my_topic_plus_detail = "我的问政";
            public String interactionmy_my_comment = "我的评论";
            /**
             * The navigation_left_ defaults match the titles in home_left_name wherever both
             * exist; for example, navigation_left_search and home_left_search share the same
             * title.
             */
            public String navigation_left_about = "关于我们";
            public String navigation_left_active = "我的活动";
            public String navigation_left_baoliao = "我要爆料";
            public String navigation_left_block = "黑名单";
            public String navigation_left_collect = "我的收藏";
            public String navigation_left_comment = "我的评论";
            public String navigation_left_jifen = "积分商城";
            public String navigation_left_jubao = "举报";
            public String navigation_left_pager = "数字报";
            public String navigation_left_qrc_scan = "扫一扫";
            public String navigation_left_search = "搜索";
            public String navigation_left_setting = "设置";
            public String navigation_left_wodejifen = "赚积分";
            public String navigation_left_yaoqing = "邀请码";
            public String navigation_left_zhanneixin = "站内信";
            public String youZanLeftName = "有赞商城";
            /**
             * Built with the fourteen default entries below unless the JSON supplies its own
             * home_left_name object.
             */
            public UserLeftSettingBean.HomeLeftNameBean home_left_name = new UserLeftSettingBean.HomeLeftNameBean();
            // the left menu's entries, each "title,icon key,show (1 or 2),order"; null ones are not shown
            public static class HomeLeftNameBean implements Serializable {
                /**
                 * The default order values run 1 to 14, each used once, from home_left_zhanneixin
                 * down to home_left_yaoqing. Each entry is one string, so a configured value
                 * replaces all four parts together.
                 */
                public String home_left_zhanneixin = "站内信,zhanneixin,1,1";
                public String home_left_jifenshangcheng = "积分商城,jifen,1,2";
                public String home_left_youzanshangcheng = "有赞商城,youzan,1,3";
                public String home_left_active = "我的活动,active,1,4";
                public String home_left_zhuanjifen = "赚积分,zhuanjifen,1,5";
                public String home_left_comment = "我的评论,comment,1,6";
                public String home_left_collect = "我的收藏,collect,1,7";
                public String home_left_search = "搜索,search,1,8";
                public String home_left_paper = "数字报,pager,1,9";
                public String home_left_baoliao = "我要爆料,baoliao,1,10";
                public String home_left_setting = "设置,setting,1,11";
                public String home_left_qrscan = "扫一扫,qrc_scan,1,12";
                public String home_left_about = "关于我们,about,1,13";
                public String home_left_yaoqing = "邀请码,yaoqing,1,14";
                /**
                 * These three have no default and stay null unless the JSON sets them.
                 */
                public String home_left_jubao;
                public String home_left_block;
                public String home_left_wodequnzu;
            }
        }
        // the user centre's top grid, entries "title,icon key,show,order"; creation null = none
        public static class HomeUserTopTabBean implements Serializable {
            /**
             * The twelve defaults carry order values 1 to 12, each used once, in declaration
             * order.
             */
            public String msg = "消息,msg,1,1";
            public String collect = "收藏,collect,1,2";
            public String comment = "评论,comment,1,3";
            public String tougao = "投稿,tougao,1,4";
            public String push = "推送,push,1,5";
            public String activites = "活动,activites,1,6";
            public String huati = "话题,huati,1,7";
            public String wenda = "问答,wenda,1,8";
            public String wenzheng = "问政,wenzheng,1,9";
            public String download = "下载,download,1,10";
            public String social = "圈子,social,1,11";
            public String creation = "创作中心,creation,1,12";
        }
        // the horizontal strip's tabs (null or order < 0 = not shown)
        public static class HorizontalTabBean implements Serializable {
            /**
             * No default instances here: a tab stays null unless the JSON has an object for it.
             */
            public UserCenterSettingBean.HorizontalTabItemBean jifen;
            public UserCenterSettingBean.HorizontalTabItemBean duihuanquan;
            public UserCenterSettingBean.HorizontalTabItemBean custom1;
        }
        public static class HorizontalTabItemBean implements Serializable {
            /**
             * A tab object without an order key gets 0, which is not below 0.
             */
            public int order;
            public String name = "";
            public String icon = "";
            public String function = "";
            /**
             * An int with no JSON default, so it stays 0 unless the JSON sets it.
             */
            public int drawableIcon;
        }
        // the 我的活动 hub's entries, each "title,icon key,show (1 = shown),order"; the title is the UserLeftSetting interaction_ one
        public static class MyInteractionNamesBean implements Serializable {
            /**
             * Display order comes from the fourth part, not from the order of declaration: the
             * thirteen defaults use orders 1 to 13 once each. Each default title matches the
             * matching interaction_ default in UserLeftSettingBean, for example icon_my_download
             * and interaction_my_download.
             */
            public String icon_my_download = "我的下载,my_download,1,12";
            public String icon_my_msg = "我的消息,my_msg,1,11";
            public String icon_my_political = "我的问政,my_political,1,9";
            public String icon_my_social = "我的圈子,social,1,13";
            public String icon_my_tipoff = "我的爆料,my_tipoff,1,10";
            public String my_activity = "我的活动,my_activity,1,1";
            public String my_ask = "我的提问,my_ask,1,4";
            public String my_ask_plus = "我的问吧,ask_plus,1,6";
            public String my_collect = "我的收藏,collect,1,2";
            public String my_comment = "我的评论,comment,1,3";
            public String my_duihuanquan = "我的兑换券,duihuanquan,1,5";
            public String my_pay = "我的赞赏,my_pay,1,8";
            public String my_topic_plus = "我的话题,topic_plus,1,7";
        }
    }

    public static class thirdParamBean implements Serializable {
        /**
         * Each platform group is built here, so thirdParam.qq, wechat and weibo all exist by
         * default.
         */
        public QQBean qq = new QQBean();
        public wechatBean wechat = new wechatBean();
        public weiboBean weibo = new weiboBean();
    }

    public static class ArSDKBean implements Serializable {
        /**
         * Keys default to "" and use_ar to false.
         */
        public String dumixar_api_key = "";
        public String dumixar_app_id = "";
        public String dumixar_secret_key = "";
        public boolean use_ar;
    }

    public static class MaidianSDKBean implements Serializable {
        /**
         * Defaults are "" for Strings and false for switches.
         */
        public String fc_areaId = "";
        public boolean fc_tracker_sdk_init_switch;
        public boolean getui_gs_point;
        public boolean isOpenForce;
        public String news_analytics_organization_id = "";
        public String news_analytics_organization_logServer = "";
        public boolean news_analytics_upload_immediately;
        public boolean use_news_analytics;
    }

    public static class ManaSDKBean implements Serializable {
        /**
         * mana_init_switch_flag defaults to false, and both keys to "".
         */
        public String mana_appkey = "";
        public boolean mana_init_switch_flag;
        public String mana_recommend_key = "";
    }

    public static class OthersSDKBean implements Serializable {
        /**
         * youzan_sdk_init_switch defaults to false and youzanClientId to "".
         */
        public String youzanClientId = "";
        public boolean youzan_sdk_init_switch;
    }

    public static class XunfeiSDKBean implements Serializable {
        /**
         * isShowSpeechTSS also appears in DetailsSettingBean; the two are separate keys in
         * separate objects and are read independently.
         */
        public String isShowSpeechTSS = "";
        public String xunfeiAppID = "";
    }

    public static class QQBean implements Serializable {
        /**
         * Both default to "", so they come only from the configuration JSON.
         */
        public String appId = "";
        public String appKey = "";
    }

    public static class wechatBean implements Serializable {
        /**
         * All five strings default to "".
         */
        public String appId = "";
        public String appSecret = "";
        public String callbackUri = "";
        public String wxAppSecret = "";
        public String wxAppTemplateId = "";
    }

    public static class weiboBean implements Serializable {
        /**
         * All three strings default to "" when the weibo object or its keys are absent.
         */
        public String appKey = "";
        public String appSecret = "";
        public String callbackUri = "";
    }
}

