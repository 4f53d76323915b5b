/*
 * Defines plain value carriers: the outer class holds an int code and a String text, and each
 * nested static class bundles the fields of one kind of notification. Every class here only stores
 * what its constructor is given into public, non-final fields, so a sender builds one instance and
 * a receiver reads the fields directly. No class holds static or shared state, and no call order
 * is required. Constructors do no validation, so null strings, null objects and any int values
 * pass through unchanged. Bitmap, Intent, List and bean arguments are kept by reference, so later
 * changes to them are seen by every holder of the same event.
 */
package com.galvovex.pgcm.common;

import android.content.Intent;
import android.graphics.Bitmap;

import com.galvovex.pgcm.bean.AdvBean;
import com.galvovex.pgcm.bean.PosterContentBean;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.videoPlayer.bean.VideoDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus messages of the app. An EventMessages itself is a plain coded message (code, content);
 * the nested classes are the typed events.
 */
public class EventMessages {

    /**
     * Both fields are public and mutable; nothing limits code to a range, so its meaning is
     * whatever sender and receiver agree on.
     */
    public int code;
    public String content;

    /**
     * Stores both arguments as given; a null content stays null, so receivers reading content must
     * handle that case.
     */
    public EventMessages(int code, String content) {
        this.code = code;
        this.content = content;
    }

    // ------------------------------------------------------------------ login and account

    /** A user logged in (account), or a login finished (success). */
    public static class LoginEvent {
        /**
         * Both fields can be reassigned after construction, so the link the first constructor sets
         * between them holds only until some code changes a field.
         */
        public Account account;
        public boolean success;

        /**
         * Derives success from account: a non-null Account gives success true and null gives
         * false, so new LoginEvent(null) reports a failed login with no account.
         */
        public LoginEvent(Account account) {
            this.account = account;
            this.success = account != null;
        }

        /**
         * Leaves account at its default null, so receivers of an event built this way must not
         * rely on account even when success is true.
         */
        public LoginEvent(boolean success) {
            this.success = success;
        }
    }

    public static class LogoutEvent {
        /**
         * message is stored as passed; nothing checks it for null.
         */
        public String message;

        public LogoutEvent(String message) {
            this.message = message;
        }
    }

    public static class LoginCompleteEvent {
        /**
         * Carries only the outcome; unlike LoginEvent there is no Account field, so a receiver
         * needing the user cannot get it from this event.
         */
        public boolean success;

        public LoginCompleteEvent(boolean success) {
            this.success = success;
        }
    }

    /** The login state changed; message tells whether the pages must reload. */
    public static class LoginRefreshEvent {
        /**
         * message is a boolean rather than text, so senders pass true or false here, never a
         * string.
         */
        public boolean message;

        public LoginRefreshEvent(boolean message) {
            this.message = message;
        }
    }

    public static class LoginStatusMsg {
        /**
         * Holds only the login state; no account or reason is attached.
         */
        public boolean loggedIn;

        public LoginStatusMsg(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }

    public static class LoginInfoEvent {
        /**
         * state is a plain int with no range check; any value a sender passes is kept.
         */
        public int state;

        public LoginInfoEvent(int state) {
            this.state = state;
        }
    }

    public static class UserStateEvent {
        /**
         * changed is the only payload; the event names no user or field that changed.
         */
        public boolean changed;

        public UserStateEvent(boolean changed) {
            this.changed = changed;
        }
    }

    /** After login the page that asked for it is opened again. */
    public static class RedirectEvent {
        /**
         * The event carries no page reference, only the success flag.
         */
        public boolean success;

        public RedirectEvent(boolean success) {
            this.success = success;
        }
    }

    public static class WakeupLoginEvent {
        /**
         * from is stored as given and may be null; nothing here restricts its values.
         */
        public String from;

        public WakeupLoginEvent(String from) {
            this.from = from;
        }
    }

    public static class CreditLoginEvent {
        /**
         * url is kept as a raw String with no parsing or validation.
         */
        public String url;

        public CreditLoginEvent(String url) {
            this.url = url;
        }
    }

    public static class AccountEvent {
        /**
         * Holds the Account by reference, so sender and receivers share the same object rather
         * than a copy.
         */
        public Account account;

        public AccountEvent(Account account) {
            this.account = account;
        }
    }

    public static class AccountFailedEvent {
        /**
         * Carries only a message string; no code or Account accompanies the failure.
         */
        public String message;

        public AccountFailedEvent(String message) {
            this.message = message;
        }
    }

