/*
 * Result callback for ServiceProvider requests: failure with an IOException, or data with an
 * offset value.
 */
package com.dm.mdstream.internal;

import java.io.IOException;

public interface StCallback<T> {
    void onFailure(IOException e);

    void onResponse(T data, int offsetPlusValue);
}
