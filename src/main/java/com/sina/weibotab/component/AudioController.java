/*
 * Records microphone audio into one file path and plays that same file back, reporting each start
 * and stop to an AudioCallback. The recorder and player live in fields and are rebuilt on every
 * start, and each start method first releases any earlier instance. Each caught failure releases
 * the half-built instance. The stop methods act only while an instance exists, so a second stop
 * call reports nothing.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

public class AudioController {

    private MediaRecorder recorder;
    private MediaPlayer player;
    private String filePath;
    private AudioCallback callback;

    public AudioController(Context context, AudioCallback callback, String filePath) {
        this.filePath = filePath;
        this.callback = callback;
    }

    public void startRecording() {
        releaseRecorder();
        try {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(new RecorderErrorListener(this));
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Reached only when start succeeded, so no start callback fires after an exception.
            callback.onRecordingStarted();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseRecorder();
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    public void startPlaying() {
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback that reaches its end frees the player and still reports the stop,
                    // so a later stopPlaying call does nothing.
                    releasePlayer();
                    callback.onPlayingStopped();
                }
            });
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            callback.onPlayingStarted();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            releasePlayer();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releasePlayer();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void stopRecording(){
        if(null != recorder){
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Release and the stop callback run even when stop threw, so the controller always
            // returns to idle.
            releaseRecorder();
            callback.onRecordingStopped();
        }
    }

    public void stopPlaying(){
        if(null != player){
            player.stop();
            releasePlayer();
            callback.onPlayingStopped();
        }
    }

    private void releaseRecorder(){
        if(null != recorder){
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer(){
        if(null != player){
            player.release();
            player = null;
        }
    }
}
