/*
 * Configures the stream SDK through a fluent builder whose setters only store values; build() then
 * wires everything together in a fixed order. It sets the global logging flag and registers the
 * builder with the shared MediumReporter singleton, so other code such as the list page can read
 * the details-page class and share settings from it. It then creates a Tracker on the application
 * context and gives it the app key and user id. Next it turns on automatic activity reporting and
 * tracking, and last it asks the service provider to verify the app key.
 */
package com.dm.mdstream;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dm.logger.Logger;
import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.internal.MediumReporter;
import com.dm.mdstream.internal.ShareCallBack;
import com.dm.mdstream.internal.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 流 SDK 的入口：newBuilder() 设置参数，build() 初始化上报、会话跟踪并校验 appKey
 */
public class MdStream {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter returns the same builder for chaining, and no value is checked until build().
     */
    public static class Builder {
        private Context context;
        private String userId;
        private boolean loggable;
        private String appKey;
        private ActionBarConfig actionBarConfig;
        private Class<? extends Activity> streamDetailsActivityClass;
        private ShareChannel[] supportShareChannels;
        private ShareCallBack shareCallBack;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder actionBarConfig(ActionBarConfig actionBarConfig) {
            this.actionBarConfig = actionBarConfig;
            return this;
        }

        /**
         * 文章详情页：列表点击后以 extra "url"、"title" 打开
         */
        public Builder streamDetailsActivityClass(Class<? extends Activity> streamDetailsActivityClass) {
            this.streamDetailsActivityClass = streamDetailsActivityClass;
            return this;
        }

        public Builder supportShareChannels(ShareChannel[] supportShareChannels) {
            this.supportShareChannels = supportShareChannels;
            return this;
        }

        public Builder shareCallBack(ShareCallBack shareCallBack) {
            this.shareCallBack = shareCallBack;
            return this;
        }

        public ActionBarConfig getActionBarConfig() {
            return actionBarConfig;
        }

        public Class<? extends Activity> getStreamDetailsActivityClass() {
            return streamDetailsActivityClass;
        }

        public ShareChannel[] getSupportShareChannels() {
            return supportShareChannels;
        }

        public ShareCallBack getShareCallBack() {
            return shareCallBack;
        }

        /**
         * 流页面的 Activity：回到这些页面时才开始新的会话
         */
        public List<Class<? extends Activity>> getNativeStreamActivityClasses() {
            // A new list is made on each call: empty when no details class was set, otherwise
            // holding exactly that one class.
            List<Class<? extends Activity>> classes = new ArrayList<>();
            if (streamDetailsActivityClass != null) {
                classes.add(streamDetailsActivityClass);
            }
            return classes;
        }

        public void build() {
            // The flag is static, so the last build() sets logging for the whole process.
            Logger.loggable = loggable;
            MediumReporter reporter = MediumReporter.getInstance();
            // The reporter keeps this builder, and StreamFragment later reads the details activity
            // class from it.
            reporter.setStreamBuilder(this);
            // context must be set before build(); otherwise getApplicationContext() throws
            // NullPointerException.
            Tracker tracker = new Tracker(context.getApplicationContext());
            reporter.setTracker(tracker);
            tracker.setAppKey(appKey);
            tracker.setUserId(userId);
            // The cast requires the application context to be an Application instance.
            reporter.enableAutoActivityReports((Application) context.getApplicationContext());
            tracker.enableAutoActivityTracking(true);
            // Verification runs only after the key, the user and activity reporting are all in
            // place.
            reporter.getServiceProvider().verifyAppKey();
        }
    }
}
