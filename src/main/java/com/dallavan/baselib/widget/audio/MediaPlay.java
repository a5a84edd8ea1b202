/*
 * Plays one audio stream from a URL through a single MediaPlayer that is created on first use, and
 * holds audio focus while playback is wanted. play() requests focus, builds the player if needed,
 * resets it, sets the source and prepares it asynchronously; the prepared listener then starts
 * playback. A call to stop(), a permanent focus loss and a player error all lead into stop(),
 * which releases the player and nulls it, so the next play() builds a new one. State changes reach
 * an optional MusicPlayerInterface as MEDIA_PLAY, MEDIA_STOP or MEDIA_ERROR.
 */
package com.dallavan.baselib.widget.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

/**
 * 功能：播放语音
 */
@SuppressLint("NewApi")
public class MediaPlay implements OnBufferingUpdateListener, OnErrorListener{

	/**
	 * Receives MEDIA_PLAY, MEDIA_STOP or MEDIA_ERROR; the listener is optional and every place
	 * that notifies it checks for null first.
	 */
	public interface MusicPlayerInterface{
		abstract void onStateChange(int state);
	}
	public static final int MEDIA_PLAY = 1;
	public static final int MEDIA_STOP = 2;
	public static final int MEDIA_ERROR = 3;

	private Context mContext;
	/**
	 * Null until the first play() and null again after stop(), so outside callers reading this
	 * field must expect null between sessions.
	 */
	public MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private MusicPlayerInterface musicPlayerInterface;

	public MediaPlay(Context context) {
		mContext = context;
		audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setMusicPlayerInterface(MusicPlayerInterface musicPlayerInterface) {
		this.musicPlayerInterface = musicPlayerInterface;
	}

	private OnCompletionListener completionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// A looping player keeps its focus; otherwise focus is given back and listeners learn
			// playback ended, while the player stays allocated for reuse by the next play().
			if (!mp.isLooping()) {
				audioManager.abandonAudioFocus(focusChangeListener);
				if(musicPlayerInterface!=null){
					musicPlayerInterface.onStateChange(MEDIA_STOP);
				}
			}
		}
	};

	OnAudioFocusChangeListener focusChangeListener = new OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// Only a permanent loss acts, releasing focus and the player through stop(); gains and
			// transient losses are ignored, so playback goes on at full volume during them.
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					break;
				case AudioManager.AUDIOFOCUS_LOSS: // 失去了Audio Focus，并将会持续很长的时间。由于我们要停止播放了，所以要做好清理工作，并放弃AudioFocus
					audioManager.abandonAudioFocus(focusChangeListener);
					stop();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时性失去AudioFocus，并会在很短时间内恢复。必须做好恢复的准备。因为短暂，这个时候应该选择暂停，而不是停止播放，以便很快就能恢复。
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 暂时性失去AudioFocus，但是允许持续播放音频(以很小的声音)，而不是完全的停止播放。所以在这一模式下要降低音量，以便“消声”播放。
					break;
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
	}

	/**
	 * 播放
	 * @param url
	 */
	public void play(String url){
		if(url==null)return;
		// Playback only goes ahead when focus is granted; a refused request does nothing and sends
		// no state change.
		if(requestFocus()){
			if(mediaPlayer==null){
				initPlayer();
			}
			try {
				// reset() returns a reused player to the idle state that setDataSource needs;
				// MEDIA_PLAY is reported once preparation begins, before any sound, because
				// start() only happens later in onPrepared.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepareAsync();
				if(musicPlayerInterface!=null){
					musicPlayerInterface.onStateChange(MEDIA_PLAY);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(musicPlayerInterface!=null){
					musicPlayerInterface.onStateChange(MEDIA_ERROR);
				}
			}
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		// Focus is abandoned even when no player exists, so repeated calls still give up focus and
		// then return quietly.
		audioManager.abandonAudioFocus(focusChangeListener);
		if(mediaPlayer==null)return;
		try {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			// A released player cannot be used again, so the field is nulled to make play() build
			// a fresh one.
			mediaPlayer.release();
			mediaPlayer = null;
			if(musicPlayerInterface!=null){
				musicPlayerInterface.onStateChange(MEDIA_STOP);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(musicPlayerInterface!=null){
				musicPlayerInterface.onStateChange(MEDIA_ERROR);
			}
		}
	}

	/**
	 * 播放状态
	 * @return
     */
	public boolean isPlaying(){
		if(mediaPlayer!=null){
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * 查看播放总时长
	 * @return
     */
	public int getDutation(){
		// Returns 0 whenever the player is not actively playing, including while it is still
		// preparing, so the total length is only available during playback.
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	private void initPlayer() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnErrorListener(this);
			// Starting here completes the asynchronous path begun by prepareAsync() in play().
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(musicPlayerInterface!=null){
			musicPlayerInterface.onStateChange(MEDIA_ERROR);
		}
		// Listeners get MEDIA_ERROR, then stop() releases the player and, if that succeeds, also
		// sends MEDIA_STOP; returning true marks the error as handled, so MediaPlayer does not
		// call the completion listener.
		stop();
		return true;
	}

	private boolean requestFocus() {
		// Requests lasting focus on the music stream; any result other than
		// AUDIOFOCUS_REQUEST_GRANTED counts as a refusal.
		return audioManager.requestAudioFocus(focusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}
}
