/*
 * Keeps one custom wallpaper image in the app's files directory. prepareFile picks the path.
 * saveFromUri copies an image from a content URI into it and compresses it. loadBitmap decodes it
 * and stretches it to 1280 by 800. prepareFile must run before every method except deleteFile,
 * because they use the file it sets. Saving, checking and deleting are synchronized on the store.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.ImageUtils;
import com.sina.weibotab.component.TempFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class WallpaperImageStore {
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    private final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
    private final Context context;
    private TempFileManager storage;
    private ImageUtils compressor;

    private String imagePath;

    private File imageFile;

    WallpaperImageStore(Context context) {
	this.context = context;
	storage = ((Weibo) context.getApplicationContext()).getTempFileManager();
	compressor = ((Weibo) context.getApplicationContext()).getImageUtils();
    }

    public void prepareFile(String suffix) {
	String path = this.context.getFilesDir().getAbsolutePath();
	// For suffix "2" the file is <files dir>/new_bg2.jpg.
	imagePath = new StringBuilder(path).append("/new_bg").append(suffix).append(".jpg").toString();
	imageFile = new File(imagePath);

	storage.ensureParentExists(imageFile);
	decodeOptions.inJustDecodeBounds = false;
    }

    synchronized void saveFromUri(Uri sourceUri) {
	// Any earlier image is removed first. Every exception, including the one thrown for a file
	// that is not an image, ends by deleting the file again, so a failed save leaves nothing
	// behind and is never reported.
	deleteImage();
	storage.createFileIfMissing(imageFile);
	try {
	    storage.copyUriToFile(sourceUri, context.getContentResolver(), imageFile);
	    if (compressor.isImageFile(imageFile)) {
		// 5 * 1024 * 1024 is 5 MiB. The same file is both the source and the destination, so the
		// result replaces the copy.
		compressor.compressImage(imageFile, 5 * 1024 * 1024, imageFile);
	    } else {
		storage.deleteFile(imageFile);
		throw new IOException("\t 不是有效图片格式");
	    }
	} catch (Exception ex) {
	    deleteImage();
	}
    }

    Bitmap loadBitmap() {
	// Throws when no image is stored, so callers check exists first.
	if (!exists()) {
	    throw new IllegalStateException("There is no pic!");
	}
	Bitmap bitmap = null;
	InputStream is = null;
	try {
	    is = new FileInputStream(imageFile);
	    bitmap = BitmapFactory.decodeStream(is);
	} catch (FileNotFoundException e) {
	    logger.errorException(e);
	} finally {
	    if (is != null) {
		try {
		    is.close();
		} catch (IOException e) {
		}
	    }
	}
	// The decoded image is stretched to exactly 1280 by 800 with filtering, whatever its aspect
	// ratio.
	return Bitmap.createScaledBitmap(bitmap, 1280, 800, true);
    }

    String getPath() {
	return imageFile.getAbsolutePath();
    }

    synchronized boolean exists() {
	return storage.fileExists(imageFile);
    }

    synchronized void deleteImage() {
	storage.deleteFile(imageFile);
    }

    /**
     * Works on any path, not on the stored file. It returns false when the file is absent or
     * cannot be deleted.
     */
    boolean deleteFile(String path) {
	File file = new File(path);
	return file.exists() ? file.delete() : false;
    }
}
