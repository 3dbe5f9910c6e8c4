/*
 * Gives each screen a shared frame plus the IView services that presenters call. onCreate sets the
 * base layout and the status bar, adds the subclass layout to the base container, and then runs
 * initViews, initListeners and initData in that order. While the screen is resumed it takes
 * download progress events from the bus and turns them into a progress dialog and toasts. The
 * upgrade dialogs hand a package URL to DownloadApkService, and onDestroy passes on to the
 * presenter's own onDestroy.
 */
package com.solronix.numberstore.base;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.solronix.numberstore.R;
import com.solronix.numberstore.entity.busevent.DownloadApkEventEntity;
import com.solronix.numberstore.entity.http.resp.PackageEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;
import com.solronix.numberstore.service.DownloadApkService;
import com.solronix.numberstore.util.StatusBarUtil;
import com.solronix.numberstore.widget.ExtendToolBar;

import qiu.niorgai.StatusBarCompat;

/**
 * Base screen for all activities. It inflates the subclass layout under a shared toolbar and keeps
 * one reusable alert, progress and download dialog; each upgrade notice builds its own dialog.
 * Subclasses assign presenter, which is released in onDestroy.
 */
public abstract class BaseActivity<T extends IPresenter> extends AppCompatActivity implements IView {

    /**
     * Assigned by the subclass; it may stay null, which onDestroy allows.
     */
    protected T presenter;
    /**
     * Looked up in the base layout during initLayout, so it is null until onCreate reaches that
     * step.
     */
    protected ExtendToolBar toolbar;
    /**
     * The three dialogs are built on first use and then reused, which is why the dismiss methods
     * check for null.
     */
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private ProgressDialog downloadDialog;

    /**
     * RxBus looks for subscribers only among the methods declared by the registered object's own
     * class, not its superclasses, so the activity registers this listener rather than itself.
     */
    private final Object downloadListener = new Object() {
        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void onDownloadProgressChange(DownloadApkEventEntity downloadApkEventEntity) {
            // Forwards to the activity's public handler, so the event logic lives on the activity
            // itself.
            BaseActivity.this.onDownloadProgressChange(downloadApkEventEntity);
        }
    };

    /**
     * Hands the package at url to DownloadApkService, which downloads it under the app name and
     * fetches it again even if it was fetched before.
     */
    private void downloadApk(String url, String version) {
        Intent intent = new Intent(this, DownloadApkService.class);
        intent.putExtra("com.solronix.numberstore.service.extra.APK_PATH", url);
        intent.putExtra("com.solronix.numberstore.service.extra.APK_VERSION", version);
        startService(intent);
    }

    protected abstract int getLayoutId();

