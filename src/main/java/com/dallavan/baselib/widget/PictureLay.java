package com.dallavan.baselib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of picture slots for an upload form: filled slots show their picture with a delete mark,
 * and an empty "add" slot follows them until the maximum is reached. The slot last tapped is the
 * current one, which setPic fills and deletePic empties.
 */
public class PictureLay extends LinearLayout {

    public interface Listener {
        void onPicClick(PictureLay lay, ImageView addView, ImageView delView);

        void onDelClick(PictureLay lay, ImageView addView, ImageView delView);
    }

    private static class Slot {
        FrameLayout frame;
        ImageView image;
        ImageView delete;
        String path;
        Uri uri;
    }

    private final ArrayList<Slot> slots = new ArrayList<>();
    private int max;
    private int margin;
    private int picWidth;
    private int picHeight;
    private int addRes;
    private int delRes;
    private Listener listener;
    private Slot current;

    public PictureLay(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PictureLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDefault(int max, int margin, int picWidth, int picHeight, int addRes, int delRes, Listener listener) {
        this.max = max;
        this.margin = margin;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.addRes = addRes;
        this.delRes = delRes;
        this.listener = listener;
    }

    /**
     * Adds an empty slot at the end, unless one is there or the row is full.
     */
    public void addDefPic() {
        if (slots.size() >= max) {
            return;
        }
        if (!slots.isEmpty() && slots.get(slots.size() - 1).path == null) {
            return;
        }
        final Slot slot = new Slot();
        slot.frame = new FrameLayout(getContext());
        slot.image = new ImageView(getContext());
        slot.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot.image.setImageResource(addRes);
        slot.frame.addView(slot.image, new FrameLayout.LayoutParams(picWidth, picHeight));
        slot.delete = new ImageView(getContext());
        slot.delete.setImageResource(delRes);
        slot.delete.setVisibility(GONE);
        slot.frame.addView(slot.delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        slot.image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                current = slot;
                if (listener != null) listener.onPicClick(PictureLay.this, slot.image, slot.delete);
            }
        });
        slot.delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                current = slot;
                if (listener != null) listener.onDelClick(PictureLay.this, slot.image, slot.delete);
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = margin;
        addView(slot.frame, lp);
        slots.add(slot);
    }

    /**
     * Whether the current slot holds a picture.
     */
    public boolean hasCurData() {
        return current != null && current.path != null;
    }

    /**
     * Puts the picture (thumbnail, saved file, source) in the current slot, or the empty one, and
     * adds a new empty slot after it.
     */
    public void setPic(Bitmap bitmap, String localPath, Uri uri) {
        Slot slot = current != null && current.path == null ? current : emptySlot();
        if (slot == null) {
            return;
        }
        slot.path = localPath;
        slot.uri = uri;
        slot.image.setImageBitmap(bitmap);
        slot.delete.setVisibility(VISIBLE);
        current = null;
        addDefPic();
    }

    /**
     * Removes the current slot's picture, keeping one empty slot at the end.
     */
    public void deletePic() {
        if (current == null || current.path == null) {
            return;
        }
        removeView(current.frame);
        slots.remove(current);
        current = null;
        addDefPic();
    }

    /**
     * Whether a slot already holds the picture from uri.
     */
    public boolean isRepeat(Uri uri) {
        for (Slot slot : slots) {
            if (slot.uri != null && slot.uri.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The saved files of the filled slots, in order.
     */
    public ArrayList<String> getLocalPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Slot slot : slots) {
            if (slot.path != null) {
                paths.add(slot.path);
            }
        }
        return paths;
    }

    private Slot emptySlot() {
        for (Slot slot : slots) {
            if (slot.path == null) {
                return slot;
            }
        }
        return null;
    }
}