    public static class BindPhoneEvent {
        /**
         * countryCode and mobile are kept as separate strings, so a receiver needing the full
         * number has to join them itself.
         */
        public String countryCode;
        public String mobile;

        public BindPhoneEvent(String countryCode, String mobile) {
            this.countryCode = countryCode;
            this.mobile = mobile;
        }
    }

    public static class CountryChangedEvent {
        /**
         * name and code are stored as two independent strings; nothing here checks that they
         * belong together.
         */
        public String name;
        public String code;

        public CountryChangedEvent(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    public static class InviteCodeEvent {
        /**
         * friendCode is stored even when success is false; the constructor does not clear it, so
         * receivers check success before using it.
         */
        public boolean success;
        public String friendCode;

        public InviteCodeEvent(boolean success, String friendCode) {
            this.success = success;
            this.friendCode = friendCode;
        }
    }

    /** The user's account info changed (isUpdated). */
    public static class UserInfoEvent {
        /**
         * The only field is the isUpdated flag; the new account info itself is not included.
         */
        public boolean isUpdated;

        public UserInfoEvent(boolean isUpdated) {
            this.isUpdated = isUpdated;
        }
    }

    public static class UserPicEvent {
        /**
         * Holds the Bitmap by reference, not a copy, so recycling it on either side affects every
         * holder of this event.
         */
        public Bitmap bitmap;

        public UserPicEvent(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /** Points, invites and interaction counts of the user (user centre). */
    public static class JiFenEvent {
        /**
         * The constructor does not add addScore to score; both are stored exactly as passed, e.g.
         * score 100 and addScore 5 stay 100 and 5.
         */
        public int score;
        public int addScore;
        public int inviteNum;
        /**
         * interaction, userReward and userSubscribe are nested types of AccountBaseInfo held by
         * reference; any of them can be null, as nothing checks them.
         */
        public AccountBaseInfo.InteractionEntity interaction;
        public String nickName;
        public String address;
        public String faceUrl;
        public String userDes;
        public String userCover;
        /**
         * sex is a raw int; no mapping of its values is done here.
         */
        public int sex;
        public AccountBaseInfo.userRewardBean userReward;
        public AccountBaseInfo.userSubscribeBean userSubscribe;

        /**
         * Takes twelve arguments in the field order; several neighbours share a type (the three
         * leading ints and the run of five Strings), so swapping two of them at a call site
         * compiles but stores values in the wrong fields.
         */
        public JiFenEvent(int score, int addScore, int inviteNum, AccountBaseInfo.InteractionEntity interaction, String nickName,
                          String address, String faceUrl, String userDes, String userCover, int sex, AccountBaseInfo.userRewardBean userReward,
                          AccountBaseInfo.userSubscribeBean userSubscribe) {
            this.score = score;
            this.addScore = addScore;
            this.inviteNum = inviteNum;
            this.interaction = interaction;
            this.nickName = nickName;
            this.address = address;
            this.faceUrl = faceUrl;
            this.userDes = userDes;
            this.userCover = userCover;
            this.sex = sex;
            this.userReward = userReward;
            this.userSubscribe = userSubscribe;
        }
    }

    public static class MyAskReadEvent {
        /**
         * cleared is the only payload; no question id is attached.
         */
        public boolean cleared;

        public MyAskReadEvent(boolean cleared) {
            this.cleared = cleared;
        }
    }

    public static class RemunerationEvent {
        /**
         * data is kept whether show is true or false; the constructor does not tie one to the
         * other.
         */
        public boolean show;
        public String data;

        public RemunerationEvent(boolean show, String data) {
            this.show = show;
            this.data = data;
        }
    }

    // ------------------------------------------------------------------ app and pages

    public static class OlderVersionEvent {
        /**
         * A single flag; no version numbers are carried.
         */
        public boolean olderVersion;

        public OlderVersionEvent(boolean olderVersion) {
            this.olderVersion = olderVersion;
        }
    }

    public static class DarkModeSwitchEvent {
        /**
         * Carries only the darkMode boolean; nothing else about the switch is attached.
         */
        public boolean darkMode;

        public DarkModeSwitchEvent(boolean darkMode) {
            this.darkMode = darkMode;
        }
    }

    public static class PageCloseEvent {
        /**
         * message is free text; no id or code in the event identifies a page.
         */
        public String message;

        public PageCloseEvent(String message) {
            this.message = message;
        }
    }

    public static class CloseWebViewEvent {
        /**
         * close is the sole field, and an event with close false is still a delivered instance, so
         * receivers check the flag itself.
         */
        public boolean close;

        public CloseWebViewEvent(boolean close) {
            this.close = close;
        }
    }

    /** A share ended (success) with a message; the share bitmaps can be freed. */
    public static class MessageEvent {
        /**
         * success and message are independent: a failure can still carry a message, and a success
         * can carry null.
         */
        public boolean success;
        public String message;

        public MessageEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public static class SharePosterEvent {
        /**
         * The poster bean is held by reference and may be null; nothing here checks it.
         */
        public PosterContentBean poster;

        public SharePosterEvent(PosterContentBean poster) {
            this.poster = poster;
        }
    }

    /** A coded message with a type and text (e.g. 1001 "poster"). */
    public static class EventMessage {
        /**
         * Adds a type string that the outer class lacks, giving the constructor order (code, type,
         * message).
         */
        public int code;
        public String type;
        public String message;

        public EventMessage(int code, String type, String message) {
            this.code = code;
            this.type = type;
            this.message = message;
        }
    }

    public static class RefreshEvent {
        /**
         * The argument order is (type, code), the reverse of EventMessage, which begins with code.
         */
        public String type;
        public int code;

        public RefreshEvent(String type, int code) {
            this.type = type;
            this.code = code;
        }
    }

    public static class MonitorTimerEvent {
        /**
         * action is a free string; nothing here limits it to known values.
         */
        public String action;

        public MonitorTimerEvent(String action) {
            this.action = action;
        }
    }

    public static class OneColumnEvent {
        public boolean goHome;

        public OneColumnEvent(boolean goHome) {
            this.goHome = goHome;
        }
    }

    /** A push message (getui) with its JSON content. */
    public static class TuiSongEvent {
        /**
         * content is kept as the raw string; no JSON parsing happens here, so malformed content
         * only fails where a receiver parses it.
         */
        public String content;

        public TuiSongEvent(String content) {
            this.content = content;
        }
    }

    public static class OpenNotificationSettingEvent {
        /**
         * payload is stored untouched as a String.
         */
        public String payload;

        public OpenNotificationSettingEvent(String payload) {
            this.payload = payload;
        }
    }

    public static class WxSubscribeMsgEvent {
        /**
         * All four values are plain strings stored in argument order; swapping two of them at a
         * call site still compiles.
         */
        public String openId;
        public String templateId;
        public String scene;
        public String extraData;

        public WxSubscribeMsgEvent(String openId, String templateId, String scene, String extraData) {
            this.openId = openId;
            this.templateId = templateId;
            this.scene = scene;
            this.extraData = extraData;
        }
    }

    public static class WxOpenSdkJumpArticleEvent {
        /**
         * articleId is a String, not a number, so ids are passed on exactly as they come.
         */
        public String articleId;

        public WxOpenSdkJumpArticleEvent(String articleId) {
            this.articleId = articleId;
        }
    }

    /** A page's file chooser got its files (data: the paths). */
    public static class SelectFinishEvent {
        /**
         * The Intent is kept by reference; nothing here extracts or checks the paths inside it,
         * and it may be null.
         */
        public Intent data;

        public SelectFinishEvent(Intent data) {
            this.data = data;
        }
    }

    public static class ImageSelectedEvent {
        /**
         * path is stored even when success is false, so receivers check success before using it.
         */
        public boolean success;
        public String path;

        public ImageSelectedEvent(boolean success, String path) {
            this.success = success;
            this.path = path;
        }
    }

    public static class BlurResultEvent {
        /**
         * key, success and bitmap are stored as passed; bitmap is kept by reference, not copied,
         * and nothing stops it being null when success is true.
         */
        public String key;
        public boolean success;
        public Bitmap bitmap;

        public BlurResultEvent(String key, boolean success, Bitmap bitmap) {
            this.key = key;
            this.success = success;
            this.bitmap = bitmap;
        }
    }

    public static class DownloadFailedEvent {
        /**
         * fileId is an int here, while FlyCardBottomIconEvent carries its file id as a String.
         */
        public int fileId;

        public DownloadFailedEvent(int fileId) {
            this.fileId = fileId;
        }
    }

    // ------------------------------------------------------------------ columns and lists

    public static class ColumnSwitchEvent {
        /**
         * fromIndex and toIndex are stored unchecked; nothing requires them to differ or to be
         * non-negative.
         */
        public int fromIndex;
        public int toIndex;

        public ColumnSwitchEvent(int fromIndex, int toIndex) {
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
        }
    }

    public static class ColumnPositionEvent {
        /**
         * position is not range checked; a negative value passes through.
         */
        public int position;

        public ColumnPositionEvent(int position) {
            this.position = position;
        }
    }

    public static class ColumnSelectEvent {
        /**
         * columnId is an int here but a String in RefreshColumnEvent, RefreshClassTagEvent and
         * ListLocationEvent, so values may need conversion between these events.
         */
        public int columnId;
        public String columnName;

        public ColumnSelectEvent(int columnId, String columnName) {
            this.columnId = columnId;
            this.columnName = columnName;
        }
    }

    public static class RefreshColumnEvent {
        /**
         * Five strings stored in argument order; columnName comes before columnId, the reverse of
         * ColumnSelectEvent.
         */
        public String columnName;
        public String columnId;
        public String from;
        public String type;
        public String imgUrl;

        public RefreshColumnEvent(String columnName, String columnId, String from, String type, String imgUrl) {
            this.columnName = columnName;
            this.columnId = columnId;
            this.from = from;
            this.type = type;
            this.imgUrl = imgUrl;
        }
    }

    public static class RefreshHomeTitleEvent {
        /**
         * columnId is an int, as in ColumnSelectEvent; title is stored unchecked and may be null.
         */
        public int columnId;
        public String title;

        public RefreshHomeTitleEvent(int columnId, String title) {
            this.columnId = columnId;
            this.title = title;
        }
    }

    public static class RefreshClassTagEvent {
        /**
         * action and columnId are both strings, so the compiler cannot catch them passed in
         * swapped order.
         */
        public String action;
        public String columnId;

        public RefreshClassTagEvent(String action, String columnId) {
            this.action = action;
            this.columnId = columnId;
        }
    }

    /** A list goes to its top (location) for a column, or a sub column of it. */
    public static class ListLocationEvent {
        /**
         * childColumnId stays null when the two-argument constructor is used.
         */
        public boolean location;
        public String columnId;
        public String childColumnId;

        /**
         * Delegates to the three-argument constructor with childColumnId null, so field assignment
         * lives in one place.
         */
        public ListLocationEvent(boolean location, String columnId) {
            this(location, columnId, null);
        }

        public ListLocationEvent(boolean location, String columnId, String childColumnId) {
            this.location = location;
            this.columnId = columnId;
            this.childColumnId = childColumnId;
        }
    }

    public static class ListUpdateEvent {
        /**
         * id is the only payload; nothing in the event says what kind of item it names.
         */
        public String id;

        public ListUpdateEvent(String id) {
            this.id = id;
        }
    }

    public static class ScrollPositionEvent {
        /**
         * position is stored without any range check.
         */
        public int position;

        public ScrollPositionEvent(int position) {
            this.position = position;
        }
    }

    public static class RefreshListEvent {
        /**
         * subscribeStatus is a String rather than a boolean or int, stored as given.
         */
        public boolean needRefresh;
        public String columnId;
        public String subscribeStatus;

        public RefreshListEvent(boolean needRefresh, String columnId, String subscribeStatus) {
            this.needRefresh = needRefresh;
            this.columnId = columnId;
            this.subscribeStatus = subscribeStatus;
        }
    }

    public static class EpaperRefreshEvent {
        /**
         * A single boolean; no date or page is attached.
         */
        public boolean refresh;

        public EpaperRefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    public static class NetImageEvent {
        public boolean show;

        public NetImageEvent(boolean show) {
            this.show = show;
        }
    }

    public static class FlyCardBottomIconEvent {
        /**
         * isShow and fileID are independent; fileID is kept even when isShow is false.
         */
        public boolean isShow;
        public String fileID;

        public FlyCardBottomIconEvent(boolean isShow, String fileID) {
            this.isShow = isShow;
            this.fileID = fileID;
        }
    }

    // ------------------------------------------------------------------ subscriptions and follows

    public static class SubAddEvent {
        /**
         * needRequest is separate from isAdd, so all four combinations of the two flags can be
         * built.
         */
        public boolean isAdd;
        public String columnID;
        public String userID;
        public boolean needRequest;

        public SubAddEvent(boolean isAdd, String columnID, String userID, boolean needRequest) {
            this.isAdd = isAdd;
            this.columnID = columnID;
            this.userID = userID;
            this.needRequest = needRequest;
        }
    }

    public static class SubFreshEvent {
        /**
         * type and refresh are stored unchecked; an event with refresh false still reaches
         * receivers.
         */
        public String type;
        public boolean refresh;

        public SubFreshEvent(String type, boolean refresh) {
            this.type = type;
            this.refresh = refresh;
        }
    }

    public static class SubFollowEvent {
        public boolean changed;

        public SubFollowEvent(boolean changed) {
            this.changed = changed;
        }
    }

    public static class FollowStatusEvent {
        /**
         * followStatus is an int with no range check; its values come entirely from senders.
         */
        public int followStatus;

        public FollowStatusEvent(int followStatus) {
            this.followStatus = followStatus;
        }
    }

    public static class FollowChangedEvent {
        /**
         * changed, id and followStatus are stored independently; followStatus is kept even when
         * changed is false.
         */
        public boolean changed;
        public String id;
        public int followStatus;

        public FollowChangedEvent(boolean changed, String id, int followStatus) {
            this.changed = changed;
            this.id = id;
            this.followStatus = followStatus;
        }
    }

    // ------------------------------------------------------------------ topics, ask bar and creation

    public static class DiscussRefreshEvent {
        /**
         * followState here is an int like followStatus in the follow events, though named
         * differently.
         */
        public boolean refresh;
        public String topicId;
        public int followState;

        public DiscussRefreshEvent(boolean refresh, String topicId, int followState) {
            this.refresh = refresh;
            this.topicId = topicId;
            this.followState = followState;
        }
    }

    /** New like and comment counts of a discussion. */
    public static class DiscussCountEvent {
        /**
         * Both counts are stored as passed with no check, so a negative count would pass through.
         */
        public String discussId;
        public int praiseCount;
        public int commentCount;

        public DiscussCountEvent(String discussId, int praiseCount, int commentCount) {
            this.discussId = discussId;
            this.praiseCount = praiseCount;
            this.commentCount = commentCount;
        }
    }

    public static class TopicDiscussChangedEvent {
        /**
         * topicId is kept whether changed is true or false.
         */
        public boolean changed;
        public String topicId;

        public TopicDiscussChangedEvent(boolean changed, String topicId) {
            this.changed = changed;
            this.topicId = topicId;
        }
    }

    public static class TopicListRefreshEvent {
        public boolean refresh;

        public TopicListRefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    public static class AskBarUpdateEvent {
        /**
         * Three independent settings; index is not checked against any list size.
         */
        public boolean adapterChanged;
        public boolean resetPaging;
        public int index;

        public AskBarUpdateEvent(boolean adapterChanged, boolean resetPaging, int index) {
            this.adapterChanged = adapterChanged;
            this.resetPaging = resetPaging;
            this.index = index;
        }
    }

    public static class PraiseUpdatedEvent {
        /**
         * The order is (praiseCount, qid), count first, unlike DiscussCountEvent, which starts
         * with its id.
         */
        public int praiseCount;
        public String qid;

        public PraiseUpdatedEvent(int praiseCount, String qid) {
            this.praiseCount = praiseCount;
            this.qid = qid;
        }
    }

    public static class PraiseRefreshEvent {
        /**
         * praise is a single int with no id attached, so the event alone does not say which item
         * it belongs to.
         */
        public int praise;

        public PraiseRefreshEvent(int praise) {
            this.praise = praise;
        }
    }

    public static class PublishResultEvent {
        /**
         * finish is separate from success, so a failed publish can still be built with finish
         * true.
         */
        public boolean success;
        public String message;
        public boolean finish;

        public PublishResultEvent(boolean success, String message, boolean finish) {
            this.success = success;
            this.message = message;
            this.finish = finish;
        }
    }

    /** The article HTML of the creation editor. */
    public static class HtmlEvent {
        public String content;
        /**
         * content and html are two strings stored side by side; nothing here derives one from the
         * other.
         */
        public String html;

        public HtmlEvent(String content, String html) {
            this.content = content;
            this.html = html;
        }
    }

    /** Title pictures and labels chosen on the second publish page. */
    public static class TitleImageEvent {
        /**
         * The constructor fills all three picture slots from its arguments; nothing here counts
         * how many are set or checks them against titleImageType.
         */
        public String pic1;
        public String pic2;
        public String pic3;
        public String labels;
        public int bigPic;
        public int titleImageType;
        public int linkID;

        /**
         * Four Strings then three ints in field order; bigPic, titleImageType and linkID are all
         * int, so mixing them up at a call site still compiles.
         */
        public TitleImageEvent(String pic1, String pic2, String pic3, String labels, int bigPic, int titleImageType, int linkID) {
            this.pic1 = pic1;
            this.pic2 = pic2;
            this.pic3 = pic3;
            this.labels = labels;
            this.bigPic = bigPic;
            this.titleImageType = titleImageType;
            this.linkID = linkID;
        }
    }

    public static class ReporterSelectEvent {
        /**
         * The reporter bean is held by reference and may be null.
         */
        public BaoLiaoReporterBean reporter;

        public ReporterSelectEvent(BaoLiaoReporterBean reporter) {
            this.reporter = reporter;
        }
    }

    // ------------------------------------------------------------------ players

    public static class PlayerSwitchEvent {
        /**
         * index and pagerIndex are two separate ints stored unchecked; pause is independent of
         * both.
         */
        public String columnName;
        public boolean pause;
        public int index;
        public int pagerIndex;

        public PlayerSwitchEvent(String columnName, boolean pause, int index, int pagerIndex) {
            this.columnName = columnName;
            this.pause = pause;
            this.index = index;
            this.pagerIndex = pagerIndex;
        }
    }

    public static class VideoRePlayEvent {
        public boolean replay;

        public VideoRePlayEvent(boolean replay) {
            this.replay = replay;
        }
    }

    public static class VideoPlayEvent {
        /**
         * stop is the only payload; both true and false reach receivers as instances.
         */
        public boolean stop;

        public VideoPlayEvent(boolean stop) {
            this.stop = stop;
        }
    }

    public static class VideoNotificationEvent {
        /**
         * text is kept even when show is false; hideTitle is a separate flag.
         */
        public boolean show;
        public String text;
        public boolean hideTitle;

        public VideoNotificationEvent(boolean show, String text, boolean hideTitle) {
            this.show = show;
            this.text = text;
            this.hideTitle = hideTitle;
        }
    }

    public static class VideoUploadEvent {
        /**
         * url is stored even when success is false.
         */
        public boolean success;
        public String url;

        public VideoUploadEvent(boolean success, String url) {
            this.success = success;
            this.url = url;
        }
    }

    /** Details of the playing video for the related list under it. */
    public static class VideoDetailEvent {
        /**
         * relatedList and advList are held by reference, not copied, so later changes to those
         * lists are seen by receivers; either may be null.
         */
        public String videoId;
        public String videoTag;
        public String shareSummary;
        public List<VideoDetailResponse.RelatedEntity> relatedList;
        public List<AdvBean> advList;
        /**
         * countClick is a String, not a number, stored as passed.
         */
        public String countClick;
        public String abstractText;

        public VideoDetailEvent(String videoId, String videoTag, String shareSummary, List<VideoDetailResponse.RelatedEntity> relatedList,
                                List<AdvBean> advList, String countClick, String abstractText) {
            this.videoId = videoId;
            this.videoTag = videoTag;
            this.shareSummary = shareSummary;
            this.relatedList = relatedList;
            this.advList = advList;
            this.countClick = countClick;
            this.abstractText = abstractText;
        }
    }

    /** The TV/radio channel or programme now selected. */
    public static class TvChannelUpdateEvent {
        /**
         * columnId and menuId are ints while date is a String; nothing here checks the date
         * format.
         */
        public int columnId;
        public int menuId;
        public String date;
        /**
         * playPosition is not checked against the size of programmeList, so a receiver indexing
         * the list with it has to bound it first.
         */
        public int playPosition;
        public boolean isLive;
        /**
         * programme is stored separately from programmeList, so nothing keeps it equal to the list
         * entry at playPosition; both are held by reference.
         */
        public TvcastProgrammeBean.SvaListBean programme;
        public ArrayList<TvcastProgrammeBean.SvaListBean> programmeList;

        /**
         * Seven arguments in field order; columnId, menuId and playPosition are all ints, so
         * swapping them at a call site compiles but stores wrong values.
         */
        public TvChannelUpdateEvent(int columnId, int menuId, String date, int playPosition, boolean isLive,
                                    TvcastProgrammeBean.SvaListBean programme, ArrayList<TvcastProgrammeBean.SvaListBean> programmeList) {
            this.columnId = columnId;
            this.menuId = menuId;
            this.date = date;
            this.playPosition = playPosition;
            this.isLive = isLive;
            this.programme = programme;
            this.programmeList = programmeList;
        }
    }
}
