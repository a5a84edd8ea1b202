/*
 * Two ways to give a view touch feedback through its one OnTouchListener; both dim it to
 * PRESSED_ALPHA on press and restore full opacity on release or cancel. addClickEffect returns
 * false, so the view's own click handling still runs. addClickEffectRx consumes every event and
 * passes the gesture to a Listener instead. Each replaces whatever touch listener the view had, so
 * using both on one view keeps only the last.
 */
package com.dallavan.baselib.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for clickable views.
 */
public class EffectUtil {

    private static final float PRESSED_ALPHA = 0.6f;

    /**
     * Fades the view while it is pressed; the touch still goes on to its click listener. Returns
     * the view.
     */
    public static <T extends View> T addClickEffect(T view) {
        if (view == null) {
            return null;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel, such as a parent scroller taking the gesture, also restores
                    // opacity so the view is not left dimmed.
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Not consuming the event lets the view go on to its click and long-click
                // listeners.
                return false;
            }
        });
        return view;
    }

    /**
     * Fades the view while pressed and reports press, move, release and cancel to listener, which
     * takes the whole gesture (press-and-hold buttons).
     */
    public static void addClickEffectRx(View view, final Listener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        if (listener != null) listener.onDownLisener(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (listener != null) listener.onMoveLisener(v, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        if (listener != null) listener.onUpLisener(v, event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        if (listener != null) listener.onCancelLisener(v, event);
                        break;
                    default:
                        break;
                }
                // Consuming every event, the press included, keeps the rest of the gesture coming
                // here, and the view's own click listener does not fire.
                return true;
            }
        });
    }

    public interface Listener {
        void onDownLisener(View v, MotionEvent event);

        void onUpLisener(View v, MotionEvent event);

        void onCancelLisener(View v, MotionEvent event);

        void onMoveLisener(View v, MotionEvent event);
    }
}
