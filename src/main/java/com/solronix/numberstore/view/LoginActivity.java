/*
 * Handles sign-in by phone number and SMS code. Watchers enable login only for a 13-character
 * number paired with a 6-character code. The code button asks the presenter to send a code, and
 * the login button hands both values to the presenter. The presenter sends the code button's label
 * back through showCountdown. The back key sends the user to the home screen instead of leaving
 * this screen, and the device id reaches shared preferences through onRequestPermissionsResult.
 */
package com.solronix.numberstore.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solronix.numberstore.NApplication;
import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.InputContract;
import com.solronix.numberstore.presenter.LoginPresenter;
import com.solronix.numberstore.widget.PhoneNumberEditText;

/**
 * Login screen. On start it asks for READ_PHONE_STATE so the device id can be saved once the
 * permission is granted, or saves it at once when the permission is already held.
 */
public class LoginActivity extends BaseActivity<InputContract.InputPresenter> implements InputContract.InputView{
  @Override protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  protected void initViews() {
    presenter = new LoginPresenter(this);

    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      // Request code 1 is the only code that onRequestPermissionsResult acts on.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    } else {
      // Already granted, so no request is made: the device id is stored as a granted request would.
      onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
              new int[]{PackageManager.PERMISSION_GRANTED});
    }
  }

  @Override
  protected void initListeners() {
    phoneInput = (PhoneNumberEditText)findViewById(R.id.et_login_phone);
    smsCodeInput = (EditText)findViewById(R.id.et_login_sms_code);
    loginButton = (Button) findViewById(R.id.btn_login);
    smsCodeButton = (Button) findViewById(R.id.btn_login_get_sms_code);

    smsCodeInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Login turns on only when the code has exactly 6 characters and the number exactly 13;
        // anything else turns it off.
        if (s.length() == 6 && phoneInput.getText().length() == 13) {
          loginButton.setEnabled(true);
        } else {
          loginButton.setEnabled(false);
        }
      }
    });

    phoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        // At 13 characters the button is enabled only if the code is already complete. Any other
        // number length disables it.
        if (s.length() == 13) {
          if (smsCodeInput.getText().length() == 6)
            loginButton.setEnabled(true);
        } else {
          loginButton.setEnabled(false);
        }
      }
    });

    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.login(phoneInput.getText().toString(), smsCodeInput.getText().toString());
      }
    });

    smsCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A number that is not exactly 13 characters long is not sent; a wrong-number toast is
        // shown instead.
        if (phoneInput.getText().length() == 13) {
          presenter.sendVerifyCode(phoneInput.getText().toString());
        } else {
          showToast(R.string.wrong_phone_number);
        }
      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onBackPressed() {
    // Starting the home screen instead of calling super means the back key does not finish this
    // activity.
    Intent it = new Intent(Intent.ACTION_MAIN);
    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    it.addCategory(Intent.CATEGORY_HOME);
    startActivity(it);
  }

  @Override
  public void showCountdown(String name, boolean enableState) {
    // The presenter sets both the code button's label and its enabled state. smsCodeButton is
    // assigned in initListeners, so this must not run before that.
    smsCodeButton.setText(name);
    smsCodeButton.setEnabled(enableState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1:
        TelephonyManager tm = (TelephonyManager) NApplication.appContext.getSystemService(TELEPHONY_SERVICE);
        // The permission is checked again instead of read from grantResults, so the direct call
        // from initViews and the system callback take the same path.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
          String deviceId = tm.getDeviceId();

          // The id is stored under the imei key in the private app_info preferences. apply writes
          // it to disk without blocking this thread.
          SharedPreferences.Editor editor = getSharedPreferences("app_info", Context.MODE_PRIVATE).edit();
          editor.putString("imei", deviceId);
          editor.apply();
        }
        break;
    }
  }

  private EditText smsCodeInput;
  private Button loginButton;
  private Button smsCodeButton;
  private PhoneNumberEditText phoneInput;
}
