/*
 * Loads network images into Fresco views and prepares picked photos for upload. resampleImage
 * first reads only the image bounds, then decodes again at a power-of-two sample size. It next
 * reads the EXIF rotation through a third stream and rotates, and scales or centre-crops the
 * result to maxSize. saveBitmap writes a bitmap as a JPEG. Every stream is opened from the
 * ContentResolver and closed through close, which ignores close errors.
 */
package com.dallavan.baselib.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loading network images into Fresco views, and shrinking picked photos before upload.
 */
public class ImageUtil {

    /**
     * Shows url in the view, with defaultRes while it loads, when it fails and when there is no
     * url.
     */
    public static void showNetWorkImage(SimpleDraweeView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        // A defaultRes of 0 keeps whatever placeholder and failure images the view already has.
        if (defaultRes != 0) {
            view.getHierarchy().setPlaceholderImage(defaultRes);
            view.getHierarchy().setFailureImage(defaultRes);
        }
        // An empty url becomes a null Uri, so the view shows its placeholder.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * Decodes the image at uri, turned upright, with its longer side at most maxSize; with square
     * true, the centre square of maxSize by maxSize instead (a thumbnail).
     */
    public static Bitmap resampleImage(ContentResolver resolver, Uri uri, int maxSize, boolean square) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            close(in);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int shorter = Math.min(bounds.outWidth, bounds.outHeight);
        // The square crop is cut from the shorter side, so that side decides the sample size.
        int target = square ? shorter : longer;
        int sample = 1;
        // The sample doubles only while one more halving still leaves target at least maxSize, so
        // the decoded image is never smaller than needed. Example: target 4000 and maxSize 1000.
        // 4000/2 ≥ 1000 gives 2, 4000/4 ≥ 1000 gives 4, and 4000/8 < 1000 stops, so the decode is
        // 1000 wide.
        while (target / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = resolver.openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        Matrix matrix = new Matrix();
        int rotation = readRotation(resolver, uri);
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int x = 0;
        int y = 0;
        float scale;
        if (square) {
            int side = Math.min(w, h);
            x = (w - side) / 2;
            y = (h - side) / 2;
            w = side;
            h = side;
            // Only shrinks: a side at or below maxSize keeps scale 1.
            scale = side > maxSize ? (float) maxSize / side : 1f;
        } else {
            int side = Math.max(w, h);
            scale = side > maxSize ? (float) maxSize / side : 1f;
        }
        if (scale != 1f) {
            matrix.postScale(scale, scale);
        }
        // With nothing to rotate, crop or scale, the decoded bitmap is returned as it is.
        if (rotation == 0 && scale == 1f && x == 0 && y == 0 && w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
        // createBitmap may hand back the same instance, so the source is recycled only when it
        // differs.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap to path as a JPEG.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    private static int readRotation(ContentResolver resolver, Uri uri) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            // openInputStream can return null; the image is then treated as upright.
            if (in == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(in);
            // Only the three pure rotations are mapped; any other orientation value gives 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
