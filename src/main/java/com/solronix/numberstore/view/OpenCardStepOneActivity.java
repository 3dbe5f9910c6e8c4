/*
 * Runs the first open-card step. Typing an 11-character phone number asks the presenter for its
 * info, which comes back in showPhoneVerifyResult. The check button sends phone and card number to
 * checkCardNum, and showCheckCardNumResult enables the next-step button only on result 1. The scan
 * entry asks for the camera permission when needed and otherwise opens CaptureActivity, whose
 * result fills the card field. The next-step button passes the inputs, the latest area and the
 * presenter's stored values on to OpenCardStepTwoActivity.
 */
package com.solronix.numberstore.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.OpenCardContract;
import com.solronix.numberstore.entity.http.resp.OpenCardCheckCardNumRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardPhoneVerifyRespEntity;
import com.solronix.numberstore.presenter.OpenCardInfoPresenter;
import com.solronix.numberstore.util.capture.CaptureActivityHandler;

/**
 * 开卡第一步：查询开卡号码，录入或扫描卡号并校验，再进入第二步
 */
public class OpenCardStepOneActivity extends BaseActivity<OpenCardContract.OpenCardPresenter> implements OpenCardContract.OpenCardView {

    /**
     * Request code for the scan; onActivityResult reads only results that carry it.
     */
    private static final int SCAN_REQUEST_CODE = 1;
    /**
     * The result code CaptureActivity hands its handler, and so the one a scan comes back with.
     */
    private static final int SCAN_RESULT_CODE = 1024;

    private EditText phoneInput;
    private TextView phoneInfoView;
    private EditText cardNumInput;
    private TextView cardInfoView;
    private Button nextStepButton;

    /**
     * From the last answer that held one, phone query or card check.
     */
    private String area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_card_step_one;
    }

    /**
     * A null answer (a failed query) clears what an earlier answer showed. Result 1 is a phone
     * that can be opened; otherwise the answer's reason shows.
     */
    @Override
    public void showPhoneVerifyResult(OpenCardPhoneVerifyRespEntity respEntity) {
        if (respEntity == null) {
            phoneInfoView.setText("");
            return;
        }
        // area is taken before the result is checked, so even a failed phone answer replaces the
        // area from an earlier answer; a later card check overwrites it again.
        area = respEntity.getArea();
        // Example: result 1 fills brand and area into the phone info format, while result 0 shows
        // the answer's reason text instead.
        if (respEntity.getResult() == 1) {
            phoneInfoView.setText(getString(R.string.open_card_phone_info,
                    respEntity.getBrandFormat(), respEntity.getArea()));
        } else {
            phoneInfoView.setText(respEntity.getReason());
        }
    }

    /**
     * Only a card number checked with result 1 lets the user go on to step two.
     */
    @Override
    public void showCheckCardNumResult(OpenCardCheckCardNumRespEntity respEntity) {
        if (respEntity == null) {
            cardInfoView.setText("");
            // A failed check also blocks the next step, so a pass from an earlier check can't be
            // used.
            nextStepButton.setEnabled(false);
            return;
        }
        // The card check's area replaces the phone query's, so step two gets the area from
        // whichever answer came last.
        area = respEntity.getArea();
        cardInfoView.setText(respEntity.getResultMsg());
        nextStepButton.setEnabled(respEntity.getResult() == 1);
    }

    @Override
    protected void initViews() {
        presenter = new OpenCardInfoPresenter(this);
    }

    @Override
    protected void initListeners() {
        // The views are looked up here, and the show* callbacks write to them, so those callbacks
        // rely on this having run first.
        phoneInput = (EditText) findViewById(R.id.et_open_card_step_one_phone);
        phoneInfoView = (TextView) findViewById(R.id.tv_open_card_step_one_phone_info);
        cardNumInput = (EditText) findViewById(R.id.et_open_card_step_one_card_num);
        cardInfoView = (TextView) findViewById(R.id.tv_open_card_step_one_card_info);
        nextStepButton = (Button) findViewById(R.id.btn_open_card_step_one_next_step);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // A whole number (11 digits) is queried at once; a changed number needs its card
                // checked again.
                nextStepButton.setEnabled(false);
                // Example: typing the 11th digit queries at once, deleting one digit clears the
                // phone info, and pasting 12 characters queries nothing, because length counts
                // characters, not digits.
                if (s.length() == 11) {
                    presenter.loadPhoneInfo(s.toString());
                } else {
                    phoneInfoView.setText("");
                }
            }
        });
        findViewById(R.id.tv_open_card_step_one_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请CAMERA权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Before Android 6 the runtime check is skipped. Here the click returns right
                    // after asking, so the scanner opens only on a later tap once the permission
                    // is granted.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    return;
                }
                // The scan result comes back to onActivityResult under SCAN_REQUEST_CODE.
                startActivityForResult(new Intent(OpenCardStepOneActivity.this, CaptureActivity.class), SCAN_REQUEST_CODE);
            }
        });
        findViewById(R.id.btn_open_card_step_one_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the fields hold, empty or not; the phone field need not have 11
                // characters here.
                presenter.checkCardNum(phoneInput.getText().toString(), cardNumInput.getText().toString());
            }
        });
        // All values are read from the fields and the presenter at the moment of the tap.
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This step can't know the card's source (3) or the raw isp code (1), so step
                // two's defaults go with them.
                startActivity(OpenCardStepTwoActivity.createIntent(OpenCardStepOneActivity.this,
                        phoneInput.getText().toString(), cardNumInput.getText().toString(),
                        presenter.getBrand(), area, 3, null, 1, presenter.getExtra(),
                        presenter.getFaceValue(), presenter.getLowConsume(),
                        presenter.getShowingCall(), presenter.getVoice()));
            }
        });
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.open_card);
        // The back button only closes this step; nothing entered here is kept.
        toolbar.setLeftButton(getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarStyle(true);
    }

    /**
     * A scanned card number replaces the typed one and still has to be checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled scan comes back with a different result code and
        // changes nothing.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == SCAN_RESULT_CODE) {
            cardNumInput.setText(data.getStringExtra(CaptureActivityHandler.EXTRA_RESULT));
            // The old check answer and the enabled next step belonged to the previous number, so
            // both are cleared.
            cardInfoView.setText("");
            nextStepButton.setEnabled(false);
        }
    }
}
