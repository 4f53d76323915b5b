package com.valvoza.shop.webcore.common.image;

import java.io.File;

/**
 * Progress of ImageCompressor.launch(); called on the main thread.
 */
public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
