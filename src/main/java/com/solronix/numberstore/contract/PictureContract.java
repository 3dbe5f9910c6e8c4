package com.solronix.numberstore.contract;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solronix.numberstore.entity.http.req.OpenCardApplyReqEntity;
import com.solronix.numberstore.entity.http.resp.UploadPictureRespEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Pictures are saved by name and type, uploaded by path and type, then the apply request is
 * submitted.
 */
public interface PictureContract {
    interface PicturePresenter extends IPresenter {

        void savePicture(String picName, int type, Bitmap bitmap);

        void uploadPicture(String path, int type);

        void submitApply(OpenCardApplyReqEntity params);

        /**
         * Uri of a picture saved under picName.
         */
        Uri getPictureUri(String picName);

        void startUpload();
    }

    /**
     * The view supplies the applicant fields that the presenter reads.
     */
    interface PictureView extends IView {

        String getIdNumber();

        String getAddress();

        String getPhone();

        String getName();

        void showPicture(String url, String picName);

        void showUploadResult(UploadPictureRespEntity respEntity);
    }
}
