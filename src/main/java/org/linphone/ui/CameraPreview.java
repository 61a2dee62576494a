/*
 * Starts the preview when both a camera and a live surface exist, whichever comes second:
 * setCamera covers a surface that already exists, and surfaceCreated covers a camera that was set
 * earlier. The preview stops when the surface goes away. Opening and releasing the camera is left
 * to the caller.
 */
package org.linphone.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera's live picture: once a camera is set, it draws its preview on this surface while the
 * surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for the surface lifecycle so surfaceCreated and surfaceDestroyed reach this
        // view.
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        // Checking isValid ensures setPreviewDisplay never gets a surface that has not been
        // created yet or is already gone.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            surfaceCreated(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can exist before setCamera is called; setCamera then starts the preview
        // itself.
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
