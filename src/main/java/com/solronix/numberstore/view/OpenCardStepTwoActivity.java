/*
 * Runs the second step of opening a card: it collects a front, back and hand-held ID photo plus
 * four ID text fields, runs a pre-audit, then submits the application. Each picture tile opens a
 * dialog offering gallery or camera. The choice sets a per-side source flag and starts an activity
 * under one of six request codes. onActivityResult compresses the returned image with Tiny, shows
 * it as the tile background and hands it to the presenter for upload as side 1, 2 or 3;
 * onPictureUploaded then fills the recognized text fields. The one bottom button calls
 * submitAheadAudit until showAuditResult reports code "1". After that its label changes and the
 * same button builds an OpenCardApplyReqEntity from intent extras and inputs. initListeners uses
 * the presenter, so it relies on initViews having assigned it first.
 */
package com.solronix.numberstore.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.PictureContract;
import com.solronix.numberstore.presenter.OpenCardApplyPresenter;
import com.solronix.numberstore.entity.http.req.OpenCardApplyReqEntity;
import com.solronix.numberstore.entity.http.resp.UploadPictureRespEntity;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.File;

/**
 * 开卡第二步
 */
public class OpenCardStepTwoActivity extends BaseActivity<PictureContract.PicturePresenter> implements PictureContract.PictureView {

    /**
     * Keys for the twelve extras that createIntent writes; the activity reads them back on setup,
     * on every picture result and on final submit.
     */
    private static final String EXTRA_PHONE = "extra_intent_phone";
    private static final String EXTRA_ICCID = "extra_intent_iccid";
    private static final String EXTRA_BRAND = "extra_intent_brand";
    private static final String EXTRA_AREA = "extra_intent_area";
    private static final String EXTRA_FROM = "extra_intent_from";
    private static final String EXTRA_FROM_DETAIL = "extra_intent_from_detail";
    private static final String EXTRA_ISP = "extra_intent_isp";
    private static final String EXTRA = "extra";
    private static final String EXTRA_FACE_VALUE = "extra_face_value";
    private static final String EXTRA_LOW_CONSUME = "extra_intent_low_consume";
    private static final String EXTRA_SHOWING_CALL = "extra_intent_showing_call";
    private static final String EXTRA_VOICE_IDENTIFY = "extra_intent_voice";
    /**
     * Bound in initListeners rather than initViews, so no view field may be touched before
     * initListeners has run.
     */
    private TextView frontPictureView;
    private TextView backPictureView;
    private TextView handPictureView;
    private TextView auditStateView;
    private TextView auditReasonView;
    private ImageView auditSuccessView;
    private Button nextStepButton;
    private EditText idNameInput;
    private EditText idNumberInput;
    private EditText addressInput;
    private EditText periodInput;

    /**
     * Camera requests use 1 to 3 and gallery picks use 4 to 6, one per side. Being final with
     * constant values, they can serve as case labels in onActivityResult. They must stay distinct,
     * or one result would be routed to the wrong tile.
     */
    private final int frontCameraRequestCode = 1;
    private final int backCameraRequestCode = 2;
    private final int handCameraRequestCode = 3;
    private final int frontPickRequestCode = 4;
    private final int backPickRequestCode = 5;
    private final int handPickRequestCode = 6;

    /**
     * Where each picture came from: 0 until chosen, 1 for gallery, 2 for camera. The flag is set
     * when the dialog option is tapped, before any result arrives, so a cancelled pick still keeps
     * the new value.
     */
    private int frontSource;
    private int backSource;
    private int handSource;

    /**
     * Carries everything from the previous step. Phone and brand go to the presenter during setup,
     * and phone is sent again with every upload; the other ten extras are only read when the final
     * request is built.
     */
    public static Intent createIntent(Context context, String phone, String iccid,
                                      int brand, String area, int cardFrom, String cardFromDetail,
                                      int isp, String extra, int faceValue,
                                      String lowConsume, String showingCall, String voice) {
        Intent intent = new Intent(context, OpenCardStepTwoActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_ICCID, iccid);
        intent.putExtra(EXTRA_BRAND, brand);
        intent.putExtra(EXTRA_AREA, area);
        intent.putExtra(EXTRA_FROM, cardFrom);
        intent.putExtra(EXTRA_FROM_DETAIL, cardFromDetail);
        intent.putExtra(EXTRA_ISP, isp);
        intent.putExtra(EXTRA, extra);
        intent.putExtra(EXTRA_FACE_VALUE, faceValue);
        intent.putExtra(EXTRA_LOW_CONSUME, lowConsume);
        intent.putExtra(EXTRA_SHOWING_CALL, showingCall);
        intent.putExtra(EXTRA_VOICE_IDENTIFY, voice);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_card_step_two;
    }

