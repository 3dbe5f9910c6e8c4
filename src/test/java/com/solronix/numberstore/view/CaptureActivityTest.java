/*
 * Runs the scan path end to end. Step one's scan item launches CaptureActivity for a result, and
 * the test fires the preview surface's callbacks by hand so the camera opens. It then feeds two
 * preview frames through ShadowCamera: an all-zero frame must leave the scanner open, and a frame
 * with a Code 128 barcode of ICCID inside the framing rect must finish it. The scanner's result is
 * handed back to step one, which must put the number into its card number field. frameWithBarcode
 * writes the barcode into the frame's luminance plane so that it lands inside the framing rect
 * once the frame is turned for the portrait screen.
 */
package com.solronix.numberstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.solronix.numberstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Step one starts the scanner, the camera (Robolectric's) shows frames, and the card number
 * of a barcode inside the scan frame comes back to step one.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String ICCID = "89860117980000000001";

    @Test
    public void scannedCardNumberComesBackToStepOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted up front, so the flow goes on without a permission result in this
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        OpenCardStepOneActivity stepOne = Robolectric.buildActivity(OpenCardStepOneActivity.class).setup().get();
        stepOne.findViewById(R.id.tv_open_card_step_one_scan).performClick();
        Intent scanIntent = shadowOf(stepOne).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());

        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup();
        CaptureActivity capture = controller.get();
        SurfaceView surfaceView = capture.findViewById(R.id.surfaceView_capture_activity_capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so a callback that changes the holder's list
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // The device's camera: ShadowCamera, whose preview is 640 x 480, shown turned to 480 x 640
        // on the portrait screen.
        Camera device = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        ShadowCamera camera = Shadow.extract(device);
        int width = 640;
        int height = 480;
        // An NV21 frame holds width × height luminance bytes plus half as many chroma bytes: 640 ×
        // 480 × 3 / 2 = 460800 bytes, all zero here.
        camera.invokePreviewCallback(new byte[width * height * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing decodes from the empty frame, so the scanner stays open.
        assertFalse(capture.isFinishing());

        camera.invokePreviewCallback(frameWithBarcode(capture.getFramingRect(), width, height));
        shadowOf(Looper.getMainLooper()).idle();
        // Decoding the barcode makes the activity finish with its result.
        assertTrue(capture.isFinishing());

        // Passes CaptureActivity's result code and intent to step one, as if returning from
        // startActivityForResult.
        shadowOf(stepOne).receiveResult(scanIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(ICCID, ((EditText) stepOne.findViewById(R.id.et_open_card_step_one_card_num)).getText().toString());
    }

    /**
     * An NV21 frame, white, with a Code 128 barcode of the card number inside the framing rect of
     * the screen (which sees the frame turned 90° clockwise).
     */
    private static byte[] frameWithBarcode(Rect rect, int width, int height) throws Exception {
        // The barcode is as wide as the rect and half its height; the row offset of a quarter of
        // the rect's height below places it mid-rect vertically.
        BitMatrix code = new Code128Writer().encode(ICCID, BarcodeFormat.CODE_128, rect.width(), rect.height() / 2);
        // Only the luminance plane is written below; the chroma bytes stay zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The screen pixel (column height - 1 - y, row x) of the turned frame.
                int col = height - 1 - y - rect.left;
                int row = x - rect.top - rect.height() / 4;
                // Pixels that fall outside the barcode's bounds stay white.
                boolean black = col >= 0 && row >= 0 && col < code.getWidth() && row < code.getHeight() && code.get(col, row);
                // Black is luminance 0 and white is 255 in the Y plane.
                frame[x + y * width] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
