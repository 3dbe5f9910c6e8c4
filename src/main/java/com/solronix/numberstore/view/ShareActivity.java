/*
 * Shows a share sheet with five targets and forwards each tap to the matching method of a
 * SharePresenter, held as a MainContract.MainPresenter; the activity itself does no sharing.
 * initViews creates the presenter that the click listeners later call. initData only sets the
 * toolbar title, a back button that closes the screen, and the status bar style.
 */
package com.solronix.numberstore.view;

import android.view.View;
import android.widget.LinearLayout;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.MainContract;
import com.solronix.numberstore.presenter.SharePresenter;

public class ShareActivity extends BaseActivity<MainContract.MainPresenter> implements MainContract.MainView {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
        // The row listeners below call this field when tapped, so it must be assigned before any
        // row can be clicked.
        presenter = new SharePresenter(this);
    }

    @Override
    protected void initListeners() {
        LinearLayout weChatLayout = (LinearLayout) findViewById(R.id.ll_share_wechat);
        LinearLayout circleLayout = (LinearLayout) findViewById(R.id.ll_share_circle);
        LinearLayout qqLayout = (LinearLayout) findViewById(R.id.ll_share_qq);
        LinearLayout smsLayout = (LinearLayout) findViewById(R.id.ll_share_sms);
        LinearLayout copyLayout = (LinearLayout) findViewById(R.id.ll_share_copy);
        // Each row maps to exactly one presenter call: WeChat chat, Moments, QQ, SMS, or copying
        // the link.
        weChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareToWechat();
            }
        });
        circleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareToMoments();
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareToQq();
            }
        });
        smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareBySms();
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.copyLink();
            }
        });

    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.share);
        // The left button gets no label text, and tapping it simply finishes the activity.
        toolbar.setLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarStyle(true);
    }
}
