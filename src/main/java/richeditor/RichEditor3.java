/*
 * Hosts a web-based rich text editor page inside a WebView and drives it by running calls on a
 * JavaScript object named sys_editor. Commands from Java go through evaluateWhenReady, which
 * re-posts itself every 100 ms until onPageFinished has marked the editor page loaded, and then
 * runs the script. In the other direction, the page reports edits, formatting state and
 * image-input events by navigating to URLs whose scheme starts with "re-". EditorWebViewClient
 * intercepts those URLs and hands them to the registered listeners. Query methods such as
 * getHtml2, getStyle and queryUndoable return nothing; they deliver their answers later through
 * the callback interfaces.
 */
package richeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RichEditor3 extends WebView {
    /**
     * Finger travel since the last ACTION_DOWN, summed over each ACTION_MOVE; a touch counts as an
     * image tap only while both stay under 25. These and the touch fields below are static, so
     * every RichEditor3 instance shares them.
     */
    private static float totalDeltaX = 0;
    private static float totalDeltaY = 0;
    /**
     * Position of the previous touch event, used as the base for the next movement delta.
     */
    private static float touchStartX;
    private static float touchStartY;
    /**
     * Wall-clock time of the last ACTION_DOWN; an ACTION_UP less than 400 ms later can count as a
     * tap.
     */
    private static long touchDownTime;
    /**
     * Last known editor HTML, set by setHtml and by each text-changed callback from the page;
     * getHtml returns it without asking the page.
     */
    private String html;//html内容

    /**
     * Public fields, so they can be assigned directly as well as through the setters; every use
     * checks for null when the callback fires.
     */
    public OnStyleCallback styleCallback;
    public OnGetHtmlCallback htmlCallback;
    public OnHtmlCallback htmlCallback2;
    private TextChangeListener textChangeListener;
    private DecorationChangeListener decorationChangeListener;
    private InitialLoadListener initialLoadListener;
    private OnImageClickListener imageClickListener;
    private OnImageInputEnterListener imageInputEnterListener;

    /**
     * Written only in onPageFinished: true when the finished URL equals the editor page URL,
     * otherwise false. While it is false, evaluateWhenReady holds every script back.
     */
    private boolean pageLoaded = false;

    /**
     * 协议开头
     */
    private static final String SETUP_BRIDGE = "re-";
    /**
     * 内容改变
     */
    private static final String TEXT_CHANGED_CALLBACK = SETUP_BRIDGE + "callback://";

    /**
     * 字符状态
     */
    private static final String STATE_CALLBACK = SETUP_BRIDGE + "state://";

    /**
     * 图片输入光标移动至前端等回调
     */
    private static final String IMAGE_INPUT_CURSOR_CALLBACK = SETUP_BRIDGE + "imageinput-callback://";

    /**
     * Receives the URL-decoded text that follows the text-changed prefix, exactly as the page sent
     * it.
     */
    public interface TextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Receives the uppercased state text without its prefix, plus each Type whose name occurs
     * anywhere in that text.
     */
    public interface DecorationChangeListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * isReady carries the pageLoaded value computed for the page that just finished.
     */
    public interface InitialLoadListener {
        void onInitialLoad(boolean isReady);
    }

    public interface OnImageClickListener {
        void onImageClick(String url);
    }

    /**
     * Fired when the page navigates to the image-input callback URL; no payload is passed on.
     */
    public interface OnImageInputEnterListener {
        void onImageInputEnter();
    }

    /**
     * 编辑框文本样式类型
     */
    public enum Type {
        BOLD,//加粗
        ITALIC,//斜体
        SUBSCRIPT,//下标
        SUPERSCRIPT,//上标
        STRIKETHROUGH,//删除线
        UNDERLINE,//下横线

        H1,
        H2,
        H3,
        H4,
        H5,
        H6,//段落样式

        /**
         * notifyStateChange matches these constants by substring of their names, so each name must
         * match the text the page reports.
         */
        ORDEREDLIST,//编号列表
        UNORDEREDLIST,//项目列表

        JUSTIFYCENTER,//居中
        JUSTIFYFULL,//两端对齐
        JUSTIFYLEFT,//左对齐
        JUSTIFYRIGHT,//右对齐
    }

    /**
     * Constructor used for XML inflation; it supplies the default WebView style attribute.
     */
    public RichEditor3(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Turns off both scrollbars and enables JavaScript, which every command needs. Then installs a
     * chrome client and the EditorWebViewClient, and starts loading the editor page. Commands
     * issued before that page finishes are held by evaluateWhenReady.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Custom-view show and hide are forwarded to styleCallback. The JavaScript dialog
        // overrides all return the default handling from super.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (styleCallback != null) {
                    styleCallback.onHideCustomView();
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
                String TAG1 = "onReceivedTouchIconUrl";
                String message = TAG1 + ":" + url;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                String TAG1 = "onJsAlert";
                String message1 = TAG1 + ":" + message;
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                String TAG1 = "onJsBeforeUnload";
                String message1 = TAG1 + ":" + message;
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                String TAG1 = "onJsConfirm";
                String message1 = TAG1 + ":" + message;
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                String TAG1 = "onJsPrompt";
                String message1 = TAG1 + ":" + message;
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (styleCallback != null) {
                    styleCallback.onShowCustomView2(view, callback);
                }
            }
        });
        // The client must be in place before loadUrl so that the first load's onPageFinished can
        // set pageLoaded.
        setWebViewClient(createWebViewClient());
        // Loading is asynchronous; pageLoaded stays false until onPageFinished runs for this URL.
        loadUrl("https://editor.example/global/user/demo/zssRichEditor/editor.html");
    }

    /**
     * On KitKat and later, evaluateJavascript hands the script's result to the callback. Older
     * versions load the text as a javascript: URL, and the callback is never called. With
     * evaluateJavascript, the leading "javascript:" parses as a JavaScript statement label and
     * does not change what runs.
     */
    private void runJavascript(String contents, ValueCallback<String> result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(contents, result);
        } else {
            loadUrl(contents);
        }
    }

    /**
     * 页面未加载完成时，延迟后重试执行
     */
    protected void evaluateWhenReady(String contents, ValueCallback<String> result) {
        // There is no retry limit: while pageLoaded is false the call re-posts itself every 100 ms
        // on the view's queue, keeping the same script and callback.
        if (pageLoaded) {
            runJavascript(contents, result);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluateWhenReady(contents, result);
                }
            }, 100);
        }
    }

    private void notifyStateChange(String text) {
        // replaceFirst takes a regular expression, but the prefix has no metacharacters, so it
        // matches literally. Locale.ENGLISH keeps the uppercasing independent of the device
        // language.
        text = text.replaceFirst(STATE_CALLBACK, "").toUpperCase(Locale.ENGLISH);
        List<Type> types = new ArrayList<>();
        // Each enum value is tested against the whole text, so the result follows declaration
        // order, not the order of the page's text.
        for (Type type : Type.values()) {
            if (TextUtils.indexOf(text, type.name()) != -1) {
                types.add(type);
            }
        }
        if (decorationChangeListener != null) {
            decorationChangeListener.onStateChangeListener(text, types);
        }
    }

    private void handleCallbackUrl(String contents) {
        contents = contents.replaceFirst(TEXT_CHANGED_CALLBACK, "");

        html = contents;
        if (textChangeListener != null) {
            textChangeListener.onTextChange(html);
        }
    }

    /**
     * Passes true to the page; the value returned to the callback is not passed on anywhere.
     */
    public void focusRangeEnd() {
        evaluateWhenReady("javascript:sys_editor.focusRangeEnd(true);", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String TAG = "focusRangeEnd";
                String message = TAG + ":" + "va" + ":" + value;
            }
        });
    }

    /**
     * 显示状态：true，禁用状态:false
     */
    public void setInputEnabled(Boolean canClick) {
        // The Boolean is concatenated as true or false; a null Boolean becomes the JavaScript
        // literal null.
        evaluateWhenReady("javascript:sys_editor.setInputEnabled(" + canClick + ")", null);
    }

    public void setGetHtmlCallBack(OnGetHtmlCallback callBack) {
        this.htmlCallback = callBack;
    }

    public void setGetHtmlCallBack2(OnHtmlCallback callBack) {
        this.htmlCallback2 = callBack;
    }

    /**
     * Waits 50 ms, then queues getHTML. evaluateJavascript returns a string result JSON-encoded,
     * for example "\"<p>hi</p>\"", and that raw text goes to htmlCallback. Before KitKat no answer
     * arrives.
     */
    public void getHtml2() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateWhenReady("javascript:sys_editor.getHTML();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String TAG = "getHtml";
                        String message = TAG + ":" + "value:" + value;
                        if (htmlCallback != null) {
                            htmlCallback.onHtmlReceived(value);
                        }
                    }
                });
            }
        }, 50);
    }

    /**
     * Same request as getHtml2, but with a 10 ms delay and the answer delivered to htmlCallback2.
     */
    public void getHtml3() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateWhenReady("javascript:sys_editor.getHTML();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String TAG = "getHtml3";
                        String message = TAG + ":" + "value:" + value;
                        if (htmlCallback2 != null) {
                            htmlCallback2.onHtmlReceived2(value);
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * Waits 50 ms, then asks the page for its current style and passes the raw evaluateJavascript
     * result to styleCallback.
     */
    public void getStyle() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateWhenReady("javascript:sys_editor.getStyle();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String TAG = "getStyle";
                        String message = TAG + ":" + "value:" + value;
                        if (styleCallback != null) {
                            styleCallback.onStyleReceived(value);
                        }
                    }
                });
            }
        }, 50);
    }

    /**
     * Does not refresh undo or redo state; call queryUndoable or queryRedoable afterwards to
     * update the UI.
     */
    public void undo() {
        evaluateWhenReady("javascript:sys_editor.undo();", null);
    }

    /**
     * A JavaScript boolean comes back as the text "true" or "false". Any other result, such as
     * "null", is dropped, so the callback then does not fire.
     */
    public void queryUndoable() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateWhenReady("javascript:sys_editor.undoable();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String TAG = "isUndoable";
                        String message = TAG + ":" + "value:" + value;
                        if (styleCallback != null && ("true".equals(value) || "false".equals(value))) {
                            styleCallback.onUndoableChanged(Boolean.valueOf(value));
                        }
                    }
                });
            }
        }, 50);
    }

    public void redo() {
        evaluateWhenReady("javascript:sys_editor.redo();", null);
    }

    /**
     * Mirrors queryUndoable for the redo state, with the same filter on the result text.
     */
    public void queryRedoable() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateWhenReady("javascript:sys_editor.redoable();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String TAG = "isRedoable";
                        String message = TAG + ":" + "value:" + value;
                        if (styleCallback != null && ("true".equals(value) || "false".equals(value))) {
                            styleCallback.onRedoableChanged(Boolean.valueOf(value));
                        }
                    }
                });
            }
        }, 50);
    }

    public void setBold() {
        evaluateWhenReady("javascript:sys_editor.setBold();", null);
    }

    public void setItalic() {
        evaluateWhenReady("javascript:sys_editor.setItalic();", null);
    }

    public void setStrikeThrough() {
        evaluateWhenReady("javascript:sys_editor.setStrikeThrough();", null);
    }

    public void setUnderline() {
        evaluateWhenReady("javascript:sys_editor.setUnderline();", null);
    }

    /**
     * The number is sent as a quoted string without a unit, for example '3'. setEditorFontSize
     * calls the same page function with a px unit, for example '16px'.
     */
    public void setFontSize(int fontSize) {
        evaluateWhenReady("javascript:sys_editor.setFontSize('" + fontSize + "');", null);
    }

    public void setFontColor(String color) {
        // The colour sits inside single quotes, so escapeJsString keeps quotes or backslashes in
        // it from ending the literal.
        evaluateWhenReady("javascript:sys_editor.setFontColor('" + escapeJsString(color) + "');", null);
    }

    public void setTextBackgroundColor(String color) {
        evaluateWhenReady("javascript:sys_editor.setBackground('" + escapeJsString(color) + "');", null);
    }

    /**
     * Sent as a quoted string, for example heading 2 becomes '2'.
     */
    public void setHeading(int heading) {
        evaluateWhenReady("javascript:sys_editor.setHeading('" + heading + "');", null);
    }

    /**
     * The four align methods differ only in the keyword passed to setTextAlign.
     */
    public void alignLeft() {
        evaluateWhenReady("javascript:sys_editor.setTextAlign('left');", null);
    }

    public void alignRight() {
        evaluateWhenReady("javascript:sys_editor.setTextAlign('right');", null);
    }

    public void alignCenter() {
        evaluateWhenReady("javascript:sys_editor.setTextAlign('center');", null);
    }

    public void alignJustify() {
        evaluateWhenReady("javascript:sys_editor.setTextAlign('justify');", null);
    }

    /**
     * requestFocus gives the Android view focus; the page's focus call then places the caret
     * inside the editor.
     */
    public void focusEditor() {
        requestFocus();
        evaluateWhenReady("javascript:sys_editor.focus();", null);
    }

    public void setPlaceholder(String placeholder) {
        evaluateWhenReady("javascript:sys_editor.setPlaceholder('" + escapeJsString(placeholder) + "');", null);
    }

    public void setHtml(String contents) {
        // A null argument clears the editor instead of sending the text "null".
        if (contents == null) {
            contents = "";
        }
        try {
            // 双引号会使编辑器不能正常显示，用反引号将整个 html 包裹，并转义模板字符串中的特殊字符
            String escaped = contents.replace("\\", "\\\\").replace("`", "\\`").replace("${", "\\${");
            // Backslashes are escaped first so that the backslashes added for backticks and "${"
            // are not doubled. Example: <p>`${n}`</p> is sent as <p>\`\${n}\`</p>. Raw newlines
            // need no escaping inside a template literal.
            evaluateWhenReady("javascript:sys_editor.setHTML(`" + escaped + "`);", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    String TAG = "setHtml onReceiveValue: ";
                    String message = TAG + value;
                }
            });
        } catch (Exception e) {
        }
        // The cached copy is updated at once, before the page has applied the HTML.
        this.html = contents;
    }

    /**
     * Returns the cached copy; use getHtml2 or getHtml3 to read what the page currently holds.
     */
    public String getHtml() {
        return html;
    }

    /**
     * toHexColor drops the alpha byte, so translucent colours reach the page as opaque.
     */
    public void setEditorFontColor(int color) {
        evaluateWhenReady("javascript:sys_editor.setBaseTextColor('" + toHexColor(color) + "');", null);
    }

    /**
     * The URL is placed inside a CSS url() within a single-quoted JavaScript string, so it is
     * escaped for that string.
     */
    public void setBackground(String url) {
        evaluateWhenReady("javascript:sys_editor.setBackgroundImage('url(" + escapeJsString(url) + ")');", null);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // The drawable is encoded and embedded as a data URI labelled image/png. The bitmap is
        // recycled right after encoding, so only the string is used after this point.
        Bitmap map = ImageUtils.toBitmap(drawable);
        String data = ImageUtils.toBase64(map);
        map.recycle();

        evaluateWhenReady("javascript:sys_editor.setBackgroundImage('url(data:image/png;base64," + data + ")');", null);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        evaluateWhenReady("javascript:sys_editor.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');", null);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Routes through setPadding so that the page also receives the values, with start used as
        // left and end as right.
        setPadding(start, top, end, bottom);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Affects only the native view; nothing is sent to the page.
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Same path as setBackground(Drawable): the resource is decoded, encoded into a data URI,
        // and then the bitmap is recycled.
        final Bitmap map = ImageUtils.decodeResource(getContext(), resid);
        String data = ImageUtils.toBase64(map);
        map.recycle();

        evaluateWhenReady("javascript:sys_editor.setBackgroundImage('url(data:image/png;base64," + data + ")');", null);
    }

    /**
     * On API 29 and later this also forces dark rendering of the page content, whatever colour is
     * passed.
     */
    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= 29) {
            WebSettings darkModeSettings = getSettings();
            darkModeSettings.setForceDark(WebSettings.FORCE_DARK_ON);
        }
    }

    /**
     * The height and width setters send pixel values with a px unit, for example 300 becomes
     * '300px'.
     */
    public void setEditorHeight(int editorHeight) {
        evaluateWhenReady("javascript:sys_editor.setHeight('" + editorHeight + "px');", null);
    }

    public void setEditorWidth(int editorWidth) {
        evaluateWhenReady("javascript:sys_editor.setWidth('" + editorWidth + "px');", null);
    }

    /**
     * Same page function as setFontSize, but with a px unit appended.
     */
    public void setEditorFontSize(int px) {
        evaluateWhenReady("javascript:sys_editor.setFontSize('" + px + "px');", null);
    }

    /**
     * The page decides how the link is inserted; no URL is passed from Java.
     */
    public void insertLink() {
        evaluateWhenReady("javascript:sys_editor.insertLinkByMode();", null);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(DecorationChangeListener listener) {
        decorationChangeListener = listener;
    }

    public void setOnImageInputEnterListener(OnImageInputEnterListener listener) {
        imageInputEnterListener = listener;
    }

    public void setOnInitialLoadListener(InitialLoadListener listener) {
        initialLoadListener = listener;
    }

    /**
     * 是否开启图片点击功能
     */
    public void setImageClickListener(OnImageClickListener listener) {
        // The touch listener is installed only for a non-null listener. onTouch always returns
        // false, so the WebView still handles every touch normally.
        imageClickListener = listener;
        if (listener != null) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            //时间较短
                            if ((System.currentTimeMillis() - touchDownTime) < 400 && totalDeltaX < 25 && totalDeltaY < 25) {
                                final WebView.HitTestResult hitTestResult = getHitTestResult();
                                if (hitTestResult != null && hitTestResult.getType() == HitTestResult.IMAGE_TYPE) {
                                    final String extra = hitTestResult.getExtra();
                                    // Input on the page is turned off before the listener is
                                    // called; call setInputEnabled(true) to turn it back on.
                                    setInputEnabled(false);
                                    // The listener runs 200 ms after the tap, on the view's queue.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                if (extra.contains("file://")) {
                                                    String path = extra.replace("file://", "");
                                                    listener.onImageClick(path);
                                                } else {
                                                    listener.onImageClick(extra);
                                                }
                                            }
                                        }
                                    }, 200);


                                }
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // The down position is truncated to whole units, while move events
                            // keep fractions.
                            touchStartX = (int) event.getX();
                            touchStartY = (int) event.getY();
                            //计算选中的水平偏移量
                            totalDeltaX = 0;
                            //计算选中的垂直偏移量
                            totalDeltaY = 0;
                            touchDownTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //计算选中的水平偏移量
                            totalDeltaX += Math.abs(event.getX() - touchStartX);
                            //计算选中的垂直偏移量
                            totalDeltaY += Math.abs(event.getY() - touchStartY);
                            touchStartX = event.getX();
                            touchStartY = event.getY();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Masks off the alpha byte and prints six uppercase hex digits, for example 0x80FF8800 gives
     * "#FF8800".
     */
    public String toHexColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * String.valueOf turns null into "null". Quotes, backslashes and line breaks are escaped so
     * the value stays inside a quoted JavaScript literal; U+2028 and U+2029 also end lines in
     * older JavaScript. Example: it's becomes it\'s.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The URL and alt text are escaped strings, while the width and height are inserted as bare
     * numeric literals.
     */
    public void insertImageOnline(final String url, final String alt, final int imgWidth, final int imgHeight) {
        evaluateWhenReady("javascript:sys_editor.insertImageOnline('" + escapeJsString(url) + "', '" + escapeJsString(alt) + "', " + imgWidth + ", " + imgHeight + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String TAG = "insertImageOnline";
                String message = TAG + ":" + "va" + ":" + value;
            }
        });
    }

    /**
     * The URL, poster and alt text are each escaped as single-quoted JavaScript strings.
     */
    public void insertVideoOnline(final String url, final String videoPoster, final String alt) {
        evaluateWhenReady("javascript:sys_editor.insertVideoOnline('" + escapeJsString(url) + "', '" + escapeJsString(videoPoster) + "','" + escapeJsString(alt) + "');", null);
    }

    public void setStyleCallBack(OnStyleCallback callBack) {
        this.styleCallback = callBack;
    }

    /**
     * Receives the raw, JSON-encoded evaluateJavascript result.
     */
    public interface OnGetHtmlCallback {
        void onHtmlReceived(String html);
    }

    public interface OnHtmlCallback {
        void onHtmlReceived2(String json);
    }

    /**
     * Receives the raw style result, the filtered undo and redo flags, and the chrome client's
     * custom-view events.
     */
    public interface OnStyleCallback {
        void onStyleReceived(String json);

        void onUndoableChanged(boolean undoable);

        void onRedoableChanged(boolean redoable);

        void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * Protected factory; an override should keep EditorWebViewClient's onPageFinished behaviour,
     * or pageLoaded never becomes true and queued commands keep retrying.
     */
    protected EditorWebViewClient createWebViewClient() {
        return new EditorWebViewClient();
    }

    /**
     * 监听 webview 的变化
     */
    protected class EditorWebViewClient extends WebViewClient {
        /**
         * Recomputed on every finished page, so navigating anywhere else sets pageLoaded back to
         * false and holds later commands. The URL comparison ignores case.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoaded = url.equalsIgnoreCase("https://editor.example/global/user/demo/zssRichEditor/editor.html");
            if (initialLoadListener != null) {
                initialLoadListener.onInitialLoad(pageLoaded);
            }
        }

        /**
         * cancel() aborts the request instead of continuing past the certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            String TAG = "onReceivedSslError";
            String message = TAG + ":" + error;
            // 证书无效时拒绝加载
            handler.cancel();
        }

        /**
         * Prefix tests use the raw URL, while the handlers get the decoded one. Returning true
         * consumes the navigation so the editor page stays loaded. With no
         * imageInputEnterListener, an image-input URL falls through the other prefix tests to the
         * default handling.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String decode = Uri.decode(url);
            String TAG = "shouldOverrideUrlLoading";
            String message = TAG + ":" + "type:" + decode + "version:" + Build.VERSION.SDK_INT;
            if (TextUtils.indexOf(url, IMAGE_INPUT_CURSOR_CALLBACK) == 0 && imageInputEnterListener != null) {
                imageInputEnterListener.onImageInputEnter();
            } else if (TextUtils.indexOf(url, TEXT_CHANGED_CALLBACK) == 0) {
                handleCallbackUrl(decode);
            } else if (TextUtils.indexOf(url, STATE_CALLBACK) == 0) {
                notifyStateChange(decode);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
            return true;
        }
    }
}
