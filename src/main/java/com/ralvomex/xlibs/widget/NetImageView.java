/*
 * load records the address as the view's current one, shows any placeholder, and asks Fresco's
 * pipeline for a decoded image. The subscriber runs through the UI thread executor and drops
 * results for an address that is no longer current. It then copies the bitmap and sets it plain or
 * inside a rounded drawable. When Fresco is not initialized or the address is empty, nothing is
 * fetched.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.datasource.DataSource;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * An image view that shows a picture from an address (http or file), through Fresco's image
 * pipeline, plain, in a circle or with rounded corners. The placeholder shows until the picture
 * comes, and stays when it fails or when the pipeline is not started.
 */
public class NetImageView extends AppCompatImageView {
    private static final int SHAPE_PLAIN = 0, SHAPE_CIRCLE = 1, SHAPE_ROUNDED = 2;
    /**
     * Decode size set by resize; it is used only when both values are above 0, otherwise pictures
     * decode at full size.
     */
    private int mWidth, mHeight;
    /**
     * The last address passed to load, checked by the callback.
     */
    private String mUrl;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The size to decode pictures at. */
    public NetImageView resize(int width, int height) {
        // Only later calls to load use it, so resize must come first.
        mWidth = width;
        mHeight = height;
        return this;
    }

    public void load(String url) {
        load(url, 0, SHAPE_PLAIN);
    }

    public void loadWithCircle(String url, int placeholder) {
        load(url, placeholder, SHAPE_CIRCLE);
    }

    public void loadWithRounded(String url, int placeholder) {
        load(url, placeholder, SHAPE_ROUNDED);
    }

    private void load(final String url, int placeholder, final int shape) {
        // Recorded before the early return, so even an empty address makes results of an earlier
        // request be ignored.
        mUrl = url;
        if (placeholder != 0) {
            setImageResource(placeholder);
        }
        // Returning here leaves the placeholder, or whatever the view showed before when none was
        // given.
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (mWidth > 0 && mHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(mWidth, mHeight));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // the view may have been given another address meanwhile
                if (bitmap == null || !url.equals(mUrl)) {
                    return;
                }
                // Fresco releases the bitmap once this callback returns, so a copy is kept; a
                // bitmap with no known config is copied as ARGB_8888.
                Bitmap copy = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
                if (shape == SHAPE_PLAIN) {
                    setImageBitmap(copy);
                    return;
                }
                RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), copy);
                if (shape == SHAPE_CIRCLE) {
                    d.setCircular(true);
                } else {
                    // The corner radius is a tenth of the shorter side: a 400 x 300 bitmap gets 30
                    // px corners.
                    d.setCornerRadius(Math.min(copy.getWidth(), copy.getHeight()) / 10f);
                }
                setImageDrawable(d);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // the placeholder stays
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
