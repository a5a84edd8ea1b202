/*
 * Camera controls that a camera view exposes: switching cameras, taking a picture through a
 * PictureCallback plus a CameraContainer listener, flash mode, zoom with its maximum, and a
 * recording pair whose stop returns a Bitmap.
 */
package com.selsalor.excalibur.controller;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.selsalor.excalibur.view.CameraContainer;
import com.selsalor.excalibur.view.CameraView;

/**
 * 相机操作接口
 */
public interface LSeaCameraOperation {

    void switchCamera();

    void takePicture(Camera.PictureCallback callback, CameraContainer.TakePictureListener listener);

    void setFlashMode(CameraView.FlashMode mode);

    CameraView.FlashMode getFlashMode();

    boolean startRecord();

    Bitmap stopRecord();

    void setZoom(int zoom);

    int getZoom();

    int getMaxZoom();

}