    /**
     * Side 1 (front) fills name, number and address from the recognized data, and side 2 (back)
     * fills the validity period. Any other side value, 3 included, only marks the hand-held tile
     * as uploaded. The tile background was already set before upload, so only the label changes
     * here.
     */
    @Override
    public void onPictureUploaded(UploadPictureRespEntity respEntity) {
        if (respEntity.getSide() == 1) {
            idNameInput.setText(respEntity.getIdcardName());
            idNumberInput.setText(respEntity.getIdcardNumber());
            addressInput.setText(respEntity.getIdcardAddress());
            frontPictureView.setText(R.string.picture_uploaded);
        } else if (respEntity.getSide() == 2) {
            periodInput.setText(respEntity.getIdcardPeriod());
            backPictureView.setText(R.string.picture_uploaded);
        } else {
            handPictureView.setText(R.string.picture_uploaded);
        }
    }

    @Override
    public void showAuditResult(String code, String msg) {
        // The button is re-enabled for both outcomes, so the user can always continue or retry.
        nextStepButton.setEnabled(true);
        // The code is compared as a string; "1".equals also sends a null code to the failure
        // branch instead of throwing.
        if ("1".equals(code)) {
            auditStateView.setText(R.string.audit_success);
            auditStateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
            auditSuccessView.setVisibility(View.VISIBLE);
            auditReasonView.setVisibility(View.GONE);
            // This label is the switch that the button listener checks: once it reads next_step,
            // the next click submits the application instead of re-auditing.
            nextStepButton.setText(R.string.next_step);
            // 审核成功后，不允许用户再修改
            periodInput.setEnabled(false);
            addressInput.setEnabled(false);
            idNumberInput.setEnabled(false);
            idNameInput.setEnabled(false);
            frontPictureView.setEnabled(false);
            backPictureView.setEnabled(false);
            handPictureView.setEnabled(false);
        } else {
            auditStateView.setText(R.string.audit_fail);
            auditStateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
            auditReasonView.setText(msg);
            auditSuccessView.setVisibility(View.GONE);
            auditReasonView.setVisibility(View.VISIBLE);
            // With this label the listener's equality test fails, so the next click runs
            // submitAheadAudit again. The inputs stay editable so the user can correct the
            // rejected data first.
            nextStepButton.setText(R.string.audit_again);
        }
    }

    @Override
    protected void initViews() {
        // Must happen here, because initListeners calls presenter.setOpenCardPhoneAndBrand as its
        // last step.
        presenter = new OpenCardApplyPresenter(this);
    }

