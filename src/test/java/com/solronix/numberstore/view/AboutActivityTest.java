/*
 * Drives AboutActivity's update check against the test server's release list, and its customer
 * service entry. checkUpdateShows clicks the check item and waits until either the latest toast or
 * the current dialog's message matches the expected text. The first test adds one release to the
 * server's list and edits its fields in place between checks, so the second check reads the
 * changed minVersion and filepath from the same object. The release is removed in finally, so the
 * list returns to its earlier contents. The other tests check two things: a check still pending
 * when the screen is destroyed leaves no toast, and the call permission is requested before the
 * call intent.
 */
package com.solronix.numberstore.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check shows "latest", the optional dialog or the mandatory one, from the
 * server's data, each with its own buttons and file, and nothing once its screen has closed; the
 * customer service entry asks for the call permission and calls the service number.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * A toast must equal the text exactly, while a dialog message only has to start with it, since
     * the dialog may carry more after the version.
     */
    private static void checkUpdateShows(AboutActivity activity, String text) {
        activity.findViewById(R.id.tv_about_check_and_update).performClick();
        TestServer.await(() -> {
            String message = TestServer.shownDialogMessage();
            return text.equals(ShadowToast.getTextOfLatestToast()) || message != null && message.startsWith(text);
        });
    }

    @Test
    public void updateCheckAnswersFromTheServersReleases() {
        List<BackendServer.Release> releases = TestServer.get().releases;
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // With no added release, the server's data makes the check report the up-to-date toast.
        checkUpdateShows(activity, "已是最新版本");

        BackendServer.Release release = new BackendServer.Release();
        release.packageName = "com.solronix.numberstore";
        release.targetVersion = "2018090101";
        release.minVersion = "2018060101";
        release.showVersion = "1.1.0";
        release.desc = "修复问题";
        release.filepath = "http://numberstore.example/apk/numberstore-1.1.0.apk";
        // Added straight to the server's list, so the next check sees it with no other setup.
        releases.add(release);
        try {
            checkUpdateShows(activity, "发现新版本：1.1.0");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // On the same screen, the mandatory notice offers no "later" and fetches its own file.
            release.minVersion = "2018090101";
            // A new file path lets the assertion below tell that the download uses the release
            // data read by this second check.
            release.filepath = "http://numberstore.example/apk/numberstore-1.1.0-fix.apk";
            // With minVersion raised to equal targetVersion, the check is expected to show the
            // mandatory notice.
            checkUpdateShows(activity, "当前版本已停用，请升级到新版本：1.1.0");
            AlertDialog mandatory = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            mandatory.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Drains the main looper so work posted by the click, including the service start,
            // runs before the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            // The download service receives the file path in the APK_PATH extra.
            assertEquals(release.filepath, shadowOf(activity).getNextStartedService()
                    .getStringExtra("com.solronix.numberstore.service.extra.APK_PATH"));
        } finally {
            // Removed even when an assertion fails, so the release list stays as it was.
            releases.remove(release);
        }
    }

    @Test
    public void aCheckStillRunningWhenTheScreenClosesShowsNothing() throws Exception {
        TestServer.get();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        controller.get().findViewById(R.id.tv_about_check_and_update).performClick();
        // Takes the screen through pause, stop and destroy right after the click, while the
        // check's request may still be running.
        controller.pause().stop().destroy();
        // About one second of real time (20 × 50 ms), draining the main looper each time, lets a
        // late response arrive and any posted callback run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null means no toast at all was shown during this test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceEntryAsksForThePermissionThenCalls() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.tv_about_customer_service).performClick();
        // The click must request exactly CALL_PHONE; Robolectric also records the request as a
        // started activity with ACTION_REQUEST_PERMISSIONS, checked next.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // The grant is made in the shadow before the result is delivered, so the permission is
        // held when the activity handles the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data URI text must equal the customer_service_phone resource, so that
        // resource holds the whole URI text.
        assertEquals(activity.getString(R.string.customer_service_phone), call.getData().toString());
    }
}
