package com.sina.weibotab.component;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class MediaImageManager {
	public static final int REQUEST_CODE_MEDIA_IMAGE = 1001;
	
	public static class MediaImageManagerWrapper{
		private static MediaImageManager mMediaImageManager = new MediaImageManager();
	}

	public static MediaImageManager getInstance(){
		return MediaImageManagerWrapper.mMediaImageManager;
	}
	
	private MediaImageManager(){}

	public void startMediaImage(Object obj){
		Intent mIntent = new Intent(Intent.ACTION_PICK);
		mIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if(obj instanceof Fragment){
			((Fragment)obj).startActivityForResult(mIntent, REQUEST_CODE_MEDIA_IMAGE);
		}else if(obj instanceof Activity){
			((Activity)obj).startActivityForResult(mIntent, REQUEST_CODE_MEDIA_IMAGE);
		}else{
			throw new IllegalArgumentException("Error Argument");
   		}
	}
}
