// Stand-in written for this app, not the library's own code: the library is not served here.
package com.zxy.tiny.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Tiny's BitmapCompressEngine (com.zxy.tiny), which no registry here serves. It
 * decodes the source with BitmapFactory, halving the size until the longer side is at most
 * MAX_SIDE pixels, in the pixel format of the options.
 */
public class BitmapCompressEngine {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final Object source;
    private Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();

    BitmapCompressEngine(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    public BitmapCompressEngine withOptions(Tiny.BitmapCompressOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Decodes now and hands the result to callback on the main thread.
     */
    public void compress(final BitmapCallback callback) {
        Bitmap bitmap = null;
        Throwable error = null;
        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;
            decode(decodeOptions);
            int sampleSize = 1;
            while (Math.max(decodeOptions.outWidth, decodeOptions.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inPreferredConfig = options.config;
            bitmap = decode(decodeOptions);
            if (bitmap == null) {
                error = new IOException("cannot decode " + source);
            }
        } catch (Throwable t) {
            error = t;
        }
        final Bitmap result = bitmap;
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result != null, result, failure);
            }
        });
    }

    private Bitmap decode(BitmapFactory.Options decodeOptions) throws IOException {
        InputStream in = source instanceof Uri
                ? context.getContentResolver().openInputStream((Uri) source)
                : new FileInputStream((String) source);
        try {
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        } finally {
            in.close();
        }
    }
}
