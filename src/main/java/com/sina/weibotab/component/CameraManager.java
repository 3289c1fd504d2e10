package com.sina.weibotab.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 照相功能
 */
public class CameraManager {

	public static final int REQUEST_CODE_CAMERA = 1000;
	
	/** 避免new*/
	private CameraManager() {
		
	}
	
	
	private static class CameraManagerWrapper {
		private final static CameraManager mCameraManager = new CameraManager();
	}
	
	public static CameraManager getInstance()
	{
		return CameraManagerWrapper.mCameraManager;
	}
	
	/**
	 * 调用相机完全接管相机操作，拍照并保存
	 * @param fragmentOrActivity Activity|Fragment
	 * @param fileUri Uri 输出路径
	 * @return 是否成功调用相机
	 */
	public boolean startCamera(Object fragmentOrActivity, Uri fileUri)
	{
		boolean flag = false;
		
		// create Intent to take a picture and return control to the calling application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && fileUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
			if (fragmentOrActivity instanceof Fragment) {
				((Fragment) fragmentOrActivity).startActivityForResult(intent, REQUEST_CODE_CAMERA);
			} else if (fragmentOrActivity instanceof Activity) {
				((Activity) fragmentOrActivity).startActivityForResult(intent, REQUEST_CODE_CAMERA);
			} else {
				throw new IllegalArgumentException("Error Argument");
			}
			
			flag = true;
		} else {
			flag = flag || false;
		}
		return flag;
	}
	
}
