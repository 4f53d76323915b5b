/*
 * Every fragment gets a fixed start-up sequence. onAttach caches the context, the application, the
 * cache and a theme colour. onCreate passes non-null arguments to readArguments. onCreateView
 * inflates and binds only when getLayoutId() is non-zero, and onViewCreated then runs the set-up
 * hooks in a fixed order. All visibility-related callbacks feed into updateUserVisible, which
 * combines four conditions and fires a hook only when the combined result changes;
 * onFirstUserVisible is kept for the first true.
 */
package com.galvovex.pgcm.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;

/**
 * Base of the app's fragments. onCreate reads the arguments; onCreateView inflates getLayoutId(),
 * binds the views and calls initViews, initListener and initData. Visibility to the user (the
 * page of a pager that is shown, a fragment not hidden) is reported through onFirstUserVisible,
 * onUserVisible and onUserInvisible.
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * Set in onAttach, so it is null in anything that runs earlier, such as a field initializer.
     */
    public Context context;
    public Activity activity;
    /**
     * Prefers the static applicationContext and only falls back to the context's application, cast
     * to ReaderApplication, when that is null.
     */
    public ReaderApplication appConfig;
    /**
     * Null when the application does not implement ThemeData, so check it before use.
     */
    public ThemeData themeData;
    /** Theme colour, as BaseActivity.dialogColor. */
    public int themeColor;
    /**
     * Computed when the instance is built; for example, a subclass named HomeFragment gets
     * "HomeFragment".
     */
    public String logTag = getClass().getSimpleName();
    public CacheManager mCache;
    /** Result of the column's user-group check (BaseActivity.checkColumnContainUserGroupID). */
    public boolean userGroupAllowed = true;

    /**
     * Non-null only after onCreateView inflated a layout; onDestroyView unbinds it and clears it.
     */
    private Unbinder unbinder;
    /**
     * Never reset, so after the view is destroyed and recreated, the next visible state calls
     * onUserVisible rather than onFirstUserVisible.
     */
    private boolean firstVisibleDone;
    /**
     * The last state reported to the hooks; onDestroyView sets it to false without calling
     * onUserInvisible.
     */
    protected boolean userVisible;

    // ------------------------------------------------------------------ hooks

    protected int getLayoutId() {
        // Returning 0 skips inflation and binding; then, unless the fragment was built with a
        // content layout id, no view exists and onViewCreated, which runs the set-up hooks, is not
        // called.
        return 0;
    }

    protected void readArguments(Bundle bundle) {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * Runs once per fragment instance, on its first change to visible.
     */
    protected void onFirstUserVisible() {
    }

    /** The fragment's view is set up (the lazy fragment's start hook). */
    protected void onFragmentStart() {
    }

    /** The same start hook, under the name that the service page (HomeServiceFragment) gives it. */
    protected void loadContent() {
    }

    /**
     * Runs on each later change to visible, for example when the user swipes back to this pager
     * page.
     */
    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        appConfig = ReaderApplication.applicationContext != null ? ReaderApplication.applicationContext
                : (ReaderApplication) context.getApplicationContext();
        themeData = appConfig instanceof ThemeData ? (ThemeData) appConfig : null;
        mCache = CacheManager.get(context);
        try {
            // A non-zero dialogColor wins and getThemeColor(false) is only the fallback; if that
            // throws, the field keeps dialogColor, which may be 0.
            themeColor = appConfig.dialogColor != 0 ? appConfig.dialogColor : appConfig.getThemeColor(false);
        } catch (RuntimeException e) {
            themeColor = appConfig.dialogColor;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutId() is called twice here, so it must return the same id each time.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding before onViewCreated lets every set-up hook use the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before listeners are attached, and initData comes after both so that
        // its results find them in place.
        initViews();
        initListener();
        initData();
        // Both start hooks run here, one after the other, so a subclass that overrides both gets
        // both calls.
        onFragmentStart();
        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause both re-check, because isResumed() is one of the four conditions.
        updateUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Covers show and hide transactions, where the fragment stays resumed but isHidden()
        // flips.
        super.onHiddenChanged(hidden);
        updateUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can change before the fragment is resumed; in that case nothing fires until
        // onResume.
        super.setUserVisibleHint(isVisibleToUser);
        updateUserVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        userVisible = false;
    }

    private void updateUserVisible() {
        // For example, a pager page gets setUserVisibleHint(true) while not yet resumed, so
        // visible is false, equals userVisible, and nothing fires. onResume then makes it true,
        // and the first time that calls onFirstUserVisible.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && isFragmentVisible(getParentFragment());
        // Repeated callbacks with no net change are dropped, so each hook fires once per
        // transition.
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else {
            onUserInvisible();
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Whether the given (parent) fragment is shown to the user: true for no fragment, else added,
     * not hidden and the current page of its pager.
     */
    public boolean isFragmentVisible(Fragment fragment) {
        // A null parent counts as visible, so a top-level fragment depends only on its own state.
        // The parent is read only when this fragment's own callbacks fire.
        return fragment == null || (fragment.isAdded() && !fragment.isHidden() && fragment.getUserVisibleHint());
    }

    /** The logged-in account, or null. */
    public Account getAccountInfo() {
        // Null until onAttach has set appConfig.
        return appConfig != null ? appConfig.getAccountInfo() : null;
    }

    /**
     * Loads a picture into the view; the callback gets the picture's width in pixels, or onFail(0).
     */
    public void loadImage(String url, ImageView imageView, final ResultCallback<Integer> callback) {
        // Before attach, or with no view, the request is dropped and the callback is never called.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFail(0);
                }
                // Returning false from both listener methods leaves Glide to update the view
                // itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    // getIntrinsicWidth() is -1 for drawables that have no intrinsic size.
                    callback.onSuccess(resource.getIntrinsicWidth());
                }
                return false;
            }
        }).into(imageView);
    }

    /** Detaches and frees a web view (X5, system or shop browser). */
    public void releaseWebView(ViewGroup container, View webView) {
        if (webView == null) {
            return;
        }
        // A given container wins; otherwise the view's current parent is used, but only if it is a
        // ViewGroup.
        ViewGroup parent = container != null ? container : (webView.getParent() instanceof ViewGroup ? (ViewGroup) webView.getParent() : null);
        if (parent != null) {
            parent.removeView(webView);
        }
        // The view is detached before it is stopped and destroyed; a view of any other type is
        // only detached.
        if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).stopLoading();
            ((com.tencent.smtt.sdk.WebView) webView).destroy();
        } else if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).stopLoading();
            ((android.webkit.WebView) webView).destroy();
        }
    }
}