    @Override
    protected void initListeners() {
        frontPictureView = (TextView) findViewById(R.id.tv_open_card_step_two_front_picture);
        backPictureView = (TextView) findViewById(R.id.tv_open_card_step_two_back_picture);
        handPictureView = (TextView) findViewById(R.id.tv_open_card_step_two_hand_picture);
        idNameInput = (EditText) findViewById(R.id.et_open_card_step_two_id_name);
        idNumberInput = (EditText) findViewById(R.id.et_open_card_step_two_id_number);
        addressInput = (EditText) findViewById(R.id.et_open_card_step_two_address);
        periodInput = (EditText) findViewById(R.id.et_open_card_step_two_period);
        nextStepButton = (Button) findViewById(R.id.btn_open_card_step_two_next_step);
        auditStateView = (TextView) findViewById(R.id.tv_open_card_step_two_audit_state);
        auditReasonView = (TextView) findViewById(R.id.tv_open_card_step_two_audit_reason);
        auditSuccessView = (ImageView) findViewById(R.id.iv_open_card_step_two_audit_success);
        frontPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side strings passed here must exactly match the case labels in
                // showPickPhotoDialog; an unknown string starts nothing and just closes the
                // dialog.
                showPickPhotoDialog("front");
            }
        });
        backPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickPhotoDialog("back");
            }
        });
        handPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickPhotoDialog("hand");
            }
        });
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which action runs depends on the visible label. showAuditResult sets next_step
                // only for a passed audit, and any other label leads to a new pre-audit.
                if (getString(R.string.next_step).equals(nextStepButton.getText())) {
                    String iccid = getIntent().getStringExtra(EXTRA_ICCID);
                    String area = getIntent().getStringExtra(EXTRA_AREA);
                    // Defaults apply when an extra is missing: transfer type 3, isp 1, face value
                    // 0. String extras that are absent come back as null and are passed on as
                    // null.
                    int docTransferType = getIntent().getIntExtra(EXTRA_FROM, 3);
                    String docDesc = getIntent().getStringExtra(EXTRA_FROM_DETAIL);
                    int isp = getIntent().getIntExtra(EXTRA_ISP, 1);
                    String extra = getIntent().getStringExtra(EXTRA);
                    int faceValue = getIntent().getIntExtra(EXTRA_FACE_VALUE, 0);
                    // Source flags joined in front, back, hand order. For example, a camera front,
                    // a gallery back and an untouched hand tile give "2,1,0".
                    String imageSubmit = frontSource + "," + backSource + "," + handSource;
                    String lowConsume = getIntent().getStringExtra(EXTRA_LOW_CONSUME);
                    String voice = getIntent().getStringExtra(EXTRA_VOICE_IDENTIFY);
                    String showingCall = getIntent().getStringExtra(EXTRA_SHOWING_CALL);

                    OpenCardApplyReqEntity reqCase = new OpenCardApplyReqEntity();
                    reqCase.setPukOrIccid(iccid);
                    reqCase.setArea(area);
                    reqCase.setIsp(isp);
                    reqCase.setDocTransferType(docTransferType);
                    reqCase.setDocDesc(docDesc);
                    reqCase.setImageSubmit(imageSubmit);
                    reqCase.setExtra(extra);
                    reqCase.setFaceValue(faceValue);
                    // The four ID fields are read at click time, so they hold recognized text or
                    // user edits, whichever came last.
                    reqCase.setIdcardPeriod(periodInput.getText().toString());
                    reqCase.setIdcardAddress(addressInput.getText().toString());
                    reqCase.setIdcardNumber(idNumberInput.getText().toString());
                    reqCase.setIdcardName(idNameInput.getText().toString());
                    reqCase.setLowConsume(lowConsume);
                    reqCase.setVoice(voice);
                    reqCase.setShowingCall(showingCall);
                    presenter.submitOpenCard(reqCase);
                } else {
                    presenter.submitAheadAudit();
                }
            }
        });

        // Brand defaults to 0 when absent. These two values are handed to the presenter once,
        // before any audit or upload can start.
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        int brand = getIntent().getIntExtra(EXTRA_BRAND, 0);

        presenter.setOpenCardPhoneAndBrand(phone, brand);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.open_card);
        // The left toolbar button only finishes the activity; nothing entered here is kept.
        toolbar.setLeftButton(getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarStyle(true);
    }

    /**
     * 获取姓名
     *
     * @return 输入内容
     */
    @Override
    public String getIdName() {
        // Returns the field's current text, an empty string when blank. The presenter reads these
        // through the view contract, not through the request entity.
        return idNameInput.getText().toString();
    }

    /**
     * 获取证件号
     *
     * @return 输入内容
     */
    @Override
    public String getIdNumber() {
        return idNumberInput.getText().toString();
    }

    /**
     * 获取身份证有效期
     *
     * @return 输入内容
     */
    @Override
    public String getPeriod() {
        return periodInput.getText().toString();
    }

    /**
     * 获取地址
     *
     * @return 输入内容
     */
    @Override
    public String getAddress() {
        return addressInput.getText().toString();
    }

    /**
     * Builds a fresh untitled dialog on each tap, with two options that share the side argument.
     * Each option either requests permissions and returns, or starts the matching activity and
     * dismisses the dialog.
     */
    private void showPickPhotoDialog(final String side) {
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_dialog_pick_photo, null);
        view.findViewById(R.id.tv_info_image).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // 申请READ_EXTERNAL_STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Returns without launching the picker and leaves the dialog open, so the user
                    // taps the option again once permission is granted. Request code 0 is used for
                    // both permission requests.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Narrows the picker to images of any type.
                photoPickerIntent.setType("image/*");
                switch (side) {
                    case "front":
                        // Gallery source is 1. The flag is written before the activity starts, so
                        // it holds even if the user then cancels.
                        frontSource = 1;
                        startActivityForResult(photoPickerIntent, frontPickRequestCode);
                        break;
                    case "back":
                        backSource = 1;
                        startActivityForResult(photoPickerIntent, backPickRequestCode);
                        break;
                    case "hand":
                        handSource = 1;
                        startActivityForResult(photoPickerIntent, handPickRequestCode);
                        break;
                }
                // Dismissed only after launching; the permission branch above skips this.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_info_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请CAMERA和WRITE_EXTERNAL_STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size image to this URI. onActivityResult reads camera
                // results from DCIM/Camera/front.jpg, back.jpg or hand.jpg on external storage, so
                // the URI created for a side must point at that same file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, presenter.createPhotoUri(side));
                switch (side) {
                    case "front":
                        // Camera source is 2, later joined into imageSubmit.
                        frontSource = 2;
                        startActivityForResult(cameraIntent, frontCameraRequestCode);
                        break;
                    case "back":
                        backSource = 2;
                        startActivityForResult(cameraIntent, backCameraRequestCode);
                        break;
                    case "hand":
                        handSource = 2;
                        startActivityForResult(cameraIntent, handCameraRequestCode);
                        break;
                }
                dialog.dismiss();
            }
        });
        // Inflated with a null parent, so the dialog sizes the content by its own window rules.
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, cancellation included, only shows a failure toast. Tile,
        // upload state and source flag stay as they were, apart from the flag already changed in
        // the dialog.
        if (resultCode == RESULT_OK) {
            // Read from the intent on every result because the upload call needs the phone
            // alongside each bitmap.
            final String phone = getIntent().getStringExtra(EXTRA_PHONE);
            final Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at
            // the cost of alpha and some color depth.
            options.config = Bitmap.Config.RGB_565;
            switch (requestCode) {
                case frontCameraRequestCode:
                    // A fixed file name per side means a new capture replaces the previous one for
                    // that side.
                    File frontFile = new File(Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera", "front.jpg");
                    Tiny.getInstance()
                            .source(frontFile.getAbsolutePath())
                            .asBitmap()
                            .withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    if (isSuccess) {
                                        frontPictureView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        // Side 1 here matches the front branch in
                                        // onPictureUploaded, which fills name, number and address
                                        // from the server's recognition.
                                        presenter.uploadPicture(phone, 1, bitmap);
                                    } else {
                                        // On a failed compression the tile keeps its old
                                        // background and nothing is uploaded.
                                        showToast(R.string.operation_fail);
                                    }
                                }
                            });
                    break;
                case backCameraRequestCode:
                    // Same flow as the front capture, reading back.jpg and uploading as side 2.
                    File backFile = new File(Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera", "back.jpg");
                    Tiny.getInstance()
                            .source(backFile.getAbsolutePath())
                            .asBitmap()
                            .withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    if (isSuccess) {
                                        backPictureView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        // Side 2 leads onPictureUploaded to fill only the validity
                                        // period.
                                        presenter.uploadPicture(phone, 2, bitmap);
                                    } else {
                                        showToast(R.string.operation_fail);
                                    }
                                }
                            });
                    break;
                case handCameraRequestCode:
                    // Same flow, reading hand.jpg; side 3 only updates the hand tile's label.
                    File handFile = new File(Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera", "hand.jpg");
                    Tiny.getInstance()
                            .source(handFile.getAbsolutePath())
                            .asBitmap()
                            .withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    if (isSuccess) {
                                        handPictureView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        presenter.uploadPicture(phone, 3, bitmap);
                                    } else {
                                        showToast(R.string.operation_fail);
                                    }
                                }
                            });
                    break;
                case frontPickRequestCode:
                    // Gallery results carry a content URI in data.getData() instead of a known
                    // file path, so Tiny decodes from that URI.
                    Tiny.getInstance()
                            .source(data.getData())
                            .asBitmap()
                            .withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    if (isSuccess) {
                                        frontPictureView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        // Picked and captured images share the side numbers, so
                                        // the server sees the same side for either source; only
                                        // imageSubmit records the difference.
                                        presenter.uploadPicture(phone, 1, bitmap);
                                    } else {
                                        showToast(R.string.operation_fail);
                                    }
                                }
                            });
                    break;
                case backPickRequestCode:
                    // Same as the front pick, with the back tile and side 2.
                    Tiny.getInstance()
                            .source(data.getData())
                            .asBitmap()
                            .withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    if (isSuccess) {
                                        backPictureView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        presenter.uploadPicture(phone, 2, bitmap);
                                    } else {
                                        showToast(R.string.operation_fail);
                                    }
                                }
                            });
                    break;
                case handPickRequestCode:
                    // Same as the front pick, with the hand tile and side 3.
                    Tiny.getInstance()
                            .source(data.getData())
                            .asBitmap()
                            .withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    if (isSuccess) {
                                        handPictureView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        presenter.uploadPicture(phone, 3, bitmap);
                                    } else {
                                        showToast(R.string.operation_fail);
                                    }
                                }
                            });
                    break;
            }
        } else {
            // Covers cancelled camera and gallery activities; no request-code check is needed
            // since every launched request takes this path.
            showToast(R.string.operation_fail);
        }
    }
}
