// Stand-in written for this app, not the library's own code: the library is not served here.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zxy.tiny.core.CompressEngine;

/**
 * Stand-in for Tiny (com.zxy.tiny), which no registry here serves: only the members the app calls,
 * decoding a file path or a content Uri into a smaller Bitmap with the platform's BitmapFactory.
 */
public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the context whose content resolver opens Uri sources; call once from the Application.
     */
    public void init(Application application) {
        this.application = application;
    }

    public CompressEngine source(String filePath) {
        return new CompressEngine(application, filePath);
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(application, uri);
    }

    /**
     * Options of a compression to a Bitmap.
     */
    public static class BitmapCompressOptions {
        /** Pixel format of the decoded Bitmap. */
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }
}
