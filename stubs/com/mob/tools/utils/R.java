// Stand-in written for this app, not the library's own code: the library is not served here.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for MobTools' R (com.mob.tools.utils), which no registry here serves: only the member
 * the app calls.
 */
public class R {

    /**
     * The app's cache folder, or its sub-folder category when one is given, created if missing;
     * the path ends with a separator so that a file name can follow it.
     */
    public static String getCachePath(Context context, String category) {
        File dir = category == null ? context.getCacheDir() : new File(context.getCacheDir(), category);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
