package com.galvovex.pgcm.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigCallBackBean;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.welcome.ui.SplashActivity;
import com.tencent.smtt.sdk.WebView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;
import server.NewsServer;

/** What the app's tests share: the server stand-in, waiting for its answers, and reading and tapping what a screen shows. */
public final class Ui {

    private Ui() {
    }

    /**
     * Starts the server stand-in once and points the app's HTTP layer at it (system property pgcm.server). The run's
     * test classes share one Robolectric sandbox, so one server: each class begins with its store as data.json seeds it.
     */
    public static void startServer() {
        System.setProperty("pgcm.server", NewsServer.start());
        settle();
        NewsServer.reseed();
    }

    /**
     * All test classes of a run share one Robolectric sandbox: the app's statics, its OkHttp client and the server
     * outlive a test, and an answer to a call that a test left in flight would reach the next test's fresh application.
     * Before each test's application is made, Robolectric calls this plug-in (META-INF/services), which settles what
     * the last test left.
     */
    public static final class Isolation implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            settle();
        }
    }

    /**
     * Lets the app's calls in flight end and drops the answers they posted to the main looper; then what a new process
     * starts with: an EventBus without the last test's screens, the tap guards open.
     */
    private static void settle() {
        if (Looper.getMainLooper() == null) {
            return; // no test has run in this sandbox yet
        }
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowPausedLooper.resetLoopers();
        try {
            setStatic(EventBus.class, "defaultInstance", null);
            setStatic(ClickGuard.class, "lastClickTime", 0L);
            setStatic(BaseActivity.class, "lastClickTime", 0L);
            // ButterKnife's guard shuts at a tap and re-opens by a post to the main looper, which the reset dropped
            setStatic(DebouncingOnClickListener.class, "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Hands the app's audio service to a bind, as Android does (Robolectric binds none unless told): the home and the news column pager bind it. */
    public static void bindAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
    }

    /** The site config from the server, as SplashActivity reads it before any screen: for tests that open a screen directly. */
    public static void loadConfig() {
        ReaderApplication app = ReaderApplication.getInstace();
        ColumnApi.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            public void onStart() {
            }

            public void onSuccess(ConfigCallBackBean result) {
                app.configresponse = result.configResponse;
                ((ThemeData) app).themeColor = result.configResponse.theme.themeColor;
            }

            public void onFail(ConfigCallBackBean result) {
            }
        });
        waitFor(() -> app.configresponse != null);
    }

    /**
     * The app's start as a user goes through it: the launcher SplashActivity (begun behind its tamper checks, which
     * the shipped config keeps in force with no key), the config from the server, the privacy terms agreed to.
     * Returns the splash screen; the intent it started next (the home screen) is the application's next started activity.
     */
    public static SplashActivity startApp() {
        bindAudioService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog gate = ShadowDialog.getLatestDialog();
        if (gate != null && gate.isShowing()) {
            gate.dismiss();
        }
        try {
            Method next = SplashActivity.class.getDeclaredMethod("fetchConfigAndCheckPrivacy");
            next.setAccessible(true);
            next.invoke(splash);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing()
                || nextStartedActivity() != null);
        if (splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing()) {
            clickText(splash.materialPrivacyDialog.getWindow().getDecorView(), splash.getString(R.string.base_sure));
            waitFor(() -> nextStartedActivity() != null);
        }
        return splash;
    }

    /** The intent of the activity started last and not yet taken, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The next screen started and not yet taken, waited for, past the intents without a component (a permission request). */
    public static Intent nextStartedScreen() {
        Intent next;
        do {
            waitFor(() -> nextStartedActivity() != null);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The phone as a new process of the app finds it: the device's id (ANDROID_ID), no stored login. */
    public static void freshStart() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        LoginState.clearLoginInfo();
    }

    /** Logs in on the login screen as a user does (phone, password, the privacy box, the login button), and waits for that user's account. */
    public static void login(String mobile, String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.img_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // taps within 500 ms count as one
        long tapped = System.currentTimeMillis();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> LoginState.isLogin && ReaderApplication.getInstace().getAccountInfo() != null
                && mobile.equals(ReaderApplication.getInstace().getAccountInfo().getMobile())
                && System.currentTimeMillis() - tapped > 500); // the user's next tap comes after a pause (see pause)
    }

    /** Runs the main looper, its clock going on, letting the server's answers come in, until the condition holds or 15 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A user's pause between two taps: half a second of real time, the looper running on (ClickGuard drops a tap within 500 ms of the last). */
    public static void pause() {
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 500);
    }

    /** A user's pause with the window drawn meanwhile (a tab strip ends its smooth scroll only at drawn frames), and until the condition holds. */
    public static boolean pause(View window, BooleanSupplier until) {
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        long start = System.currentTimeMillis();
        return waitFor(() -> {
            window.draw(screen);
            return System.currentTimeMillis() - start > 500 && until.getAsBoolean();
        });
    }

    /** Whether the pages have done loading: no call runs, and the answers already come ran on the main looper without asking again. */
    public static boolean loaded(Dispatcher calls) {
        if (calls.runningCallsCount() > 0) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return calls.runningCallsCount() == 0;
    }

    /** Taps the home's news tabs in turn by finger on the tab strip, each once the pages have done loading and the strip, its scroll ended, shows it. */
    public static void flipNewsTabs(Activity home, Dispatcher calls, String... tabs) {
        for (String tab : tabs) {
            if (!pause(home.getWindow().getDecorView(), () -> loaded(calls) && texts(home.findViewById(R.id.main_tab_layout)).contains(tab))
                    || !Tap.text(home, home.findViewById(R.id.main_tab_layout), tab)) {
                throw new AssertionError(tab);
            }
        }
    }

    /**
     * The server slow (its store held): a finger on the news tab {@code tab} (or none, when the page asks by itself) makes a page
     * ask for {@code path}, and the user taps the tab {@code away} before the answer comes; the answer then comes to the page
     * that the pager let go, and the pages are done loading.
     */
    public static void tapAwayBeforeAnswer(Activity home, Dispatcher calls, String tab, String path, String away) {
        View tabs = home.findViewById(R.id.main_tab_layout);
        synchronized (NewsServer.store()) {
            if (tab != null && !Tap.text(home, tabs, tab)
                    // sent is running or, past the client's five calls to one host, queued behind the held ones
                    || !waitFor(() -> Stream.concat(calls.runningCalls().stream(), calls.queuedCalls().stream())
                            .anyMatch(c -> c.request().url().encodedPath().endsWith(path)))) {
                throw new AssertionError(path);
            }
            pause(tabs.getRootView(), () -> true); // the tab strip ends its scroll
            if (!Tap.text(home, tabs, away)) {
                throw new AssertionError(away);
            }
        }
        if (!waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0)) {
            throw new AssertionError(path);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the answer comes to the page that has gone
        if (!pause(tabs.getRootView(), () -> loaded(calls))) {
            throw new AssertionError(path);
        }
    }

    /** 我的 on the home's bottom bar, then the entry of that name on the user centre, its list scrolled down by the user until it shows, by finger. */
    public static void tapUserCentreEntry(FragmentActivity home, String entry) {
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        if (!waitFor(() -> texts(bar).contains("我的")) || !Tap.text(home, bar, "我的")
                || !waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10000") != null)) {
            throw new AssertionError("the bottom bar shows " + texts(bar));
        }
        ListView list = home.getSupportFragmentManager().findFragmentByTag("10000").getView().findViewById(R.id.user_center_mlv);
        if (!waitFor(() -> {
            if (inWindow(list, entry) == 1) {
                return true;
            }
            list.scrollListBy(list.getHeight() / 4);
            return false;
        })) {
            throw new AssertionError("the centre shows " + texts(list));
        }
        pause();
        if (!Tap.text(home, list, entry)) {
            throw new AssertionError(entry);
        }
    }

    /** 订阅 on the home's bottom bar, by finger; the 订阅 tab's list once the tab is in. */
    public static ListView tapSubscribeTab(FragmentActivity home) {
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        if (!waitFor(() -> texts(bar).contains("订阅")) || !Tap.text(home, bar, "订阅")
                || !waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("3") != null)) {
            throw new AssertionError("the bottom bar shows " + texts(bar));
        }
        return home.getSupportFragmentManager().findFragmentByTag("3").requireView().findViewById(R.id.sub_main_lv);
    }

    /** The connection lost while the web view loads the address: its client hears the error, then the page's end. */
    public static void loseConnection(WebView web, String url) {
        web.getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        web.getWebViewClient().onPageFinished(web, url);
    }

    /** How many shown texts under the view equal the given one and stand whole in the 720x1280 window, neither below nor beside it nor cut by its list. */
    public static int inWindow(View under, String text) {
        int[] count = {0};
        find(under, TextView.class, view -> {
            if (text.contentEquals(view.getText()) && wholeInWindow(view)) {
                count[0]++;
            }
            return false;
        });
        return count[0];
    }

    /** Whether the view is shown with a height and stands whole in the 720x1280 window, neither below nor beside it nor cut by what holds it (false while it is not made yet: null). */
    public static boolean wholeInWindow(View view) {
        Rect shown = new Rect();
        return view != null && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight() && new Rect(0, 0, 720, 1280).contains(shown);
    }

    /** Whether the view is shown with a height and its bottom edge is the window's: it stands at the window's foot. */
    public static boolean atWindowsFoot(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() == view.getRootView().getHeight();
    }

    /** Taps the first shown view whose text is the given one. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of each shown TextView of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first view of the type under the view (itself included), depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, found -> true);
    }

    /** The first view of the type under the view (itself included), depth first, that the condition takes, or null. */
    public static <T extends View> T find(View view, Class<T> type, Predicate<T> which) {
        if (type.isInstance(view) && which.test(type.cast(view))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of each shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
