/*
 * Wraps a CameraView that fills the container and forwards flash, camera-switch and capture calls
 * to it. When a capture's JPEG arrives, the callback decodes it, turns it a quarter turn according
 * to the camera in use, reports the bitmap twice, writes it to disk, restarts the preview and then
 * reports the saved path. A camera that fails to open is reported through the optional GetBack
 * callback. The kind number and root folder are read when the file is named, so set them before
 * capturing.
 */
package com.selsalor.excalibur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds the camera's preview and turns each picture taken into an upright bitmap saved as
 * "&lt;pictures&gt;/&lt;root path&gt;/&lt;kind&gt;_&lt;time&gt;.jpg", then hands both to the listener, the
 * path as a "file://" address, the form the album's pictures come in and the upload reads.
 */
public class CameraContainer extends FrameLayout {

    /**
     * Callbacks of one capture, in order: onTakePictureEnd, then onAnimtionEnd, then onPathEnd
     * only if saving worked. A failed decode gives only onTakePictureEnd(null).
     */
    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm);

        void onAnimtionEnd(Bitmap bm, boolean hasFocus);

        void onPathEnd(String path);
    }

    /**
     * Told when the camera cannot be opened.
     */
    public interface GetBack {
        void get();
    }

    private final CameraView cameraView;
    /**
     * Optional; without it a failed open is silent.
     */
    private GetBack getBack;
    /** The kind of photo: 1 front of a card, 2 its back, 3 appearance. */
    private int rotate;
    /**
     * Folder under the pictures directory; when it is empty, files go directly into that
     * directory.
     */
    private String rootPath = "";

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new CameraView(context);
        cameraView.setOpenListener(new CameraView.OpenListener() {
            @Override
            public void onOpenFailed() {
                if (getBack != null) {
                    getBack.get();
                }
            }
        });
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGetBack(GetBack getBack) {
        this.getBack = getBack;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public CameraView.FlashMode getFlashMode() {
        return cameraView.getFlashMode();
    }

    public void setFlashMode(CameraView.FlashMode mode) {
        cameraView.setFlashMode(mode);
    }

    public void switchCamera() {
        cameraView.switchCamera();
    }

    public void takePicture(final TakePictureListener listener) {
        cameraView.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // A null result means the bytes could not be decoded as an image.
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bm == null) {
                    listener.onTakePictureEnd(null);
                    return;
                }
                // The sensor lies landscape: the back camera's picture turns 90°, the front one's -90°.
                Matrix matrix = new Matrix();
                matrix.postRotate(cameraView.isFront() ? -90 : 90);
                // Returns a new bitmap turned by the matrix, with width and height swapped;
                // filtering smooths the result.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                listener.onTakePictureEnd(bm);
                listener.onAnimtionEnd(bm, true);
                // Saving runs synchronously inside the camera callback, before the preview
                // restarts, so the preview stays still until the file is written.
                String path = save(bm);
                // The camera preview stops after a capture; restarting it here allows the next
                // shot.
                cameraView.startPreview();
                if (path != null) {
                    listener.onPathEnd(path);
                }
            }
        }, listener);
    }

    private String save(Bitmap bm) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), rootPath);
        // If the public folder cannot be created, the app's own external pictures folder is used
        // instead.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), rootPath);
            dir.mkdirs();
        }
        // The name is the kind, an underscore and the epoch milliseconds, e.g. "2_<millis>.jpg"
        // for a card's back.
        File file = new File(dir, rotate + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The path is returned before the finally block closes the stream; an error on close
            // is ignored, and this path is still returned.
            return "file://" + file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("CameraContainer", "save", e);
            // A null path makes the caller skip onPathEnd.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
