// Stand-in written for this app, not the library's own code: the library is not served here.
package com.zxy.tiny.core;

import android.content.Context;

/**
 * Stand-in for Tiny's CompressEngine (com.zxy.tiny), which no registry here serves: holds the
 * source, a file path or a content Uri, until the kind of result is chosen.
 */
public class CompressEngine {

    private final Context context;
    private final Object source;

    public CompressEngine(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    public BitmapCompressEngine asBitmap() {
        return new BitmapCompressEngine(context, source);
    }
}
