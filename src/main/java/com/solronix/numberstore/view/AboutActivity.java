/*
 * Shows the about screen: a version label set in code, an update check handed to the presenter, a
 * history entry whose tap does nothing, and a customer-service entry that dials a number. Dialling
 * always goes through callCustomerService. It is reached straight from the click when CALL_PHONE
 * is already held, or from onRequestPermissionsResult after the permission dialog with request
 * code 1.
 */
package com.solronix.numberstore.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.BaseContract;
import com.solronix.numberstore.presenter.SettingsPresenter;

public class AboutActivity extends BaseActivity<BaseContract.BasePresenter> implements BaseContract.BaseView {
  @Override protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override protected void initViews() {
    // The presenter is a SettingsPresenter held through the base presenter type, so only
    // base-contract methods such as checkUpdate are called on it here.
    presenter = new SettingsPresenter(this);
  }

  @Override protected void initListeners() {
    TextView aboutVersionTextView = (TextView) findViewById(R.id.tv_about_version);
    TextView aboutCheckAndUpdateTextView = (TextView) findViewById(R.id.tv_about_check_and_update);
    TextView aboutHistoryVersionTextView = (TextView) findViewById(R.id.tv_about_history_version);
    TextView aboutCustomerServiceTextView = (TextView) findViewById(R.id.tv_about_customer_service);

    aboutCheckAndUpdateTextView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.checkUpdate();
      }
    });

    aboutHistoryVersionTextView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //禁止查看历史版本
      }
    });

    aboutCustomerServiceTextView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The call is placed if CALL_PHONE is granted; otherwise it is asked for, and the call
        // is placed once it is granted.
        if (ContextCompat.checkSelfPermission(AboutActivity.this, Manifest.permission.CALL_PHONE)
            == PackageManager.PERMISSION_GRANTED) {
          callCustomerService();
        } else {
          ActivityCompat.requestPermissions(AboutActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
      }
    });

    // The version text is written in code each time listeners are set up, so it replaces whatever
    // text the layout gives this view.
    aboutVersionTextView.setText("虚商联盟 V1.2");
  }

  private void callCustomerService() {
    // The string resource is parsed as the whole call URI and no scheme is added here. ACTION_CALL
    // dials without a dialer confirmation, which is why the click handler checks CALL_PHONE before
    // getting here.
    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.customer_service_phone)));
    startActivity(call);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The permission is read again instead of trusting grantResults. Code 1 matches the request
    // made in the click handler, and a denial just leaves the call unplaced.
    if (requestCode == 1 && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
        == PackageManager.PERMISSION_GRANTED) {
      callCustomerService();
    }
  }

  @Override protected void initData() {
    toolbar.setTitle(R.string.about);
    // The left toolbar button gets an empty label and closes this screen.
    toolbar.setLeftButton("", new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setStatusBarStyle(true);
  }
}
