/*
 * Downloads an article's content once and writes it into the app's private files directory as a
 * script that assigns the content to a global variable, then marks that version as downloaded in
 * the cache. start returns at once and reports nothing. A failed request leaves neither a file nor
 * a mark.
 */
package com.galvovex.pgcm.home.ui.download;

import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Fetches an article of a list ahead of time for reading offline: its content goes to
 * files/&lt;columnId&gt;/article_&lt;fileId&gt;.js (as the article template reads it) and the
 * version is marked downloaded ("news_detail_&lt;columnId&gt;_&lt;fileId&gt;_&lt;version&gt;" = "true").
 */
public class ArticleDownloadTask {

    private final int columnId;
    private final int fileId;
    private final String url;
    private final String version;
    private final int hasActivity;
    private final int articleType;

    public ArticleDownloadTask(int columnId, int fileId, String url, String version, int hasActivity, int articleType) {
        this.columnId = columnId;
        this.fileId = fileId;
        this.url = url;
        this.version = version;
        this.hasActivity = hasActivity;
        this.articleType = articleType;
    }

    public void start() {
        // A null or empty url means there is nothing to fetch, so no request is made.
        if (url == null || url.isEmpty()) {
            return;
        }
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) {
                ReaderApplication app = ReaderApplication.getInstace();
                File dir = new File(app.getDir("files", Context.MODE_PRIVATE), String.valueOf(columnId));
                // Creates the per-column directory if it is absent. The return value is ignored
                // because finding the directory already there is the normal case.
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(dir, "article_" + fileId + ".js"))) {
                    // The prefix turns the response into a script statement. The cache mark is
                    // written only after the write succeeds, so a write that throws never marks
                    // the version as downloaded.
                    out.write(("var gArticleJson = " + content).getBytes(StandardCharsets.UTF_8));
                    CacheManager.get(app).put("news_detail_" + columnId + "_" + fileId + "_" + version, "true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
    }
}
