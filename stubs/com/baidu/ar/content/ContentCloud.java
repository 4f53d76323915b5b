/*
 * Stand-in for Baidu DuMix AR's ContentCloud (com.baidu.ar.content), the AR SDK that no registry serves:
 * the client of Baidu's AR case server, which is not reached.
 */
package com.baidu.ar.content;

import android.content.Context;

public class ContentCloud {

    public ContentCloud(Context context) {
    }
}
