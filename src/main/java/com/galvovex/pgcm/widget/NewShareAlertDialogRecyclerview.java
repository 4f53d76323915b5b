/*
 * Builds a bottom-sheet dialog in code: show() lays out a four-column grid of share channels and
 * page-added functions, an optional font-size row and a cancel line, then pins the window to the
 * bottom at full width. initView makes the channel list by parsing each string-array entry as
 * name, channel key and flag, keeping only enabled entries that are not hidden and matching each
 * to an icon by resource name. A tap dismisses the dialog, then routes by item: functions go to
 * the function listener and the copy channel fills the clipboard. Other channels go to the share
 * callback if one is set, and otherwise to a share SDK platform picked from the channel key.
 */
package com.galvovex.pgcm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ShareFunctionBean2;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share sheet: a grid of the share channels (R.array.news_share_channel / news_share_icons,
 * as in NewShareAlertDialog), extra function buttons added by the page, and an optional row of
 * font sizes for article pages. Configure with setup(...) and the setters, then show().
 */
public class NewShareAlertDialogRecyclerview extends Dialog {

    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(int fontSize);
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(ShareFunctionBean2 function);
    }

    /**
     * One grid cell. A channel entry has a null function, while an added function keeps its bean
     * so that a click can hand it back as is.
     */
    private static class Item {
        final String name;
        final String channel;
        final int iconRes;
        final ShareFunctionBean2 function;

        Item(String name, String channel, int iconRes, ShareFunctionBean2 function) {
            this.name = name;
            this.channel = channel;
            this.iconRes = iconRes;
            this.function = function;
        }
    }

    public final Context context;
    private final String title;
    private final int columnId;
    private final String columnName;
    private final String content;
    private String articleType;
    private final String imageUrl;
    private final String shareUrl;
    private String articleId;
    private final String linkId;
    private final byte[] thumbData;
    private Activity activity;
    private String columnIds;
    private String targetUid;
    private String blockStatus;
    private String shareFlag;
    /**
     * Cleared by a showPoster argument of "-1" or by hidePosterButton; while false, initView
     * leaves out the channel whose key contains create_poster.
     */
    private boolean showPoster = true;
    /**
     * When false, initView skips the whole channel array and lists only the functions.
     */
    private boolean shareEnabled = true;
    /**
     * Positions are held as strings and compared with each entry's index in the raw array before
     * any filtering, so disabled entries count too.
     */
    private final List<String> hiddenChannels = new ArrayList<>();
    /**
     * Kept apart from items so initView can rebuild the channels and then append these after them;
     * functions always come after the channels.
     */
    private final List<Item> functions = new ArrayList<>();
    private boolean fontSizeOption;
    private boolean largeFont;
    private OnFontSizeChangedListener fontSizeListener;
    private OnFunctionClickListener functionListener;
    /**
     * The list the grid shows; it stays empty until initView runs, and show() calls initView only
     * while it is still empty.
     */
    private final List<Item> items = new ArrayList<>();

    public NewShareAlertDialogRecyclerview(Context context, String title, int columnId, String columnName, String content, String articleType,
                                           String showPoster, String imageUrl, String shareUrl, String articleId, String linkId,
                                           byte[] thumbData, Bitmap shareBitmap) {
        super(context);
        this.context = context;
        this.title = title;
        this.columnId = columnId;
        this.columnName = columnName;
        this.content = content;
        this.articleType = articleType;
        // Any value other than "-1", null included, leaves the poster button on.
        this.showPoster = !"-1".equals(showPoster);
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.articleId = articleId;
        this.linkId = linkId;
        this.thumbData = thumbData;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Platform shares are handed to shareCallback.onShare(title, content, shareUrl, imageUrl,
     * columnName, platform channel, "0") instead of being sent by the dialog (null = the dialog shares).
     */
    public void setShareCallback(com.galvovex.pgcm.core.bridge.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    private com.galvovex.pgcm.core.bridge.ShareCallback shareCallback;

    /** The page that shares (for the platforms' callbacks). */
    public void setup(Activity activity, boolean fullScreen, int shareSource) {
        this.activity = activity;
    }

    public void setShareType(String articleType) {
        this.articleType = articleType;
    }

    public void setColumnId(String columnIds) {
        this.columnIds = columnIds;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void hidePosterButton() {
        showPoster = false;
    }

    /** Hides the channel at this position of the channel list ("3" = the fourth one). */
    public void hideShareItem(String position) {
        hiddenChannels.add(position);
    }

    /** Only the page's own functions are shown. */
    public void hideShareItems() {
        shareEnabled = false;
    }

    /** Adds a function button (e.g. block the user) at the given place among the functions. */
    public void addFunction(ShareFunctionBean2 function, int position) {
        // The bean's name and tag become the cell's name and channel key, and the bean itself
        // marks the cell as a function on click.
        Item item = new Item(function.name, function.tag, function.iconRes, function);
        // The position is clamped to 0..size: position 9 with two functions inserts at 2 (the
        // end), and -1 inserts at 0.
        functions.add(Math.max(0, Math.min(position, functions.size())), item);
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.functionListener = listener;
    }

    /** Shows a row of font sizes (four sizes, five in elder mode) that calls the listener. */
    public void setFontSizeOption(boolean show, boolean largeFont, OnFontSizeChangedListener listener) {
        this.fontSizeOption = show;
        this.largeFont = largeFont;
        this.fontSizeListener = listener;
    }

    /** Builds the list of channels and functions; show() calls it. */
    public void initView() {
        // Clearing first makes a repeated call rebuild the list instead of appending duplicates.
        items.clear();
        if (shareEnabled) {
            String[] titles = context.getResources().getStringArray(R.array.news_share_channel);
            android.content.res.TypedArray icons = context.getResources().obtainTypedArray(R.array.news_share_icons);
            for (int i = 0; i < titles.length; i++) {
                // Each entry splits on commas into name, channel key and enabled flag; entries
                // with fewer than three parts, or with a flag other than "1", are skipped.
                String[] parts = titles[i].split(",");
                if (parts.length < 3 || !"1".equals(parts[2]) || hiddenChannels.contains(String.valueOf(i))) {
                    continue;
                }
                if (parts[1].contains("create_poster") && !showPoster) {
                    continue;
                }
                int icon = 0;
                // Scans the icon array for the first resource whose full name contains the channel
                // key, so icon order need not match channel order; with no match the icon stays 0.
                for (int j = 0; j < icons.length(); j++) {
                    int id = icons.getResourceId(j, 0);
                    if (id != 0 && context.getResources().getResourceName(id).contains(parts[1])) {
                        icon = id;
                        break;
                    }
                }
                items.add(new Item(parts[0], parts[1], icon, null));
            }
            // A TypedArray must be recycled once it has been read.
            icons.recycle();
        }
        items.addAll(functions);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    @Override
    public void show() {
        // The list is built only on the first show; setter changes made after that take effect
        // only through an explicit initView call.
        if (items.isEmpty()) {
            initView();
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Dark grey in dark mode, white otherwise.
        root.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ? Color.rgb(0x2A, 0x2A, 0x2A) : Color.WHITE);
        root.setPadding(dp(12), dp(12), dp(12), dp(12));
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(new ItemAdapter());
        root.addView(grid);
        if (fontSizeOption) {
            root.addView(fontSizeRow());
        }
        TextView cancel = new TypefaceTextView(context);
        cancel.setText(context.getString(R.string.cancel));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, dp(12), 0, dp(4));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // The window is set after setContentView so the sheet spans the screen width, sits at the
        // bottom and shows the root's own background instead of the default dialog frame.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private View fontSizeRow() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, dp(8), 0, dp(8));
        // The index passed to the listener is the position in this list, from 0 for the smallest
        // up to 3, or up to 4 when largeFont adds a fifth size.
        String[] names = largeFont ? new String[]{"小", "标准", "大", "超大", "特大"} : new String[]{"小", "标准", "大", "超大"};
        for (int i = 0; i < names.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int size = i;
            TextView t = new TypefaceTextView(context);
            t.setText(names[i]);
            t.setPadding(dp(12), dp(6), dp(12), dp(6));
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fontSizeListener != null) {
                        fontSizeListener.onFontSizeChanged(size);
                    }
                }
            });
            row.addView(t);
        }
        return row;
    }

    private void onItemClick(Item item) {
        // The dialog closes before any action, so it closes even when no listener or platform
        // handles the tap.
        dismiss();
        if (item.function != null) {
            if (functionListener != null) {
                functionListener.onFunctionClick(item.function);
            }
            return;
        }
        String channel = item.channel;
        // Copies the title and the link on two lines, each passed through StringUtils.safe;
        // nothing is shared.
        if (channel.contains("copy")) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("share", StringUtils.safe(title) + "\n" + StringUtils.safe(shareUrl)));
            return;
        }
        // With a callback set, the page does the sharing, and the channel key is passed through
        // unchanged.
        if (shareCallback != null) {
            shareCallback.onShare(StringUtils.safe(title), StringUtils.safe(content), StringUtils.safe(shareUrl), StringUtils.safe(imageUrl),
                    StringUtils.safe(columnName), channel, "0");
            return;
        }
        Platform platform = null;
        // Matching is by substring, so order matters: wechatmoments is tested before wechat, and
        // qzone before qq, so the longer key wins.
        if (channel.contains("wechatmoments")) {
            platform = new WechatMoments();
        } else if (channel.contains("wechat")) {
            platform = new Wechat();
        } else if (channel.contains("qzone")) {
            platform = new QZone();
        } else if (channel.contains("qq")) {
            platform = new QQ();
        } else if (channel.contains("sinaweibo")) {
            platform = new SinaWeibo();
        } else if (channel.contains("message")) {
            platform = new ShortMessage();
        } else if (channel.contains("email")) {
            platform = new Email();
        }
        // A channel that matches none of these keys does nothing after the dialog closes.
        if (platform != null) {
            ShareHelper.getInstance(context).shareNews(StringUtils.safe(content), StringUtils.safe(title), imageUrl, null, shareUrl,
                    platform, articleId, null);
        }
    }

    /**
     * Cells are built in code, with child 0 as the icon and child 1 as the name; onBindViewHolder
     * reads them by those indexes.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(8), 0, dp(8));
            ImageView icon = new ImageView(context);
            cell.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView name = new TypefaceTextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Item item = items.get(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            // An image is set only for items whose icon was matched.
            if (item.iconRes != 0) {
                ((ImageView) cell.getChildAt(0)).setImageResource(item.iconRes);
            }
            ((TextView) cell.getChildAt(1)).setText(item.name);
            // The listener captures the item at this position, and a rebind replaces it.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
