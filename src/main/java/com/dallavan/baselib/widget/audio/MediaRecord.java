/*
 * Records audio from the default source into a file path the caller gives, encoded as AAC and
 * capped at one minute, while tracking elapsed time. startRecord() checks permissions and storage
 * on Android M and later, builds a fresh MediaRecorder, prepares and starts it, then schedules a
 * timer that posts to a Handler every 500 ms, and the Handler adds 500 to the elapsed count.
 * stopRecord() stops and releases the recorder, cancels the timer and, when the take is kept,
 * replaces the counted time with the file's real length read back through MediaPlayer. Each
 * outcome is reported through MediaRecordInterface as a RECORD_* code with a short message, while
 * curMode only ever takes RECORD_PLAY or RECORD_STOP.
 */
package com.dallavan.baselib.widget.audio;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dallavan.baselib.util.PermissionUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：语音录制
 */
public class MediaRecord implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static final String TAG = "MediaRecord";

    /**
     * Receives a RECORD_* code plus a short text; for recorder errors the text is the numeric
     * error code.
     */
    public interface MediaRecordInterface {
        abstract void onStateChange(int state, String msg);
    }
    public static final int RECORD_PLAY = 1;
    public static final int RECORD_PAUSE = 2;
    public static final int RECORD_STOP = 3;
    public static final int RECORD_ERROR = 4;
    public static final int RECORD_MAX_DURATION = 5;

    /**
     * 60000 ms, passed to setMaxDuration; when it is reached the recorder reports
     * MAX_DURATION_REACHED through onInfo.
     */
    private static final int MAX_DURATION = 1000 * 60;//最长播放时长
    /**
     * Serves as both the timer period and the amount added per tick, so elapsed time is ticks
     * times 500, e.g. 6 ticks give 3000 ms.
     */
    private static final int TIME_STEP = 500;//计时跨度

    private File saveFilePath;
    private MediaRecorder myRecorder;
    private MediaRecordInterface mInterface;

    private Timer mTimer;
    private MyTimerTask mTimerTask;
    /**
     * Counted up by the handler while recording, then overwritten with the measured file length
     * when a take is kept.
     */
    private int durationMilliSeconds = 0, //当前播放时间
            curMode = RECORD_STOP;

    private Context mContext;

    public MediaRecord(@NonNull Context context, MediaRecordInterface mInterface) {
        mContext = context;
        this.mInterface = mInterface;
        // A daemon timer, so it does not keep the process alive; one Timer serves every session,
        // with a new task scheduled for each recording.
        mTimer = new Timer(true);
    }

    /**
     * The count changes on the Handler's thread, not on the timer thread, so only the handler
     * writes durationMilliSeconds during recording.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            durationMilliSeconds += TIME_STEP;
        }
    };

    public boolean startRecord(String filepath) {
        Log.d(TAG, "MediaRecord;startRecord;filePath=" + filepath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A false result from PermissionUtil.requestPermission or unmounted external storage
            // ends the call before any file is touched; below M this check is skipped.
            if (!PermissionUtil.requestPermission(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO}, 1)||!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                if (mInterface != null) {
                    mInterface.onStateChange(RECORD_ERROR, "permission deny");
                }
                return false;
            }
        }
        if (filepath == null) {
            if (mInterface != null) {
                mInterface.onStateChange(RECORD_ERROR, "filepath not null");
            }
            return false;
        }
        try {
            File mFile = new File(filepath);
            // Missing parent folders are created first; any exception from here on is caught below
            // and reported as a start error.
            if (!mFile.getParentFile().exists()) {
                mFile.getParentFile().mkdirs();
            }
            // A new recorder is built for each take because stopRecord releases the old one, and
            // the output file has to be set before prepare().
            initRecord();
            saveFilePath = mFile;
            myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
            saveFilePath.createNewFile();

            myRecorder.prepare();
            myRecorder.start();

            // Counting restarts only after start() succeeds, so a failed start leaves the previous
            // duration in place.
            durationMilliSeconds = 0;
            startTimerTask();
            curMode = RECORD_PLAY;
            if (mInterface != null) {
                mInterface.onStateChange(RECORD_PLAY, "play success");
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partly set-up recorder is released and nulled, so a later
            // stopRecord() finds nothing to stop.
            if (myRecorder != null) {
                myRecorder.release();
                myRecorder = null;
            }
            stopTimerTask();
            curMode = RECORD_STOP;
            if (mInterface != null) {
                mInterface.onStateChange(RECORD_ERROR, "play error");
            }
            return false;
        }
    }

    public void stopRecord(boolean success) {
        Log.d(TAG, "MediaRecord;stopRecord;save=" + success);
        // With no active recorder this does nothing, not even a callback.
        if (myRecorder != null) {
            try {
                myRecorder.stop();
                myRecorder.release();
                myRecorder = null;
                stopTimerTask();
                curMode = RECORD_STOP;
                // For a kept take the file is opened with MediaPlayer only to read its length,
                // e.g. a take counted as 3000 ms from 6 ticks gets whatever length the file
                // reports; if create returns null the counted value stays.
                if (saveFilePath!=null&&saveFilePath.getPath() != null && success) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.parse(saveFilePath.getPath()));
                    if (mediaPlayer != null) {
                        durationMilliSeconds = mediaPlayer.getDuration();
                        mediaPlayer.release();
                    }
                }
                if (mInterface != null) {
                    mInterface.onStateChange(RECORD_STOP, "stop success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (myRecorder != null) {
                    myRecorder.release();
                    myRecorder = null;
                }
                stopTimerTask();
                curMode = RECORD_STOP;
                if (mInterface != null) {
                    mInterface.onStateChange(RECORD_ERROR, "stop error");
                }
            }
        }
    }

    public int getCurMode() {
        return curMode;
    }

    public int getDuration() {
        return durationMilliSeconds;
    }

    public File getSaveFilePath() {
        return saveFilePath;
    }

    private void initRecord() {
        // Any leftover recorder is released before it is replaced.
        if (myRecorder != null) {
            myRecorder.release();
        }
        myRecorder = new MediaRecorder();
        myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        myRecorder.setMaxDuration(MAX_DURATION);
        myRecorder.setOnInfoListener(this);
        myRecorder.setOnErrorListener(this);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (mInterface != null) {
            switch (what) {
                // Only the max-duration notice is forwarded; stopRecord() is not called here, so
                // finishing and releasing the take is left to the caller.
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    mInterface.onStateChange(RECORD_MAX_DURATION, "max duration");
                    break;
            }
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.d(TAG, "MediaRecord;onError;what=" + what);
        if (mInterface != null) {
            // Listeners get RECORD_ERROR with the code as text; then stopRecord(false) tears down
            // without reading the duration and may send a RECORD_STOP or a second RECORD_ERROR.
            mInterface.onStateChange(RECORD_ERROR, what+"");
        }
        stopRecord(false);
    }

    private void startTimerTask() {
        // Cancels any earlier task so only one counter runs; a cancelled TimerTask cannot be
        // scheduled again, hence a new instance each time.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new MyTimerTask();
        // The first tick comes after 500 ms, then one every 500 ms.
        mTimer.schedule(mTimerTask, TIME_STEP, TIME_STEP);
    }

    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    class MyTimerTask extends TimerTask {
        public void run() {
            // Only posts an empty message; the count itself changes in the handler.
            handler.sendEmptyMessage(0);
        }
    }
}
