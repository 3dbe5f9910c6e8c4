package com.solronix.numberstore.contract;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solronix.numberstore.entity.http.req.OpenCardApplyReqEntity;
import com.solronix.numberstore.entity.http.resp.UploadPictureRespEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Pictures are uploaded by phone and side, then pre-audited, then the apply request is
 * submitted.
 */
public interface PictureContract {
    interface PicturePresenter extends IPresenter {

        void setOpenCardPhoneAndBrand(String phone, int brand);

        void uploadPicture(String phone, int side, Bitmap bitmap);

        void submitOpenCard(OpenCardApplyReqEntity entity);

        /**
         * Uri the camera writes the picture named displayName to.
         */
        Uri createPhotoUri(String displayName);

        void submitAheadAudit();
    }

    /**
     * The view supplies the applicant fields that the presenter reads.
     */
    interface PictureView extends IView {

        String getIdNumber();

        String getAddress();

        String getPeriod();

        String getIdName();

        void showAuditResult(String code, String msg);

        void onPictureUploaded(UploadPictureRespEntity respEntity);
    }
}
