/*
 * Plays two short interface sounds, refresh and notification, from one SoundPool shared through a
 * lazily created singleton. Loading is asynchronous: SoundLoadListener sets the ready flags as
 * each sample finishes, and playSound silently skips a sound until its flag is set.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sina.weibotab.R;

public final class SoundPlayer {

    public static synchronized SoundPlayer getInstance(Context context) {
        if(SoundPlayer.instance == null) {
            SoundPlayer.instance = new SoundPlayer(context);
        }
        return SoundPlayer.instance;
    }

    private static SoundPlayer instance;
    private SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load, which SoundLoadListener compares with incoming IDs.
     */
    int notificationSoundId;
    int refreshSoundId;
    boolean notificationReady = false;
    boolean refreshReady = false;

    private SoundPlayer(Context context) {
        this.loadSounds(context);
    }

    private void loadSounds(Context context) {
        // The pool allows one stream at most, so only one sound plays at a time.
        soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        notificationSoundId = soundPool.load(context, R.raw.sound_notification_long, 1);
        refreshSoundId = soundPool.load(context, R.raw.sound_refresh_long, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    /**
     * 0 播放刷新声音，1 播放通知声音
     */
    public void playSound(int type) {
        // Types other than 0 and 1 are ignored.
        if (type == 0) {
            if (this.refreshReady) {
                soundPool.play(this.refreshSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        } else if (type == 1) {
            if (this.notificationReady) {
                soundPool.play(this.notificationSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
