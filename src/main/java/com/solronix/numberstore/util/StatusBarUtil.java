/*
 * Switches the status bar to dark icons and text on two vendor systems, by reflection on fields
 * that stock Android lacks. setColor tries the MIUI check first, which reads a version from the
 * system build properties, then falls back to the Flyme check on the display build string; any
 * other device is left untouched. Missing vendor fields or methods are printed and ignored.
 */
package com.solronix.numberstore.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtil {

    /**
     * Matches case-sensitively against Build.DISPLAY, and the catch turns any failure into false.
     */
    private static boolean isFlyme() {
        try {
            return Build.DISPLAY.contains("Flyme");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when ro.miui.ui.version.name in build.prop under the system root directory
     * is one character followed by an integer above 5; a missing file, a missing property or a
     * non-integer remainder all give false.
     */
    private static boolean isMIUIV6P() {
        boolean tag = false;
        try (FileInputStream in = new FileInputStream(new File(Environment
                .getRootDirectory(), "build.prop"))) {
            Properties prop = new Properties();
            prop.load(in);
            String uiCode = prop.getProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(uiCode)) {
                if (uiCode.length() < 1) {
                    return false;
                }
                // version name looks like "V6"; drop the leading letter
                String version = uiCode.substring(1, uiCode.length());
                // For "V10" the remainder is "10", and 10 > 5 gives true; "V5" gives 5 and false.
                int versionNumber = Integer.valueOf(version);
                if (versionNumber > 5) {
                    tag = true;
                }
            }
        } catch (Exception e) {
            return tag;
        }
        return tag;
    }

    /**
     * 更改状态栏字体颜色
     *
     * @param activity
     */
    public static void setColor(Activity activity) {
        if (isMIUIV6P()) {
            // clazz is the window's runtime class, so setExtraFlags(int, int) is found only when
            // that implementation declares it publicly; otherwise the exception is printed and
            // nothing changes.
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // 设置状态栏深色字体
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFlyme()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag;
            try {
                darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Reading a static field with a null target returns the flag bit; OR-ing it into
                // meizuFlags keeps any bits already set on these params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                value |= bit;
                meizuFlags.setInt(lp, value);
                // The edited params take effect only once they are written back with
                // setAttributes.
                activity.getWindow().setAttributes(lp);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }
}
