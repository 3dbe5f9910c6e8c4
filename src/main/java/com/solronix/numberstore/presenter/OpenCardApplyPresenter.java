/*
 * Drives a card-opening application through shared fields filled in order. The caller first sets
 * phone and brand, then uploads the three ID pictures; each success stores its image path, and the
 * side 1 upload also stores gender and birthday. Every successful upload calls submitAheadAudit,
 * which only sends once all three paths are set, and a successful audit stores requestId.
 * submitOpenCard then copies every stored field into the request. Calling it before a successful
 * audit passes a null requestId.
 */
package com.solronix.numberstore.presenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.solronix.numberstore.R;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.PictureContract;
import com.solronix.numberstore.entity.http.req.AheadAuditReqEntity;
import com.solronix.numberstore.entity.http.req.OpenCardApplyReqEntity;
import com.solronix.numberstore.entity.http.resp.AheadAuditRespEntity;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardApplyRespEntity;
import com.solronix.numberstore.entity.http.resp.UploadPictureRespEntity;
import com.solronix.numberstore.view.OpenCardStepFourActivity;
import com.solronix.numberstore.util.Constant;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;

public class OpenCardApplyPresenter extends BasePresenter<PictureContract.PictureView> implements
        PictureContract.PicturePresenter {
    private String openCardPhone;
    /**
     * It stays 0 until setOpenCardPhoneAndBrand is called. The audit sends it as a decimal string
     * (2 becomes "2") and the open request sends it as an int.
     */
    private int brand;
    /**
     * Set only by a successful audit. Each later audit replaces it.
     */
    private String requestId;
    /**
     * The three image paths stay null until an upload of that side succeeds, and together they
     * gate submitAheadAudit.
     */
    private String frontImg;
    private String backImg;
    private String handImg;
    /**
     * Gender and birthday are taken only from the side 1 upload response.
     */
    private String gender;
    private String birthday;

    public OpenCardApplyPresenter(PictureContract.PictureView view) {
        super(view);
    }

    @Override
    public Uri createPhotoUri(String displayName) {
        Uri outputUri = null;
        // Below API 24 a plain file Uri is returned. From API 24 on, FileProvider is used, and the
        // authority string must match a provider declared with that name, or getUriForFile throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() +
                "/DCIM/Camera",
                displayName + ".jpg"));
        } else {
            File fileDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
             outputUri = FileProvider.getUriForFile(view.getContext(),
                    "com.solronix.numberstore.provider",
                    new File(fileDir, displayName + ".jpg"));
        }
        return outputUri;
    }

    @Override
    public void submitAheadAudit() {
        // 上传图片完成后进行预审核，只有当三张图片都获取到了才进行调用
        if (backImg == null || frontImg == null || handImg == null) {
            return;
        }
        view.showProgressDialog(R.string.ahead_auditing);
        // Identity fields are read from the view at send time. Because every successful upload
        // calls this method, re-uploading any one picture after all three exist sends the audit
        // again.
        AheadAuditReqEntity entity =
                new AheadAuditReqEntity(openCardPhone, brand + "",
                                        view.getAddress(),
                                        view.getIdName(),
                                        view.getIdNumber(),
                                        view.getPeriod(), "1",
                                        frontImg, backImg, handImg);
        Subscription subscription = ApiClient.getInstance().aheadAudit(entity).subscribe
                (new Subscriber<BaseRespEntity<AheadAuditRespEntity>>() {
            @Override
            public void onCompleted() {
                view.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgressDialog();
                view.showToast(R.string.http_request_fail);
            }

            @Override
            public void onNext(BaseRespEntity<AheadAuditRespEntity> response) {
                if (Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    // requestId is stored before the result is shown, whatever the audit result
                    // says.
                    requestId = response.getData().getRequestId();
                    view.showAuditResult(response.getData().getResult(),
                            response.getData().getReason());
                    return;
                }
                handleBaseResponse(response);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void submitOpenCard(OpenCardApplyReqEntity entity) {
        view.showProgressDialog(R.string.progress_text);
        // Every stored field overwrites what the caller set on the entity, so values set by the
        // caller for these fields are replaced.
        entity.setFrontImg(frontImg);
        entity.setBackImg(backImg);
        entity.setHandImg(handImg);
        entity.setGender(gender);
        entity.setBirthday(birthday);
        entity.setOpenCardPhone(openCardPhone);
        entity.setBrand(brand);
        entity.setCardType(1);
        entity.setRequestId(requestId);

        Subscription subscription = ApiClient.getInstance().openCardApply(entity).subscribe
                (new Subscriber<BaseRespEntity<OpenCardApplyRespEntity>>() {
            @Override
            public void onCompleted() {
                view.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgressDialog();
                view.showToast(R.string.http_request_fail);
            }

            @Override
            public void onNext(BaseRespEntity<OpenCardApplyRespEntity> response) {
                if (Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    // Result 1 or 2 opens step four with the order id and finishes this screen.
                    // Any other value under a success code only shows receiveMsg as a toast, and
                    // the screen stays open.
                    if (response.getData().getOpenCardResult() == 2 ||
                        response.getData().getOpenCardResult() == 1) {
                        view.getActivity().startActivity(OpenCardStepFourActivity.newIntent(view
                                .getContext(), response.getData().getSysOrderId()));
                        view.getActivity().finish();
                        return;
                    }
                    view.showToast(response.getData().getReceiveMsg());
                    return;
                }
                handleBaseResponse(response);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void setOpenCardPhoneAndBrand(String phone, int brand) {
        this.openCardPhone = phone;
        this.brand = brand;
    }

    @Override
    public void uploadPicture(final String phone, final int side, Bitmap bitmap) {
        // No progress dialog is shown for uploads, so onCompleted has nothing to dismiss.
        Subscription subscription = ApiClient.getInstance().uploadPicture(phone, bitmap, side)
                .subscribe
                        (new Subscriber<BaseRespEntity<UploadPictureRespEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showToast(R.string.upload_fail);
                            }

                            @Override
                            public void onNext(BaseRespEntity<UploadPictureRespEntity> response) {
                                if (Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                                    view.onPictureUploaded(response.getData());
                                    // The side comes from the response, not the side argument. Any
                                    // value other than 1 or 2 is stored as the hand-held image.
                                    if (response.getData().getSide() == 1) {
                                        gender = response.getData().getGender();
                                        birthday = response.getData().getBirthday();
                                        frontImg = response.getData().getImagePath();
                                    } else if (response.getData().getSide() == 2) {
                                        backImg = response.getData().getImagePath();
                                    } else {
                                        handImg = response.getData().getImagePath();
                                    }
                                    submitAheadAudit();
                                    return;
                                }
                                handleBaseResponse(response);
                            }
                        });
        subscriptions.add(subscription);
    }
}
