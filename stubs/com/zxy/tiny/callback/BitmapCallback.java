// Stand-in written for this app, not the library's own code: the library is not served here.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for Tiny's BitmapCallback (com.zxy.tiny), which no registry here serves.
 */
public interface BitmapCallback {

    /**
     * Called on the main thread: on success with the Bitmap, on failure with what went wrong.
     */
    void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
}
