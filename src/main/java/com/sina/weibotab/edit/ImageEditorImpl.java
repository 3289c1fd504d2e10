/*
 * Manages the single picture attached to a post. setImageUri copies a picked image into an
 * app-private file, checks that it is an image, compresses it, and reports the outcome through
 * ImageCallback. A separate file at a fixed path on external storage is exposed by getImageUri and
 * getTempFile. The private file's location survives recreation through saveState and restoreState,
 * and loadBitmap decodes it into a fixed-size thumbnail. All file work goes through the
 * application's TempFileManager and ImageUtils.
 */
package com.sina.weibotab.edit;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.ImageUtils;
import com.sina.weibotab.component.TempFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageEditorImpl implements StatefulEditor {
	private static final String KEY_IMAGE_DATA = "key_parcel_image_data";
	private ImageCallback callback = null;
    private TempFileManager storage;
    private Logger logger = LogManager.getLogger(2);
    private ContentResolver resolver;
    private File imageFile;
    private File tempFile;
    private String tempPath;
    private ImageUtils imageHelper;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean flag= false;
    /**
     * storage must be set before initPaths and initImage, because both create files through it.
     */
    public ImageEditorImpl(Context context,  Bundle savedState){
    	this.resolver = context.getContentResolver();
        storage = ((Weibo)context.getApplicationContext()).getTempFileManager();
        imageHelper =  ((Weibo)context.getApplicationContext()).getImageUtils();
        initPaths();
        initImage(context, savedState);
    }
    
    public boolean isFlagSet(){
    	return flag;
    }
    
    public void setFlag(boolean flag){
    	this.flag = flag;
    }
    
    
    public void setCallback(ImageCallback callback){
    	this.callback = callback;
    }
    
    /**
     * Creates the external camera file at construction. Its Uri is what getImageUri returns.
     */
    private void initPaths() {
        StringBuilder fileBuilder = new StringBuilder(64);
        fileBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        fileBuilder.append("/sina/weibo-pad/tmp/camera.jpg");
        tempFile = new File(fileBuilder.toString());
        storage.createFileIfMissing(tempFile);
        
	}
    
    private void initImage(Context context, Bundle savedState) {
    	// A fresh editor uses <filesDir>/new_blog/bitmap_temp.jpg. A restored one takes the file
    	// recorded in the Bundle.
    	if (savedState == null) {
            StringBuilder pathBuilder = new StringBuilder(64);
            pathBuilder.append(context.getFilesDir().getAbsolutePath());
            pathBuilder.append("/new_blog/bitmap_temp.jpg");
            tempPath = pathBuilder.toString();
		    imageFile = new File(tempPath);
		    storage.createFileIfMissing(imageFile);
        } else {
            restoreState(savedState);
        }	
	}

    /**
     * A null Uri does nothing and triggers no callback. Otherwise the outcome depends only on
     * whether the file exists after copyImage, which deletes it on any failure. callback must be
     * set before this is called.
     */
    public void setImageUri(Uri imageUri) {
		if(imageUri != null){
			copyImage(imageUri);
			if (hasImage()){
				callback.onImageReady();
			}else{
				callback.onImageFailed();
			}
		}
    }
    
    /**
     * The previous image is deleted first, so a failed copy leaves no image rather than the old
     * one. A non-image is rejected by throwing into the catch block, which deletes the file, so no
     * exception leaves this method.
     */
    synchronized void copyImage(Uri uri) {
        deleteImage();
        storage.createFileIfMissing(imageFile);
        try {
            storage.copyUriToFile(uri, resolver, imageFile);
            if(!imageHelper.isImageFile(imageFile)){
                storage.deleteFile(imageFile);
                throw new IOException("Error Not Bitmap");
            }else{
                // Passes 5 * 1024 * 1024 = 5,242,880 as the size argument, with the same file as
                // both source and target.
                final int MAX_PIC_SIZE = 5 * 1024 * 1024;
            	imageHelper.compressImage(imageFile,MAX_PIC_SIZE,imageFile);
            }
        } catch (Exception e){
            deleteImage();
        }
    }

    /**
     * With no image, portrait mode throws IllegalStateException and other modes return null. A
     * file that fails to decode is deleted and yields null. A decoded bitmap is scaled to 200x180
     * when isPad and to 180x220 otherwise, and the full-size original is recycled, so callers only
     * ever receive the scaled copy.
     */
    public Bitmap loadBitmap(boolean isPortrait, boolean isPad) {
    	Bitmap result = null;
    	if (!hasImage()) {
    		if (isPortrait) {
    			throw new IllegalStateException("There is no pic!");
    		} else {
    			return null;
    		}
        } else {
        	Bitmap bitmap = null;
        	FileInputStream in = null;
        	try {
				in = new FileInputStream(imageFile);
				bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					deleteImage();
				}
			} catch (FileNotFoundException e) {
				logger.errorException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						logger.errorException(e);
					}
				}
			}
        	if (isPad) {
        		if (bitmap != null) {
            		result = Bitmap.createScaledBitmap(bitmap, 200, 180, true);
            	}
        	} else {
        		if (bitmap != null) {
            		result = Bitmap.createScaledBitmap(bitmap, 180, 220, true);
            	}
        	}
        	if (bitmap != null) {
        		bitmap.recycle();
        	}
        }
    	return result;
    }
    
    /**
     * Whether the file exists is the only record of whether an image is attached.
     */
    public synchronized boolean hasImage() {
        return storage.fileExists(imageFile);
    }

    public synchronized void deleteImage() {
        storage.deleteFile(imageFile);
    }
    
    public String getTempPath(){
    	return tempPath;
    }
    
    public File getImageFile() {
    	return imageFile;
    }

    /**
     * Copies from tempPath, which always names the image file, to path. Returns true unless a
     * FileNotFoundException was raised.
     */
    public boolean saveToPath(String path) {
    	boolean result = false;
    	try {
			storage.createFileAt(path);
			storage.copyFileAt(tempPath, path);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
    	return result;
	}
    
    public Uri getImageUri() {
    	return Uri.fromFile(tempFile);
    }
    
    public File getTempFile() {
    	return tempFile;
    }
    
    /**
     * initPaths always assigns tempFile during construction, so this returns true for any
     * constructed editor.
     */
    public boolean hasTempFile() {
    	return this.tempFile != null;
    }

	@Override
	public void saveState(Bundle state) {
		// Only the image File is saved; File is Serializable.
		state.putSerializable(KEY_IMAGE_DATA, imageFile);
	}

	@Override
	public void restoreState(Bundle state) {
		// Requires a Bundle holding the file written by saveState. tempPath is set from that file,
		// so saveToPath copies from the restored image.
		imageFile= (File) state.getSerializable(KEY_IMAGE_DATA);
        tempPath = imageFile.getAbsolutePath();
        storage.createFileIfMissing(imageFile);
	}

	/**
	 * No resources are held; the files stay on disk.
	 */
	@Override
	public void release() {
	}
}
