/*
 * Runs the upgrade download from end to end. AboutActivity's dialog asks for DownloadApkService,
 * which is built from the recorded intent and queues a DownloadManager request. The test then
 * plays the download provider: it sets status and sizes on the shadow request and notifies the
 * download's content URI. It checks the progress dialog, the toasts, and the install intent that
 * follows ACTION_DOWNLOAD_COMPLETE. SizedDownloadManager, registered through @Config, lets the
 * service read the size columns with getInt.
 */
package com.solronix.numberstore.service;

import android.app.DownloadManager;
import android.app.Service;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.entity.http.resp.PackageEntity;
import com.solronix.numberstore.view.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: "upgrade now" in the upgrade dialog hands the package to DownloadApkService, whose
 * progress reaches the dialog over RxBus, and the finished file is offered for install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadApkServiceTest.SizedDownloadManager.class)
public class DownloadApkServiceTest {

    /**
     * Robolectric's download cursor answers getInt only for the status column; Android answers it
     * for the size columns too, which the service reads that way.
     */
    @Implements(DownloadManager.class)
    public static class SizedDownloadManager extends ShadowDownloadManager {
        /**
         * Wraps each query cursor. The status column keeps its own getInt, and every other column
         * answers getLong narrowed to int, so a total size of 1000 read with getInt gives 1000.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS)
                            ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /**
     * Never fetched: the shadow download manager only records the request, whose URI is compared
     * with this value.
     */
    private static final String APK_URL = "http://127.0.0.1/numberstore.apk";

    /**
     * Kept so tearDown can destroy the activity. downloadId and download are shared with
     * reportChange and the tests.
     */
    private ActivityController<AboutActivity> controller;
    private AboutActivity activity;
    private long downloadId;
    private ShadowDownloadManager.ShadowRequest download;

    /** Shows the upgrade dialog, taps "upgrade now" and starts the service it asks for. */
    @Before
    public void upgradeNow() {
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        activity = controller.get();
        PackageEntity entity = new PackageEntity();
        entity.setFilepath(APK_URL);
        entity.setShowVersion("1.0.1");
        activity.showUpgradeDialog(entity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric does not run a started service by itself, so the recorded intent is used to
        // build and create the service by hand.
        Intent serviceIntent = shadowOf(activity).getNextStartedService();
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, serviceIntent).create().get();
        // The system goes on with the download; a killed service is not restarted without its intent.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(serviceIntent, 0, 1));

        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unfiltered query whose first row is taken as the download. This relies on the service
        // having queued exactly one request in this fresh environment.
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        // The request's shadow lets the tests set status and sizes later, as the provider would.
        download = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloadManager)).getRequest(downloadId));
        assertEquals(APK_URL, download.getUri().toString());
    }

    @After
    public void tearDown() {
        // Destroys the activity after each test so it does not linger into later ones, since
        // Robolectric keeps static state between tests.
        controller.destroy();
    }

    /** The download provider reports a change of this download. */
    private void reportChange(int status) {
        // The status is set before the notify, so an observer that queries on the change reads the
        // new status.
        download.setStatus(status);
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + downloadId), null);
    }

    @Test
    public void progressShowsAndFinishedFileIsOfferedForInstall() {
        // The first report opens the dialog; ProgressDialog shows the values set once it is up.
        download.setTotalSize(1000);
        download.setBytesSoFar(300);
        reportChange(DownloadManager.STATUS_RUNNING);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // 600 of 1000 bytes is 60, the value the dialog's progress must reach. This implies
        // progress is scaled to a percentage, not shown in bytes.
        download.setBytesSoFar(600);
        reportChange(DownloadManager.STATUS_RUNNING);
        TestServer.await(() -> ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 60);

        download.setBytesSoFar(1000);
        // Success alone ends with the success toast. The install offer waits for the completion
        // broadcast below.
        reportChange(DownloadManager.STATUS_SUCCESSFUL);
        String success = activity.getString(R.string.download_success);
        TestServer.await(() -> success.equals(ShadowToast.getTextOfLatestToast()));

        // Stands for the system's completion broadcast, carrying the same download id so the
        // receiver matches it.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // peek leaves the intent in the queue, so the wait does not consume the intent read next.
        TestServer.await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failureBeforeAnyProgressShowsFailureToast() {
        // A failure with no earlier RUNNING report, so no progress dialog has opened. The failure
        // toast must still show.
        reportChange(DownloadManager.STATUS_FAILED);
        String failed = activity.getString(R.string.download_failed);
        TestServer.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void successBeforeAnyProgressShowsSuccessToast() {
        // Success with no earlier progress must still bring the success toast without a dialog
        // having been opened.
        reportChange(DownloadManager.STATUS_SUCCESSFUL);
        String success = activity.getString(R.string.download_success);
        TestServer.await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
    }
}
