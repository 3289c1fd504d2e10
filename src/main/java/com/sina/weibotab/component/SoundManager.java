/*
 * Loads two sounds into one SoundPool once per process and plays either of them on request. A
 * sound plays only after its load has reported success, so earlier requests are skipped silently.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sina.weibotab.R;

public final class SoundManager{	
	private SoundPool mSoundPool;
	
	private int soundID_notification;
	private int soundID_refresh;
	
	private boolean sound_noti_status = false;
	private boolean sound_refresh_status = false;
	
	private static SoundManager mSoundManager;
	
	public static synchronized SoundManager getInstance(Context context) {
		if (mSoundManager == null) {
			mSoundManager = new SoundManager(context);
		}
		
		return mSoundManager;
	}
	
	private SoundManager(Context context){
		initSoundPool(context);
	}
	
	private void initSoundPool(Context context) {
		// Allows one stream at a time on the music stream.
		mSoundPool = new SoundPool(1, 
				AudioManager.STREAM_MUSIC, 100);
		soundID_notification = mSoundPool.load(context, R.raw.sound_notification_long, 1);
		soundID_refresh = mSoundPool.load(context, R.raw.sound_refresh_long, 1);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Status 0 means the sample loaded; the matching status flag is picked by
				// comparing against the IDs returned from load.
				if(status == 0){
					if(sampleId == soundID_notification)
						sound_noti_status = true;	
					else if(sampleId == soundID_refresh)
						sound_refresh_status = true;
				}
			}
		});
	}
	
	/**
	 * @param type 0 播放刷新音, 1 播放通知音
	 */
	public void playSound(int type){
		// Types other than 0 or 1 play nothing. Both sounds play at full left and right volume,
		// without looping, at rate 1.
		if(type == 0){
			if(sound_refresh_status){
				mSoundPool.play(soundID_refresh, 1, 1, 0, 0, 1);
			}
		}else if(type == 1){
			if(sound_noti_status){
				mSoundPool.play(soundID_notification, 1, 1, 0, 0, 1);
			}
		}
	}
	
	public void release(){
		// Frees the pool's resources if it was created.
		if(mSoundPool != null){
			mSoundPool.release();
		}
	}
}
