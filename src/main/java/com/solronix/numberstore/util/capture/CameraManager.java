package com.solronix.numberstore.util.capture;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on a preview surface and hands its preview frames, one at a time, to a
 * handler. The frames are NV21, as wide as getCameraResolution().x and as high as its y.
 */
public class CameraManager {

    private Camera camera;
    private Point cameraResolution;

    /**
     * The camera API used here needs no context; the scan screen passes its application.
     */
    public CameraManager(Context context) {
    }

    /**
     * Opens the camera and shows its preview on the holder's surface, turned 90° for the portrait
     * screen. A missing or busy camera throws RuntimeException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = Camera.open();
        theCamera.setPreviewDisplay(holder);
        theCamera.setDisplayOrientation(90);
        Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(previewSize.width, previewSize.height);
        camera = theCamera;
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * The next preview frame is sent to handler as message what, with the frame width in arg1,
     * its height in arg2 and the bytes in obj. Only one frame comes per request.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data)
                            .sendToTarget();
                }
            });
        }
    }
}
