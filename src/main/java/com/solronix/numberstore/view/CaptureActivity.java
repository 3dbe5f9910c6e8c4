/*
 * Runs a camera scanning screen made of a preview surface, an animated scan line over a crop
 * frame, and a CaptureActivityHandler built over the camera manager. The manager is rebuilt on
 * each resume, and the driver is opened either at once when the surface survived a pause, or later
 * from surfaceCreated. onPause closes the driver again. Once the driver is open, the crop frame's
 * on-screen bounds are scaled into preview coordinates and exposed through getFramingRect, next to
 * the handler and the manager.
 */
package com.solronix.numberstore.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solronix.numberstore.R;
import com.solronix.numberstore.util.capture.BeepManager;
import com.solronix.numberstore.util.capture.CameraManager;
import com.solronix.numberstore.util.capture.CaptureActivityHandler;
import com.solronix.numberstore.util.capture.InactivityTimer;

import java.io.IOException;
import java.lang.reflect.Field;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;

	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether onResume opens the
	 * camera itself or waits for the callback.
	 */
	private boolean hasSurface = false;

	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

    private CameraManager cameraManager;

	private SurfaceView surfaceView;
	private RelativeLayout container;
	private FrameLayout cropViewContainer;
	private View scanLine;

    /**
     * Crop area in preview pixels. It stays null until the camera driver has opened and the rect
     * has been computed.
     */
    private Rect framingRect = null;

	/**
	 * Needs cameraManager, which onResume sets. A call made while the driver is already open
	 * returns early, so onResume and surfaceCreated cannot open it twice. Any IOException or
	 * RuntimeException ends in a toast and is not rethrown; this includes a divide by zero in
	 * calculateFramingRect when a container still has zero size.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			captureHandler = new CaptureActivityHandler(this, cameraManager, 1024, inactivityTimer, beepManager);
			calculateFramingRect();
		} catch (IOException | RuntimeException ioe) {
			Toast.makeText(CaptureActivity.this, R.string.open_camera_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void initScanner() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The scan line slides from the top of its parent down to 90% of the parent height over
        // 4.5 seconds, then jumps back, and repeats without end.
        TranslateAnimation translateAnimation  = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(4500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(translateAnimation);

        // These two are created once in onCreate and live for the whole activity, unlike the
        // camera manager, which onResume recreates each time.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

    }

	private void findViews() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView_capture_activity_capture_preview);
		container = (RelativeLayout) findViewById(R.id.relativeLayout_capture_activity_container);
		cropViewContainer = (FrameLayout) findViewById(R.id.frameLayout_capture_activity_capture_crop_view_container);
		scanLine = findViewById(R.id.view_capture_activity_capture_scan_line);
	}

    private void calculateFramingRect() {
        // Preview width is taken from the resolution's y and preview height from its x, so the
        // camera axes are swapped before scaling.
        int previewWidth = cameraManager.getCameraResolution().y;
        int previewHeight = cameraManager.getCameraResolution().x;

        int[] cropContainerLocation = new int[2];
        cropViewContainer.getLocationInWindow(cropContainerLocation);
        int cropContainerLeft = cropContainerLocation[0];
        // The status bar height is taken off the window y, so the top is counted from below the
        // status bar.
        int cropContainerTop = cropContainerLocation[1] - getStatusBarHeight();
        int cropContainerWidth = cropViewContainer.getWidth();
        int cropContainerHeight = cropViewContainer.getHeight();
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Each edge is scaled by preview size over container size, using integer division that
        // truncates. Example: a 1080x1920 container, a crop at (140, 400) sized 800x800, and a
        // resolution of (1280, 720) give previewWidth 720 and previewHeight 1280. That yields left
        // 93, top 266, width 533 and height 533, so the rect is (93, 266, 626, 799).
        int left = cropContainerLeft * previewWidth / containerWidth;
        int top = cropContainerTop * previewHeight / containerHeight;
        int width = cropContainerWidth * previewWidth / containerWidth;
        int height = cropContainerHeight * previewHeight / containerHeight;

        framingRect = new Rect(left, top, left + width, top + height);

    }

    private int getStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height resource id by reflection and
            // converts it to pixels. Any failure is printed and counted as a height of 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null until the camera opens. getCaptureHandler below is likewise null before the first
     * successful open.
     */
    public Rect getFramingRect() {
        return framingRect;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		findViews();
		initScanner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
	}

	@Override
	protected void onPause() {
		// The surface callback is removed only when no surface exists. While one does, the
		// callback stays so that surfaceDestroyed can still clear hasSurface.
		cameraManager.closeDriver();

		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}

		super.onPause();
		inactivityTimer.onPause();
		beepManager.close();
		// The handler is missing when the camera could not be opened
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

        // A fresh manager is built on every resume, to pair with the closeDriver call in onPause.
        cameraManager = new CameraManager(getApplication());

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			openCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceView.getHolder().addCallback(this);
		}
        inactivityTimer.onResume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The flag keeps a repeated surfaceCreated, arriving before any surfaceDestroyed, from
		// opening the camera again.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

}
