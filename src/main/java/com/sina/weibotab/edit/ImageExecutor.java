/*
 * Imports a picture from a Uri into a private cache file, checks it, and notifies an
 * IPictureCallback. Whether a picture exists is judged only by whether that cache file exists, so
 * each failure path deletes it. createInsertPic decodes the file into a small thumbnail, and
 * saveDraftImage copies it to a given path. saveState and restoreState carry the File through a
 * Bundle so recreation reuses the same path. A separate file on external storage is kept for
 * camera capture, and setIPictureCallback must be called before showImageFromUri.
 */
package com.sina.weibotab.edit;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.BitmapManager;
import com.sina.weibotab.component.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 处理图片的核心类
 * 
 * 
 */
public class ImageExecutor implements AbstractBaseEditActivity.IStateRestore {

	/**
	 * Bundle key under which saveState stores mDefaultFile and from which restoreState reads it.
	 */
	private static final String KEY_PARCEL_IMAGE_DATA = "key_parcel_image_data";

	private ContentResolver mContentResolver;
	private FileManager mFileManager;
	private BitmapManager mBitmapManager;

	/**
	 * PictureCallback
	 */
	private IPictureCallback pictureOpt = null;

	private Log log = LogFactory.getInstance(2);
	/**
	 * 是否需要插入图片
	 */
	private boolean needImage = false;

	/**
	 * 转到拍照的临时保存图片
	 */
	private File mCameraCacheFile;

	/**
	 * 默认临时缓存文件
	 */
	private File mDefaultFile;
	/**
	 * Kept in step with mDefaultFile both at first creation and on restore; getCachePath and
	 * saveDraftImage read it.
	 */
	private String mDefaultFilePath;

	/**
	 * Picture Callback
	 * 
	 * 
	 */
	public interface IPictureCallback {

		public void displayInsertBitmap();

		public void deleteInsertBitmap();
	}

	/**
	 * @param context
	 * @param savedInstanceState
	 */
	public ImageExecutor(Context context, Bundle savedInstanceState) {
		this.mContentResolver = context.getContentResolver();
		this.mFileManager = ((Weibo) context.getApplicationContext()).getFileManager();
		this.mBitmapManager = ((Weibo) context.getApplicationContext()).getBitmapManager();
		initCameraCacheFile();
		initPictureCacheFile(context, savedInstanceState);
	}

	public boolean isNeedImage() {
		return needImage;
	}

	public void setNeedImage(boolean needImage) {
		this.needImage = needImage;
	}

	public void setIPictureCallback(IPictureCallback pictureOpt) {
		this.pictureOpt = pictureOpt;
	}

	/**
	 * 创建拍照临时文件
	 */
	private void initCameraCacheFile() {
		StringBuilder pathSB = new StringBuilder(64);
		pathSB.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(
				"/sina/weibo-pad/tmp/camera.jpg");
		String path = pathSB.toString();
		mCameraCacheFile = new File(path);
		mFileManager.toolsExistFileAndCreate(mCameraCacheFile);
	}

	/**
	 * 初始化临时图片缓存文件
	 */
	private void initPictureCacheFile(Context context, Bundle savedInstanceState) {
		// A Bundle passed here must hold the entry written by saveState, because restoreState
		// calls getAbsolutePath on what it reads.
		if (savedInstanceState == null) {
			StringBuilder defaultSB = new StringBuilder(64);
			defaultSB.append(context.getFilesDir().getAbsolutePath()).append("/new_blog/bitmap_temp.jpg");
			mDefaultFilePath = defaultSB.toString();
			mDefaultFile = new File(mDefaultFilePath);
			mFileManager.toolsExistFileAndCreate(mDefaultFile);
		} else
			restoreState(savedInstanceState);
	}

	/**
	 * 展示拍照或本地图片
	 * 
	 * @param uri
	 *            图片的URI
	 */
	public void showImageFromUri(Uri uri) {
		// A null uri does nothing and calls neither callback.
		if (uri != null) {
			importBitmapFile(uri);
			if (hasBitmap()) {
				pictureOpt.displayInsertBitmap();
			} else {
				pictureOpt.deleteInsertBitmap();
			}
		}
	}

