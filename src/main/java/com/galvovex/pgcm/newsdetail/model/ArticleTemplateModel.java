/*
 * Fetches an article's JSON and saves it as a JavaScript file in the app's private files
 * directory, then passes the raw JSON on. loadArticle wraps the caller's callback: start and
 * failure are forwarded as they come, and success is reported only after the file has been
 * written. A write failure turns into onFail, so onSuccess means the file exists.
 */
package com.galvovex.pgcm.newsdetail.model;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 稿件模板的数据：取稿件 JSON（contentUrl），存成模板目录下的 article_<newsId>.js（"var gArticleJson = ..."），
 * 供详情模板页和附件读取。
 */
public class ArticleTemplateModel {

    private static ArticleTemplateModel instance;

    public static ArticleTemplateModel getInstance() {
        if (instance == null) {
            instance = new ArticleTemplateModel();
        }
        return instance;
    }

    /**
     * callback must not be null: each path of the wrapping callback calls it without a check.
     */
    public void loadArticle(String url, int columnId, final int newsId, String version, final ResultCallback<String> callback) {
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The template directory is nested under getFilesDir; mkdirs is called every time
                // and its result is not checked, so an existing directory is fine.
                File dir = new File(ReaderApplication.getInstace().getFilesDir() + File.separator + "FounderReader" + File.separator + "localClientTemplate");
                dir.mkdirs();
                // For newsId 123 the file is article_123.js holding "var gArticleJson = " followed
                // by the JSON as fetched, written as UTF-8; a later load of the same article
                // overwrites it. If opening or writing fails the caller gets onFail with the
                // exception message and no onSuccess.
                try (FileOutputStream out = new FileOutputStream(new File(dir, "article_" + newsId + ".js"))) {
                    out.write(("var gArticleJson = " + result).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String result) {
                callback.onFail(result);
            }
        });
    }
}
