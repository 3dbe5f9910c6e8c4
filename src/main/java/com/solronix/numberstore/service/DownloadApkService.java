/*
 * Downloads an APK through the system DownloadManager and opens it for install once the download
 * finishes. onStartCommand enqueues the request and registers ProgressObserver on that download's
 * content uri. On each change, queryDownloadProgress reads the row, and the observer posts the
 * result on RxBus 200 ms later from a single-thread scheduled executor. DownloadCompleteReceiver,
 * registered in onCreate, matches the finished id, stops the executor, starts the installer and
 * stops the service. The service's onDestroy then unregisters both listeners.
 */
package com.solronix.numberstore.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.solronix.numberstore.R;
import com.solronix.numberstore.entity.busevent.DownloadApkEventEntity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 下载App服务
 *
 */
public class DownloadApkService extends Service {

    /**
     * Fetched in onStartCommand and null before then, which is why the receiver checks it before
     * use.
     */
    private DownloadManager downloadManager;
    private ProgressObserver progressObserver = new ProgressObserver();
    private DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver();
    /**
     * The id returned by enqueue. The receiver compares broadcasts against it and
     * queryDownloadProgress filters by it. It is 0 until a download is enqueued, and each new
     * start command overwrites it.
     */
    private long downloadId;
    private String apkUrl;
    private ServiceHandler handler = new ServiceHandler(this);
    /**
     * Assigned inside the ProgressObserver constructor, which runs during field initialisation, so
     * the executor exists from construction onward. It is shut down on completion and again in
     * onDestroy.
     */
    private ScheduledExecutorService executor;

    /**
     * Holds the service only through a weak reference, so a queued message does not keep a
     * destroyed service reachable. handleMessage just defers to the base class.
     */
    static class ServiceHandler extends Handler {
        WeakReference<DownloadApkService> serviceRef;

        public ServiceHandler(DownloadApkService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 监听下载进度
     */
    class ProgressObserver extends ContentObserver {

        public ProgressObserver() {
            super(handler);
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The snapshot is read at the moment of the change and only its posting is delayed.
            // The event therefore carries the values read now, not values from 200 ms later.
            final DownloadApkEventEntity downloadApkEventEntity = queryDownloadProgress();
            // 延迟200毫秒后发送进度事件
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    RxBus.get().post(downloadApkEventEntity);
                }
            }, 200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 下载完成
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is absent, and the check below rejects it, so a
            // broadcast without an id never leads to an install.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    // Only the download this service enqueued goes further. An id from another
                    // download, the -1 fallback, or a manager not yet fetched all fall through to
                    // break.
                    if (DownloadApkService.this.downloadId == downloadId &&
                            downloadId != -1 &&
                            downloadManager != null) {
                        Uri uri = downloadManager.getUriForDownloadedFile(DownloadApkService.this.downloadId);
                        // Stops progress posting before the installer opens. onDestroy later calls
                        // the same guarded shutdown, which then has no effect.
                        shutdownExecutor();
                        // A null uri skips the install, but the service still stops below.
                        if (uri != null) {
                            Intent installIntent = new Intent();
                            installIntent.setAction(Intent.ACTION_VIEW);
                            // The context here is the service, not an Activity, so starting an
                            // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The Android package MIME type lets the system route this uri to the
                            // package installer.
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        }
                        // Stopping leads to onDestroy, which unregisters this receiver and the
                        // progress observer and shuts the executor down.
                        stopSelf();
                    }
                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    break;
            }

        }
    }

    /**
     * 查询下载进度
     */
    private DownloadApkEventEntity queryDownloadProgress() {
        DownloadApkEventEntity downloadApkEventEntity = new DownloadApkEventEntity();
        // Limits the query to the single row for this service's download id.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // If no row is found, the entity goes back without any of its setters called.
            if (cursor != null && cursor.moveToFirst()) {
                int currentSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                downloadApkEventEntity.setCurrentSize(currentSize);
                downloadApkEventEntity.setTotalSize(totalSize);
                downloadApkEventEntity.setStatus(status);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadApkEventEntity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Registered for the service's whole life, before any start command enqueues a download,
        // so the completion broadcast for this download can be received.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in onStartCommand and the receiver registered in
        // onCreate.
        getContentResolver().unregisterContentObserver(progressObserver);
        unregisterReceiver(downloadReceiver);
        shutdownExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The url extra is parsed as given and becomes the request source; no other check is made
        // here.
        apkUrl = intent.getStringExtra("com.solronix.numberstore.service.extra.APK_PATH");
        final String apkVersion = intent.getStringExtra("com.solronix.numberstore.service.extra.APK_VERSION");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        //设置下载文件的路径
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
        // The version only shapes the file name. Version "1.2.0" gives numberstore_1.2.0.apk in
        // Downloads, and a missing version extra gives numberstore_null.apk through string
        // concatenation.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "numberstore_" + apkVersion + ".apk");
        // 在系统下载管理界面中可见
        request.setVisibleInDownloadsUi(true);
        // 请求不压缩的原始文件
        request.addRequestHeader("Accept-Encoding", "identity");
        // 设置通知栏可见性
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 在通知栏中显示
        request.setTitle(getString(R.string.app_name));
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 通过downloadManager的enqueue方法，即可开始下载
        downloadId = downloadManager.enqueue(request);
        // 监听该下载任务自身的进度
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads/" + downloadId), true, progressObserver);
        // 下载由系统继续，服务被杀后不以空 intent 重启
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it works only as a started service.
        return null;
    }

    private void shutdownExecutor(){
        // The guard skips the call once the executor is already shut down, as happens when
        // onDestroy follows the receiver's shutdown.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
