/*
 * A press-and-hold recording button: onTouchEvent turns a press into start() and a release or
 * cancel into stop(). The two share the recorder, the output file and the start time through
 * fields. start() builds a new AMR narrow-band MediaRecorder that writes to a fresh cache file.
 * stop() stops and releases it, then reports the length in milliseconds and the path. A non-null
 * mRecorder marks a recording in progress, so a release after a failed start does nothing.
 */
package com.dorvevia.loversign.controller.imchat.panel.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvevia.loversign.core.config.crash.XLog;

import java.io.File;

/**
 * Hold to talk: records while pressed (into the app's cache) and hands the clip's length and file
 * to RecorderListener when released; a recording that fails to start is dropped.
 */
public class VoiceButton extends AppCompatTextView {

    public interface RecorderListener {
        void onStart();

        void onFinish(long time, String filePath);
    }

    private RecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStart;

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecorderListener(RecorderListener aListener) {
        mListener = aListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on the press is what lets the view receive the later UP or CANCEL events
        // of the same gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            start();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stop();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        try {
            // Naming the file by the current millisecond gives each take a new file in the cache
            // directory.
            mFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // Taken only after start() succeeds, so the reported length counts from the moment
            // recording began; a hold of 3.2 s reports 3200.
            mStart = System.currentTimeMillis();
            setText("松开 发送");
            if (mListener != null) mListener.onStart();
        } catch (Exception e) {
            XLog.e(e);
            if (mRecorder != null) mRecorder.release();
            mRecorder = null;
        }
    }

    private void stop() {
        // A start that failed left mRecorder null, so the gesture ends with no callback.
        if (mRecorder == null) return;
        boolean recorded = true;
        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, as
            // on a very short press; that clip is then not reported.
            mRecorder.stop();
        } catch (RuntimeException e) {
            XLog.e(e);
            recorded = false;
        }
        // Released whether or not stop() succeeded, so the microphone is freed either way.
        mRecorder.release();
        mRecorder = null;
        setText("按住 说话");
        if (recorded && mListener != null) mListener.onFinish(System.currentTimeMillis() - mStart, mFile.getAbsolutePath());
    }
}
