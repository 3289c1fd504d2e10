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
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPlaying() {
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecording(){
        if(null != recorder){
            recorder.stop();
        }
    }

    public void stopPlaying(){
        if(null != player){
            player.stop();
        }
    }

    private void releaseRecorder(){
        if(null != recorder){
            recorder.release();
        }
    }

    private void releasePlayer(){
        if(null != player){
            player.release();
        }
    }
}
