/*
 * Encrypts a string through a native library and returns the result as Base64 text. The single
 * instance comes from a holder class that the JVM initializes on the first getInstance call, and
 * the static block loads the library when EncryptUtil itself is initialized; encode mixes in the
 * app package name, the caller's key and the timestamp before calling the native routine.
 */
package com.solronix.numberstore.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.solronix.numberstore.NApplication;

class EncryptUtil {

    private final static String CHARSET = "UTF-8";

    static EncryptUtil getInstance() {
        return InstanceHolder.instance;
    }

    static {
        // If the library cannot be loaded, loadLibrary throws and class initialization fails, so
        // getInstance fails instead of returning an instance.
        System.loadLibrary("encrypt");
    }

    /**
     * Returns null when the native call returns null or when anything throws, so callers must
     * check for null.
     */
    String encode(@NonNull String args, String key, long timestamp) {

        String packageName = NApplication.appContext.getPackageName();

        byte[] bytes;
        try {
            bytes = encode(args.getBytes(CHARSET), packageName, timestamp, key);
            if (bytes == null) {
                return null;
            }

            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return new String(Base64.encode(bytes, Base64.NO_WRAP), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private native byte[] encode(byte[] args, String packageName, long timestamp, String key);

    private static class InstanceHolder {

        private static final EncryptUtil instance = new EncryptUtil();
    }
}
