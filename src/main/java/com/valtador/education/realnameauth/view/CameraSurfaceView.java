/*
 * Keeps at most one Camera open and ties it to the surface's lifetime. surfaceReady records
 * whether the holder exists. setDefaultCamera reopens at once when the surface is ready; otherwise
 * the stored facing waits for surfaceCreated, and the back camera is used if it was never set.
 * surfaceDestroyed and closeCamera release the camera.
 */
package com.valtador.education.realnameauth.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview: shows the front or back camera (setDefaultCamera) while the surface exists;
 * closeCamera releases it.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean front;
    private boolean surfaceReady;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setDefaultCamera(boolean front) {
        this.front = front;
        if (surfaceReady) {
            openCamera();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        // Releases any open camera first, so switching the facing never holds two cameras at once.
        closeCamera();
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // Opens the first camera whose facing matches. If none matches, camera stays null and
            // no preview shows.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    // The display rotation is a fixed 90 degrees, whatever the camera's sensor
                    // orientation.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(getHolder());
                    camera.startPreview();
                    return;
                }
            }
        } catch (Exception e) {
            Log.w("CameraSurfaceView", "camera unavailable", e);
            // A failure in open, setPreviewDisplay or startPreview leaves no half-opened camera
            // behind.
            closeCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }
}
