/*
 * Shows a camera preview on this surface and drives one android.hardware.Camera through it. The
 * surface callbacks bound the camera's life: surfaceCreated calls openCamera, surfaceDestroyed
 * calls releaseCamera, and switchCamera flips front and reopens. Flash and zoom go through the
 * open camera's Camera.Parameters. The chosen flash mode is kept in a field, so each openCamera
 * applies it again.
 */
package com.selsalor.excalibur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selsalor.excalibur.controller.LSeaCameraOperation;

import java.util.List;

/**
 * The camera's preview surface: opens the back or front camera while the surface lives, and
 * takes pictures, flash mode and zoom through it. Recording is not offered (startRecord returns
 * false).
 */
public class CameraView extends SurfaceView implements LSeaCameraOperation, SurfaceHolder.Callback {

    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    /**
     * Told when no camera can be opened, as when its permission is refused.
     */
    public interface OpenListener {
        void onOpenFailed();
    }

    /**
     * Null whenever no camera is open; each method that uses it checks it first.
     */
    private Camera camera;
    /**
     * False at start, so the first surface opens a back-facing camera.
     */
    private boolean front = false;
    private FlashMode flashMode = FlashMode.AUTO;
    private OpenListener openListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering the callback makes the surface's creation and destruction open and release
        // the camera.
        getHolder().addCallback(this);
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    private boolean openCamera() {
        // Releasing first means only one camera is held when switchCamera reopens.
        releaseCamera();
        try {
            int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first camera whose facing matches; if none matches, camera stays null and
            // the fallback below runs.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                // Camera.open() opens the first back-facing camera and gives null when there is
                // none, hence the check that follows.
                camera = Camera.open();
            }
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            // Turns the preview by 90 degrees for a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            // Flash is set before the preview starts, so the stored mode is in force from the
            // first frame.
            applyFlashMode();
            camera.startPreview();
            return true;
        } catch (Exception e) {
            Log.e("CameraView", "openCamera", e);
            // Frees a camera that opened but failed later, such as in setPreviewDisplay, before
            // the listener hears of the failure.
            releaseCamera();
            if (openListener != null) {
                openListener.onOpenFailed();
            }
            return false;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void applyFlashMode() {
        // Front cameras are skipped; the mode stays in flashMode and is applied when a back camera
        // opens again.
        if (camera == null || front) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode;
        switch (flashMode) {
            case ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case OFF:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
        }
        // A mode the camera does not list is not set, and the camera keeps its current mode, while
        // the field still holds the request.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public boolean isFront() {
        return front;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void switchCamera() {
        front = !front;
        openCamera();
    }

    @Override
    public void takePicture(Camera.PictureCallback callback, CameraContainer.TakePictureListener listener) {
        if (camera == null) return;
        // Only the JPEG callback is given; shutter and raw are null. The preview stops after a
        // picture, so startPreview must be called to resume it.
        camera.takePicture(null, null, callback);
    }

    /**
     * Starts the preview again after a picture has been taken.
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void setFlashMode(FlashMode mode) {
        // The mode is stored even with no camera open, and is applied when one opens.
        flashMode = mode;
        applyFlashMode();
    }

    @Override
    public FlashMode getFlashMode() {
        return flashMode;
    }

    @Override
    public boolean startRecord() {
        return false;
    }

    @Override
    public Bitmap stopRecord() {
        return null;
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) return;
        // Clamps to the range 0 to max: with a max of 30, a request of 45 sets 30 and a request of
        // -5 sets 0.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    @Override
    public int getZoom() {
        return camera == null ? 0 : camera.getParameters().getZoom();
    }

    @Override
    public int getMaxZoom() {
        if (camera == null) return 0;
        Camera.Parameters parameters = camera.getParameters();
        // Gives 0 both with no camera and when zoom is unsupported, the same as a camera with no
        // zoom range.
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }
}
