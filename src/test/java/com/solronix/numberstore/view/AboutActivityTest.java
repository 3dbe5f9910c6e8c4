package com.solronix.numberstore.view;

import android.Manifest;
import android.content.Intent;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: the update check shows "latest", the optional dialog or the mandatory one, from the
 * server's data; the customer service entry calls the service number.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static void checkUpdateShows(String text) {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.tv_about_check_and_update).performClick();
        TestServer.await(() -> {
            String message = TestServer.shownDialogMessage();
            return text.equals(ShadowToast.getTextOfLatestToast()) || message != null && message.startsWith(text);
        });
    }

    @Test
    public void updateCheckAnswersFromTheServersReleases() {
        List<BackendServer.Release> releases = TestServer.get().releases;
        checkUpdateShows("已是最新版本");

        BackendServer.Release release = new BackendServer.Release();
        release.packageName = "com.solronix.numberstore";
        release.targetVersion = "2018090101";
        release.minVersion = "2018060101";
        release.showVersion = "1.1.0";
        release.desc = "修复问题";
        release.filepath = "http://numberstore.example/apk/numberstore-1.1.0.apk";
        releases.add(release);
        try {
            checkUpdateShows("发现新版本：1.1.0");
            release.minVersion = "2018090101";
            checkUpdateShows("当前版本已停用，请升级到新版本：1.1.0");
        } finally {
            releases.remove(release);
        }
    }

    @Test
    public void customerServiceEntryCallsTheServiceNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.tv_about_customer_service).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(activity.getString(R.string.customer_service_phone), call.getData().toString());
    }
}
