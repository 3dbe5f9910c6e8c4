/*
 * Lets a user replace the account phone number. Text watchers keep the auth-code and submit
 * buttons enabled only when the number and code have the right lengths. Clicks hand the typed
 * values to the presenter, and the remaining views stay local to initListeners.
 */
package com.solronix.numberstore.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.ActionContract;
import com.solronix.numberstore.presenter.ChangePhonePresenter;
import com.solronix.numberstore.widget.PhoneNumberEditText;

/**
 * Change-phone screen. The presenter sends the current number through showUserPhone and the
 * auth-code button state through showCountdown.
 */
public class ChangePhoneActivity extends BaseActivity<ActionContract.ActionPresenter> implements ActionContract.ActionView {
  @Override protected int getLayoutId() {
    return R.layout.activity_change_phone;
  }

  /**
   * Needs initListeners to have run, since oldPhoneTextView is looked up there and is null before
   * it.
   */
  @Override public void showUserPhone(String phone) {
    oldPhoneTextView.setText(phone);
  }

  /**
   * The label and the enabled state both come from the presenter and replace whatever the watchers
   * last set.
   */
  @Override public void showCountdown(String buttonText, boolean buttonEnable) {
    authCodeButton.setText(buttonText);
    authCodeButton.setEnabled(buttonEnable);
  }

  @Override protected void initViews() {
    presenter = new ChangePhonePresenter(this);
  }

  @Override protected void initListeners() {
    oldPhoneTextView = (TextView) findViewById(R.id.tv_change_phone_old_num);
    final PhoneNumberEditText newPhoneEditText = (PhoneNumberEditText) findViewById(R.id.et_change_phone_new_phone);
    final EditText authCodeEditText = (EditText) findViewById(R.id.et_change_phone_auth_code);
    authCodeButton = (Button) findViewById(R.id.btn_change_phone_get_auth_code);
    final Button submitButton = (Button) findViewById(R.id.btn_change_phone_submit);

    newPhoneEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override
      public void afterTextChanged(Editable s) {
        // A 13-character number enables the auth-code button. Submit also needs exactly 6
        // characters in the code field, and any other number length turns both buttons off.
        if (s.length() == 13) {
          authCodeButton.setEnabled(true);
          if (authCodeEditText.getText().length() == 6) {
            submitButton.setEnabled(true);
          } else {
            submitButton.setEnabled(false);
          }
        } else {
          authCodeButton.setEnabled(false);
          submitButton.setEnabled(false);
        }
      }
    });

    authCodeEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        // Mirrors the number watcher, so editing either field checks submit against both lengths.
        if (s.length() == 6 && newPhoneEditText.getText().length() == 13) {
          submitButton.setEnabled(true);
        } else {
          submitButton.setEnabled(false);
        }
      }
    });

    authCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The code is requested for the new number exactly as the field holds it.
        presenter.getAuthCode(newPhoneEditText.getText().toString());
      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The new number and the code are sent together. Submit is enabled only once the number
        // is complete and the code field holds 6 characters.
        presenter.changePhone(newPhoneEditText.getText().toString(), authCodeEditText.getText().toString());
      }
    });
  }

  @Override protected void initData() {
    toolbar.setTitle(R.string.change_phone_num);
    toolbar.setLeftButton("", new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setStatusBarStyle(true);
  }

  /**
   * Both are assigned in initListeners and kept as fields because showUserPhone and showCountdown
   * write to them later.
   */
  private TextView oldPhoneTextView;
  private Button authCodeButton;

}
