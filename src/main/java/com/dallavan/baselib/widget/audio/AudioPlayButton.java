/*
 * Lets one button at a time play. The MediaPlay instance and the playing button are static and
 * shared by every button, so starting one resets the previous button's label and stops its sound.
 * The shared state listener resets the playing button once playback leaves the play state, and
 * detaching the playing button stops playback.
 */
package com.dallavan.baselib.widget.audio;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button that plays a voice message from its url, and stops it on a second tap.
 */
public class AudioPlayButton extends AppCompatTextView {

    private static MediaPlay player;
    private static AudioPlayButton playing;
    /**
     * Any state other than MEDIA_PLAY clears the playing button and returns its label to the idle
     * symbol.
     */
    private static final MediaPlay.MusicPlayerInterface STATE_LISTENER = new MediaPlay.MusicPlayerInterface() {
        @Override
        public void onStateChange(int state) {
            if (state != MediaPlay.MEDIA_PLAY && playing != null) {
                playing.showState(false);
                playing = null;
            }
        }
    };

    private String url;
    private int duration;

    public AudioPlayButton(Context context) {
        this(context, null);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Shows the idle label at once; duration is still 0 here, so only the symbol appears.
        showState(false);
    }

    /**
     * The voice's url and its length in seconds (0 when unknown).
     */
    public void setAudioUrl(String url, int duration) {
        this.url = url;
        this.duration = duration;
        // A reused button shows the playing label only if it is still the static playing one.
        showState(playing == this);
    }

    private void toggle() {
        if (player == null) {
            // Created on the first tap, with the application context, so the static player holds
            // no activity.
            player = new MediaPlay(getContext().getApplicationContext());
        }
        if (playing == this) {
            player.stop();
            playing = null;
            showState(false);
            return;
        }
        if (playing != null) {
            playing.showState(false);
        }
        // Stops any earlier playback even when this button has no url; a null url then leaves
        // nothing playing.
        player.stop();
        if (url == null) {
            return;
        }
        playing = this;
        showState(true);
        // The state listener is set before play so the first state change is seen.
        player.setMusicPlayerInterface(STATE_LISTENER);
        player.play(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback only when this button owns it; other buttons leave the player alone.
        if (playing == this) {
            player.stop();
            playing = null;
            showState(false);
        }
        super.onDetachedFromWindow();
    }

    private void showState(boolean isPlaying) {
        // Example: duration 12 gives the symbol followed by 12"; duration 0 gives the symbol
        // alone.
        String length = duration > 0 ? duration + "\"" : "";
        setText((isPlaying ? "\u25A0 " : "\u25B6 ") + length);
    }
}
