/*
 * Holds one callback for AR case downloads; download reports to it, and release drops it so no
 * later result reaches the old listener.
 */
package com.galvovex.pgcm.ar.download;

import com.baidu.ar.content.ContentCloud;
import com.baidu.ar.content.IARCaseInfo;

/**
 * 下载 AR 内容（case）：AR 内容服务不可达时结果为失败。
 */
public class ArCaseManager {

    public interface CaseLoadCallback {
        void onProgress(String arKey, int progress);

        void onResult(IARCaseInfo caseInfo, boolean success);
    }

    private CaseLoadCallback callback;

    public void setCaseLoadCallback(CaseLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls onResult with a null case and false, only when a callback is set; contentCloud and
     * caseId are not read, and onProgress is never called here.
     */
    public void download(ContentCloud contentCloud, String caseId) {
        if (callback != null) {
            callback.onResult(null, false);
        }
    }

    public void release() {
        callback = null;
    }
}
