/*
 * Receives the Boolean result of the upload service setup and writes it, on success or failure, to
 * the log under the publish activity's tag, with no other effect.
 */
package com.galvovex.pgcm.topicPlus.ui

import com.galvovex.pgcm.digital.HttpCallback

/**
 * Logs the outcome of the UploadOSSService initialization.
 */
class OssInitCallback internal constructor() : HttpCallback<Boolean> {
    /**
     * Nothing is done at start because only the outcome is logged.
     */
    override fun onStart() {}
    override fun onSuccess(response: Boolean?) {
        com.galvovex.pgcmCommon.util.LogUtils.info(
                TopicPublishActivityK.TAG_LOG,
                TopicPublishActivityK.TAG_LOG + "-UploadOSSService-initialized-onSuccess-" + response)
    }

    override fun onFail(error: Boolean?) {
        com.galvovex.pgcmCommon.util.LogUtils.info(
                TopicPublishActivityK.TAG_LOG,
                TopicPublishActivityK.TAG_LOG + "-UploadOSSService-initialized-onFail-" + error)
    }
}
