/*
 * Opens the system image picker over external media images and routes the pick back to the calling
 * Fragment or Activity under REQUEST_CODE_MEDIA_IMAGE, through one shared instance.
 */
package com.sina.weibotab.component;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class MediaImageManager {
	public static final int REQUEST_CODE_MEDIA_IMAGE = 1001;
	
	/**
	 * The holder class is initialised on its first access from getInstance, which is when the
	 * single instance gets created.
	 */
	public static class MediaImageManagerWrapper{
		private static MediaImageManager mMediaImageManager = new MediaImageManager();
	}

	public static MediaImageManager getInstance(){
		return MediaImageManagerWrapper.mMediaImageManager;
	}
	
	private MediaImageManager(){}

	public void startMediaImage(Object fragmentOrActivity){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Fragment is checked before Activity; any other argument throws IllegalArgumentException.
		if(fragmentOrActivity instanceof Fragment){
			((Fragment)fragmentOrActivity).startActivityForResult(intent, REQUEST_CODE_MEDIA_IMAGE);
		}else if(fragmentOrActivity instanceof Activity){
			((Activity)fragmentOrActivity).startActivityForResult(intent, REQUEST_CODE_MEDIA_IMAGE);
		}else{
			throw new IllegalArgumentException("Error Argument");
   		}
	}
}