	/**
	 * 导入BitmapFile
	 * 
	 * @param uri
	 */
	synchronized void importBitmapFile(Uri uri) {
		// Clearing first means a failed import leaves no earlier picture behind.
		reset();
		mFileManager.toolsExistFileAndCreate(mDefaultFile);
		try {
			mFileManager.saveToMemoryCacheFile(uri, mContentResolver, mDefaultFile);
			// A file that is not a valid bitmap is deleted before the throw, so hasBitmap reports
			// false.
			if (!mBitmapManager.toolsVerifyBitmap(mDefaultFile)) {
				mFileManager.toolsDeleteFile(mDefaultFile);
				throw new IOException("Error Not Bitmap");
			}
			// The limit passed is 5 * 1024 * 1024 = 5242880, and the result is written back over
			// the same file.
			mBitmapManager.toolsLimitBitmapSize(mDefaultFile, 5 * 1024 * 1024, mDefaultFile);
		} catch (Exception e) {
			// Any exception from copying, checking or limiting ends with the cache file deleted.
			reset();
		}
	}

	/**
	 * 生成插入图片效果
	 * 
	 * @param onlyPro
	 *            无图片时 onlyPro设置为true 则会抛出IllegalStateException; 否则返回null
	 * @return
	 */
	public Bitmap createInsertPic(boolean onlyPro, boolean isMyProfile) {
		Bitmap resultBmp = null;
		// With no picture, onlyPro true throws and false returns null.
		if (!hasBitmap()) {
			if (onlyPro) {
				throw new IllegalStateException("There is no pic!");
			}
		} else {
			Bitmap bitmap = null;
			FileInputStream in = null;
			try {
				in = new FileInputStream(mDefaultFile);
				bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					// An undecodable file is deleted so later hasBitmap calls return false; the
					// method then returns null.
					reset();
				}
			} catch (FileNotFoundException e) {
				log.e(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
			// Profile thumbnails are scaled to 100x90 and others to 90x110; the full-size decoded
			// bitmap is recycled and only the scaled copy is returned.
			if (bitmap != null && isMyProfile) {
				resultBmp = Bitmap.createScaledBitmap(bitmap, 100, 90, true);
			} else if (bitmap != null) {
				resultBmp = Bitmap.createScaledBitmap(bitmap, 90, 110, true);
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return resultBmp;
	}

	/**
	 * 是否有图片
	 * 
	 * @return
	 */
	public synchronized boolean hasBitmap() {
		return mFileManager.toolsExistFile(mDefaultFile);
	}

	/**
	 * 重设缓存图片
	 */
	public synchronized void reset() {
		mFileManager.toolsDeleteFile(mDefaultFile);
	}

	/**
	 * 获得缓存文件路径
	 * 
	 * @return
	 */
	public String getCachePath() {
		return mDefaultFilePath;
	}

	public File getmDefaultFile() {
		return mDefaultFile;
	}

	/**
	 * 保存草稿图片
	 * 
	 * @param draftImgFilePath
	 *            图片路径
	 * @return
	 */
	public boolean saveDraftImage(String draftImgFilePath) {
		boolean result;
		try {
			// The target file is created, then the cache file is copied into it; only a
			// FileNotFoundException leads to false.
			mFileManager.toolsCreateNewFile(draftImgFilePath);
			mFileManager.toolsCopyInputToOutput(mDefaultFilePath, draftImgFilePath);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Uri getCameraCacheFileUri() {
		return Uri.fromFile(mCameraCacheFile);
	}

	public File getCameraCacheFile() {
		return mCameraCacheFile;
	}

	/**
	 * 拍照文件是否存在
	 */
	public boolean isCameraCacheFileExist() {
		// Tests only that the File field is set, not that a file exists on disk; the constructor
		// sets it.
		return mCameraCacheFile != null;
	}

	/**
	 * 保存图片文件的Path到Bundle, 用来恢复Activity状态
	 * 
	 * @param outState
	 */
	public void saveState(Bundle outState) {
		outState.putSerializable(KEY_PARCEL_IMAGE_DATA, mDefaultFile);
	}

	/**
	 * 恢复图片文件状态
	 * 
	 * @param savedState
	 */
	public void restoreState(Bundle savedState) {
		// The File object itself is serialized, so the restored path is the same one used before
		// recreation.
		mDefaultFile = (File) savedState.getSerializable(KEY_PARCEL_IMAGE_DATA);
		mDefaultFilePath = mDefaultFile.getAbsolutePath();
		mFileManager.toolsExistFileAndCreate(mDefaultFile);
	}

	/**
	 * 销毁状态
	 */
	public void destoryState() {
		// nothing
	}

}