    private void initLayout() {
        // A negative id is rejected before any inflation happens.
        if (getLayoutId() < 0) {
            throw new IllegalArgumentException("layoutID can not be empty!");
        }
        toolbar = findViewById(R.id.toolbar);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_base);
        // Inflating with a null root drops the root element's layout params, so the child is added
        // with explicit MATCH_PARENT params to fill the container.
        contentLayout.addView(
                getLayoutInflater().inflate(getLayoutId(), null),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置状态栏样式：true 时状态栏使用主题色，false 时使用浅色状态栏（深色图标）
     *
     * @param bIsLight true 为主题色状态栏
     */
    public void setStatusBarStyle(boolean bIsLight) {
        if (bIsLight) {
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
            return;
        }
        StatusBarCompat.translucentStatusBar(this);
        // Only API levels above 23 take the light-status-bar flags; level 23 and below color the
        // bar through StatusBarUtil instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 浅色状态栏，布局延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            StatusBarUtil.setColor(this);
        }
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    @Override
    public void dismissAlertDialog() {
        // alertDialog stays null until showAlertDialog first runs, so dismissing before then does
        // nothing.
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so callers get a context that
        // outlives this screen; getActivity gives the activity itself.
        return getApplicationContext();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base layout must be set before initLayout, which looks up the toolbar and container
        // in it. The subclass's init steps come last, so they find their views already inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Every screen starts with the light status bar; a subclass can call
        // setStatusBarStyle(true) later.
        setStatusBarStyle(false);
        initLayout();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is optional; for a BasePresenter, this call clears its pending
        // subscriptions.
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    /**
     * Only the screen in front listens for download progress, so one dialog shows it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RxBus.get().register(downloadListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause pairs with the register in onResume, so a screen in the
        // background gets no progress events.
        RxBus.get().unregister(downloadListener);
    }

    private void updateDownloadProgress(DownloadApkEventEntity downloadApkEventEntity) {
        // Built once, on the first running event; the user can't cancel it, and its scale runs
        // from 0 to 100.
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setMax(100);
        }
        // Multiplying by 100L keeps the product in long arithmetic before dividing. For example,
        // 1,500 of 6,000 bytes gives 150,000 / 6,000 = 25 percent.
        int progress = (int) (downloadApkEventEntity.getCurrentSize() * 100L / downloadApkEventEntity.getTotalSize());
        downloadDialog.setProgress(progress);
        // Shown only once; later events just move the bar.
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    public void onDownloadProgressChange(DownloadApkEventEntity downloadApkEventEntity) {
        // Statuses other than running, failed and successful, such as pending or paused, are
        // ignored.
        switch (downloadApkEventEntity.getStatus()) {
            case DownloadManager.STATUS_RUNNING:
                updateDownloadProgress(downloadApkEventEntity);
                break;
            case DownloadManager.STATUS_FAILED:
                // 下载可能在任何进度事件之前就失败，此时还没有进度框
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showToast(R.string.download_failed);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // 小文件可能在任何进度事件之前就下载完成
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showToast(R.string.download_success);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showAlertDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        // Built once, with its title. The message and the button are replaced on every call, so
        // only the latest call's listener stays attached.
        if (null == alertDialog) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.notice).setMessage(msg).create();
        }
        alertDialog.setMessage(msg);
        // The confirm text goes in the negative-button slot.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure), onClickListener);
        alertDialog.show();
    }

    /**
     * Each call builds its own dialog, with this call's buttons and entity's file path.
     */
    @Override
    public void showMandatoryUpgradeDialog(final PackageEntity entity) {
        String strPrefix = getString(R.string.upgrade_content_version_can_not_used);
        String strVersion = getString(R.string.upgrade_content_version_info);
        String strUpgradeSuggest = getString(R.string.upgrade_content_suggest_upgrade_under_wifi);
        // The pieces are joined with nothing between them, so any spacing or line breaks must come
        // from the string resources.
        String message = strPrefix + entity.getShowVersion() + strVersion + entity.getDesc() + strUpgradeSuggest;
        AlertDialog upgradeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_notice)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadApk(entity.getFilepath(), entity.getShowVersion());
                    }
                })
                .setCancelable(false)
                .create();
        upgradeDialog.setMessage(message);
        upgradeDialog.show();
    }

    @Override
    public void showProgressDialog(@StringRes int stringId) {
        if (null == progressDialog) {
            // Created once with the light Holo theme and not cancelable, so it stays until
            // dismissProgressDialog runs.
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
        }
        // Each call replaces the message, so overlapping calls share one dialog and a single
        // dismiss closes it.
        progressDialog.setMessage(getString(stringId));
        progressDialog.show();
    }

    @Override
    public void showToast(@StringRes int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUpgradeDialog(final PackageEntity entity) {
        // Builds the same message layout as the mandatory notice, but with a different opening
        // string and a later button that only dismisses the dialog.
        String strPrefix = getString(R.string.upgrade_content_have_new);
        String strVersion = getString(R.string.upgrade_content_version_info);
        String strUpgradeSuggest = getString(R.string.upgrade_content_suggest_upgrade_under_wifi);
        String message = strPrefix + entity.getShowVersion() + strVersion + entity.getDesc() + strUpgradeSuggest;
        AlertDialog upgradeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_notice)
                .setNegativeButton(R.string.later_updat, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadApk(entity.getFilepath(), entity.getShowVersion());
                    }
                })
                .setCancelable(false)
                .create();
        upgradeDialog.setMessage(message);
        upgradeDialog.show();
    }
}
