package com.solronix.numberstore.util.capture;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solronix.numberstore.view.CaptureActivity;

/**
 * Starts the preview and decodes its frames one at a time with ZXing, inside the scan screen's
 * framing rect. A frame without a readable code asks for the next one. The first result beeps,
 * goes back to the screen that started the scan as the text extra under EXTRA_RESULT with the
 * given result code, and closes the scan screen.
 */
public final class CaptureActivityHandler extends Handler {

    public static final String EXTRA_RESULT = "extra_scan_result";

    private static final int MESSAGE_DECODE = 1;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final int resultCode;
    private final InactivityTimer inactivityTimer;
    private final BeepManager beepManager;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager,
                                  int resultCode, InactivityTimer inactivityTimer,
                                  BeepManager beepManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.resultCode = resultCode;
        this.inactivityTimer = inactivityTimer;
        this.beepManager = beepManager;
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this, MESSAGE_DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running || message.what != MESSAGE_DECODE) {
            return;
        }
        Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
        if (result == null) {
            cameraManager.requestPreviewFrame(this, MESSAGE_DECODE);
            return;
        }
        running = false;
        inactivityTimer.shutdown();
        beepManager.playBeepSoundAndVibrate();
        activity.setResult(resultCode, new Intent().putExtra(EXTRA_RESULT, result.getText()));
        activity.finish();
    }

    /**
     * The frame is turned 90° clockwise first, as the screen shows it, because the framing rect
     * is measured on the screen. Only the luminance plane (the first width * height bytes of
     * NV21) is used. Before the framing rect is known the whole frame is read.
     */
    private Result decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect rect = activity.getFramingRect();
        if (rect == null) {
            rect = new Rect(0, 0, height, width);
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                rect.left, rect.top, rect.width(), rect.height(), false);
        try {
            return multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }

    /**
     * Stops the preview and drops frames still queued, so no result comes after the screen has
     * paused.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        removeMessages(MESSAGE_DECODE);
    }
}
