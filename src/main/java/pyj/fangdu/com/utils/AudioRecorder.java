/*
 * Records microphone audio into AMR files in one directory and reports the file path when a
 * recording stops cleanly. startRecording creates one MediaRecorder, and stopRecording or
 * cancelRecording releases it; both leave the recorder null, so the next start builds a new one. A
 * successful stop passes the path to the registered listener, while a failed stop or a cancel
 * deletes the partial file.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Description:录音工具类
 */

public class AudioRecorder {
    private String filePath;
    private String directory;
    private MediaRecorder recorder;
    private long startTime, stopTime;
    private OnRecordFinishListener recordListener;

    public AudioRecorder(Context context) {
        // The directory path ends with "/" because file names are appended to it directly.
        this(context.getExternalFilesDir(null).getAbsolutePath() + "/audio/");
    }

    /**
     * audioDirPath must end with a separator, because startRecording concatenates the file name
     * onto it.
     */
    public AudioRecorder(String audioDirPath) {
        File f = new File(audioDirPath);
        if (!f.exists()) f.mkdirs();
        directory = audioDirPath;
    }

    public void startRecording() {
        if (recorder == null) recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            Random random = new Random();
            // The name is the compact timestamp plus a random six-digit number from 100000 to
            // 999999, which makes a clash within one timestamp unlikely.
            String prefix = TimeFormatUtils.compactTimestamp() + (100000 + random.nextInt(900000));
            filePath = directory + prefix + ".arm";
            recorder.setOutputFile(filePath);
            // The recorder stops writing after 60 seconds.
            recorder.setMaxDuration(60 * 1000);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            // A recorder that failed to prepare is freed; a later start makes a new one.
            recorder.release();
            recorder = null;
        }
    }

    public long stopRecording() {
        if (recorder != null) {
            stopTime = System.currentTimeMillis();
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                if (recordListener != null) {
                    recordListener.onRecordFinished(filePath);
                }
            } catch (RuntimeException e) {
                recorder.reset();
                recorder.release();
                recorder = null;
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            filePath = "";
            // Wall-clock length in milliseconds since the last start; the method returns 0 when
            // nothing was recording.
            return stopTime - startTime;
        }
        return 0;
    }

    public void cancelRecording() {
        // Nothing is recording before a start or after a stop.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        } catch (RuntimeException e) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = "";
    }

    public long getElapsedTime() {
        // Neither stop nor cancel clears startTime, so the value grows from the last start; it is
        // 0 only before any start.
        if (startTime != 0) return System.currentTimeMillis() - startTime;
        else return 0;
    }

    public void setRecordListener(OnRecordFinishListener recordListener) {
        this.recordListener = recordListener;
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String audioPath);
    }
}
