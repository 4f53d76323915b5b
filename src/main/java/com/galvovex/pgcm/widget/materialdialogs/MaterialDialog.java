/*
 * Builds a dialog's whole view tree in code from a builder's settings: an optional title, a row
 * with a progress bar and message, an inflated custom layout, a tappable list and a right-aligned
 * button row, each added only when the builder asks for it. The builder keeps every setting in
 * fields the dialog reads directly, and build or show makes a fresh dialog and views each time.
 * Button and list taps run the matching callback and then dismiss.
 */
package com.galvovex.pgcm.widget.materialdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Material 风格对话框：标题、内容、进度、自定义视图或列表，以及确定/取消按钮。
 * 视图在代码中创建，由 MaterialDialogBuilder 配置。
 */
public class MaterialDialog extends Dialog {

    public interface ButtonClickCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    /**
     * Click listeners read callbacks from the builder when tapped, so later builder changes to
     * callbacks still apply, while layout settings are fixed at construction.
     */
    private final MaterialDialogBuilder builder;
    private TextView titleView;
    private TextView contentView;
    private View customView;
    private TextView positiveButton;
    private TextView negativeButton;

    protected MaterialDialog(MaterialDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // Must come before setContentView, as Android requires for window features; it drops the
        // platform title bar so only the built title shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildView());
        setCancelable(builder.cancelable);
        // One flag controls both the back-key cancel and cancel on a touch outside.
        setCanceledOnTouchOutside(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(builder.dark ? Color.rgb(0x30, 0x30, 0x30) : Color.WHITE);
            // The rounded background replaces the window's default, dark grey or white by theme.
            bg.setCornerRadius(dp(4));
            window.setBackgroundDrawable(bg);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with the context's density, truncated, e.g. 24 dp at density 2.75
        // gives 66 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.context.getResources().getDisplayMetrics());
    }

    private View buildView() {
        Context context = builder.context;
        int textColor = builder.dark ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(20), dp(24), dp(8));
        if (builder.title != null) {
            titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // A colour of 0 means unset throughout, so a fully transparent colour cannot be chosen
            // and falls back to the theme text colour.
            titleView.setTextColor(builder.titleColor != 0 ? builder.titleColor : textColor);
            titleView.setTypeface(builder.mediumFont != null ? builder.mediumFont : Typeface.DEFAULT_BOLD);
            titleView.setPadding(0, 0, 0, dp(12));
            root.addView(titleView);
        }
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.progress) {
            ProgressBar bar = new ProgressBar(context);
            // A max of 0 or less, which the builder stores for an indeterminate request, makes the
            // bar spin.
            bar.setIndeterminate(builder.progressMax <= 0);
            body.addView(bar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(textColor);
        if (builder.regularFont != null) {
            contentView.setTypeface(builder.regularFont);
        }
        // Leaves a gap between the progress bar and the message only when a bar is present.
        contentView.setPadding(builder.progress ? dp(16) : 0, 0, 0, 0);
        contentView.setText(builder.content);
        // The content view is always created so setContent can fill it later, but it is only on
        // screen if its row is added below.
        contentView.setVisibility(builder.content != null ? View.VISIBLE : View.GONE);
        body.addView(contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Without content or progress the row is not attached, so a later setContent changes a
        // view that is not shown.
        if (builder.content != null || builder.progress) {
            root.addView(body);
        }
        if (builder.customViewRes != 0) {
            // Inflating against root gives the layout its LayoutParams, while attachToRoot false
            // lets the code pick the parent below.
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                root.addView(scroll);
            } else {
                root.addView(customView);
            }
        }
        if (builder.items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (builder.listCallback != null) {
                        // The tapped position indexes straight into the builder's array, which
                        // also backs the adapter.
                        builder.listCallback.onSelection(MaterialDialog.this, view, position, builder.items[position]);
                    }
                    // Every list tap dismisses, whether or not a callback is set.
                    dismiss();
                }
            });
            root.addView(list);
        }
        // The row exists only if at least one button has text; negative is added first so, with
        // END gravity, positive ends up rightmost.
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, dp(16), 0, 0);
            negativeButton = button(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
            positiveButton = button(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
            if (negativeButton != null) {
                buttons.addView(negativeButton);
            }
            if (positiveButton != null) {
                buttons.addView(positiveButton);
            }
            root.addView(buttons);
        }
        return root;
    }

    /**
     * Returns null when there is no text, and getActionButton then hands back that null for the
     * action.
     */
    private TextView button(CharSequence text, int color, final DialogAction action) {
        if (text == null) {
            return null;
        }
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Colour precedence: the per-button colour, then the builder's widget colour, then a fixed
        // blue.
        button.setTextColor(color != 0 ? color : (builder.widgetColor != 0 ? builder.widgetColor : Color.rgb(0x1E, 0x88, 0xE5)));
        button.setPadding(dp(16), dp(12), dp(8), dp(12));
        if (builder.mediumFont != null) {
            button.setTypeface(builder.mediumFont);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is picked from the builder at click time, and the dialog dismisses
                // even when none is set.
                ButtonClickCallback callback = action == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
                dismiss();
            }
        });
        return button;
    }

    public View getCustomView() {
        return customView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getActionButton(DialogAction which) {
        // NEUTRAL has no button here and always yields null, as does an action whose text was not
        // given.
        return which == DialogAction.POSITIVE ? positiveButton : which == DialogAction.NEGATIVE ? negativeButton : null;
    }

    public void setContent(CharSequence content) {
        // contentView is created in every build, so it is present here; null content hides the
        // view.
        contentView.setText(content);
        contentView.setVisibility(content != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the dialog unless the activity it belongs to is finishing.
     */
    public void show(Activity activity) {
        // A null, finishing or destroyed activity means nothing is shown.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            show();
        }
    }

    /**
     * Fields are protected and read directly by MaterialDialog; zero colours and a zero layout
     * resource mean unset, and null texts mean that part is left out.
     */
    public static class MaterialDialogBuilder {
        protected final Context context;
        protected CharSequence title;
        protected int titleColor;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected int positiveColor;
        protected int negativeColor;
        protected int widgetColor;
        protected ButtonClickCallback onPositive;
        protected ButtonClickCallback onNegative;
        /**
         * Defaults to true, so dialogs close with back or an outside tap unless this is turned
         * off.
         */
        protected boolean cancelable = true;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected boolean progress;
        protected int progressMax;
        protected CharSequence[] items;
        protected ListCallback listCallback;
        protected Typeface mediumFont;
        protected Typeface regularFont;
        protected boolean dark;

        public MaterialDialogBuilder(Context context) {
            this.context = context;
        }

        public MaterialDialogBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public MaterialDialogBuilder title(int titleRes) {
            // Resource overloads resolve text at once through the builder's context, keeping any
            // styling in the resource.
            return title(context.getText(titleRes));
        }

        public MaterialDialogBuilder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public MaterialDialogBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public MaterialDialogBuilder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public MaterialDialogBuilder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public MaterialDialogBuilder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public MaterialDialogBuilder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public MaterialDialogBuilder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public MaterialDialogBuilder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public MaterialDialogBuilder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public MaterialDialogBuilder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public MaterialDialogBuilder onPositive(ButtonClickCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MaterialDialogBuilder onNegative(ButtonClickCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialogBuilder customView(int layoutRes, boolean wrapInScrollView) {
            // The flag decides whether the inflated layout is placed inside a ScrollView so tall
            // content can scroll.
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialogBuilder progress(boolean indeterminate, int max) {
            this.progress = true;
            // Indeterminate progress is stored as max 0, which buildView turns into a spinning
            // bar; calling progress at all adds the bar.
            this.progressMax = indeterminate ? 0 : max;
            return this;
        }

        public MaterialDialogBuilder items(CharSequence... items) {
            // The array is stored as passed and used both for the list adapter and for the text
            // given to the list callback.
            this.items = items;
            return this;
        }

        public MaterialDialogBuilder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /**
         * Medium is used for the title and buttons, regular for the message; null leaves the title
         * bold and the others in the default face.
         */
        public MaterialDialogBuilder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public MaterialDialogBuilder theme(Theme theme) {
            // Only DARK selects the dark colours; any other value, null included, gives the light
            // look.
            this.dark = theme == Theme.DARK;
            return this;
        }

        public MaterialDialog build() {
            // Each call builds a new dialog with new views from the current settings.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            // Builds and shows at once, returning the dialog so callers can update or dismiss it
            // later.
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
