/*
 * Pairs the activity lifecycle with the preview surface's callbacks: onResume opens a camera and
 * onPause stops and releases it, while surfaceCreated and surfaceDestroyed set and clear the
 * holder. Preview starts from whichever of the two arrives second, since it needs both an open
 * camera and a live surface. The capture callback finishes the activity, so each launch yields at
 * most one picture.
 */
package infocus.vfc.com.infocus.util;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import infocus.vfc.com.infocus.R;

/**
 * Shows the front camera's preview and takes one picture on a tap of the capture button. The JPEG
 * bytes go back to the caller as the "BitmapImage" extra; Back cancels.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private String TAG = "CameraActivity";
    /**
     * Open only between onResume and onPause; null outside that window and also when no camera
     * reports front facing.
     */
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so a non-null value means a surface
     * exists for the preview to draw on.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        ((SurfaceView) findViewById(R.id.surfaceView)).getHolder().addCallback(this);

        findViewById(R.id.button_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot call takePicture again before the first
                // picture comes back.
                v.setEnabled(false);
                // Shutter and raw callbacks are null; only the compressed JPEG callback is asked
                // for, and its bytes become the result unchanged.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        setResult(RESULT_OK, new Intent().putExtra("BitmapImage", data));
                        // Finishing right after setResult closes the screen, so the caller
                        // receives the result with the bytes attached.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Scans every index the device reports and opens the first front-facing one; with a back
        // camera at 0 and a front at 1, index 0 is skipped and Camera.open(1) is called.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                break;
            }
        }
        // On a return from pause the surface may still exist, and then surfaceCreated will not
        // fire again, so the preview is restarted here.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the camera for other apps; setting null lets onResume and the
        // surface callbacks see that it is gone.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Any exception here is logged rather than thrown, leaving the screen without a preview.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.error(TAG, e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On first launch onResume runs before the surface exists, so the preview starts here
        // instead.
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops onResume from pointing the preview at a surface that no longer
        // exists.
        surfaceHolder = null;
    }
}
