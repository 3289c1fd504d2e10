/*
 * A screen that shows an image file, lets the user turn it in quarter steps, and then either
 * overwrites the file with the turned image or asks for the image to be deleted. onCreate reads
 * the path from the "bmp" extra, restores the rotation step, and calls loadImage. loadImage
 * decodes the file, makes a display copy capped at 420 px and calls updatePreview. rotateDegree
 * runs from 0 to 3: step 1 uses rotateRight, 2 uses rotate180 and 3 uses rotateLeft. updatePreview
 * applies the step to the small copy, while saveRotatedImage applies it to the full decoded
 * bitmap. Every exit sets RESULT_OK with the isChangeImage and isDelImage flags. onStop recycles
 * all bitmaps and resets the step, and onStart reloads if the original was recycled.
 */
package com.sina.weibotab.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.ImageUtils;
import com.sina.weibotab.component.TempFileManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 修改图片的Activity
 */
public class RotateImageWidgetActivity extends Activity implements
		OnClickListener, StatefulEditor {

	private static final String KEY_ROTATE_DEGREE = "key_rotate_degree";
	private ImageUtils imageProcessor;
	private TempFileManager fileHelper;
	private File imageFile;
	private ImageView imageView;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView okButton;
	private ImageView deleteButton;
	private Bitmap originalBitmap;
	private Bitmap previewBitmap;
	private Bitmap scaledBitmap;
	private Bitmap rotatedBitmap;
	private int rotateDegree;

	private void initViews() {
		setContentView(R.layout.view_rotate_image);
		imageView = (ImageView) findViewById(R.id.ivImage);
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		leftButton = (ImageView) findViewById(R.id.left);
		leftButton.setOnClickListener(this);
		okButton = (ImageView) findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		rightButton = (ImageView) findViewById(R.id.right);
		rightButton.setOnClickListener(this);
	}

	private void loadImage() {
		try {
			originalBitmap = imageProcessor.decodeSampled(imageFile,
					ImageUtils.MAX_FILE_SIZE);
			if (originalBitmap != null) {
				int width = originalBitmap.getWidth();
				int height = originalBitmap.getHeight();
				// The display copy is forced to 420x280 or 280x420 whatever the aspect ratio; a
				// square image over 420 px takes the first branch. For example, 1000x500 becomes
				// 420x280, while 300x300 is shown as is.
				if (width >= height && width > 420) {
					scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
							420, 280, true);
				} else if (width <= height && height > 420) {
					scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
							280, 420, true);
				} else {
					scaledBitmap = originalBitmap;
				}
				imageView.setBackgroundResource(R.drawable.ic_edit_pic);
				imageView.setImageBitmap(scaledBitmap);
				deleteButton.setVisibility(View.VISIBLE);
				updatePreview();
			} else {
				// A failed decode closes the screen without setting a result.
				finish();
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle argument = getIntent().getExtras();
		String srcPath = argument.getString("bmp");
		imageFile = new File(srcPath);
		imageProcessor = ((Weibo) getApplicationContext()).getImageUtils();
		fileHelper = ((Weibo) getApplicationContext()).getTempFileManager();
		initViews();
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		loadImage();
	}

	@Override
	public void onClick(View v) {
		if (leftButton == v) {
			rotateLeft();
		} else if (rightButton == v) {
			rotateRight();
		} else if (okButton == v) {
			saveRotatedImage();
			Intent result = new Intent(this, ActivityWeiboAppWidget$Controller.class);
			result.putExtra("isDelImage", false);
			result.putExtra("isChangeImage", true);
			setResult(RESULT_OK, result);
			finish();
		} else if (deleteButton == v) {
			Intent result = new Intent(this, ActivityWeiboAppWidget$Controller.class);
			result.putExtra("isDelImage", true);
			result.putExtra("isChangeImage", false);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	private void rotateRight() {
		// Java's % keeps the sign of the dividend, so a negative result gets 4 added. For example,
		// rotateRight on 3 gives 4, then 0.
		rotateDegree++;
		rotateDegree %= 4;
		rotateDegree = rotateDegree >= 0 ? rotateDegree : rotateDegree + 4;
		updatePreview();
	}

	private void rotateLeft() {
		// For example, rotateLeft on 0 gives -1, and -1 % 4 is -1, which becomes 3.
		rotateDegree--;
		rotateDegree %= 4;
		rotateDegree = rotateDegree >= 0 ? rotateDegree : rotateDegree + 4;
		updatePreview();
	}

	private void saveRotatedImage() {
		// The previous full-size result is recycled before it is replaced.
		imageProcessor.recycleBitmap(rotatedBitmap);
		if (rotateDegree == 3) {
			rotatedBitmap = imageProcessor.rotateLeft(originalBitmap,
					Bitmap.Config.ARGB_8888);
		} else if (rotateDegree == 1) {
			rotatedBitmap = imageProcessor.rotateRight(originalBitmap,
					Bitmap.Config.ARGB_8888);
		} else if (rotateDegree == 2) {
			rotatedBitmap = imageProcessor.rotate180(originalBitmap,
					Bitmap.Config.ARGB_8888);
		} else {
			rotatedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		// The file is rewritten only when it still exists, a bitmap was produced and the step is
		// non-zero. It is written as JPEG at quality 100, replacing the original contents.
		if (fileHelper.fileExists(imageFile) && rotatedBitmap != null) {
			if (rotateDegree != 0) {
				try {
					fileHelper.createFileWithParent(imageFile);
					OutputStream outputStream = new BufferedOutputStream(
							new FileOutputStream(imageFile));
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							outputStream);
					outputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 修改过的图片进行显示
	 */
	private void updatePreview() {
		// The view is detached before the old preview is recycled, so it never draws a recycled
		// bitmap.
		imageView.setImageBitmap(null);
		imageProcessor.recycleBitmap(previewBitmap);
		if (rotateDegree == 3) {
			previewBitmap = imageProcessor.rotateLeft(scaledBitmap,
					Bitmap.Config.ARGB_8888);
		} else if (rotateDegree == 1) {
			previewBitmap = imageProcessor.rotateRight(scaledBitmap,
					Bitmap.Config.ARGB_8888);
		} else if (rotateDegree == 2) {
			previewBitmap = imageProcessor.rotate180(scaledBitmap,
					Bitmap.Config.ARGB_8888);
		} else {
			// The copy keeps previewBitmap distinct from scaledBitmap, so recycling the preview in
			// a later call leaves scaledBitmap usable.
			previewBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		imageView.setImageBitmap(previewBitmap);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (originalBitmap != null && originalBitmap.isRecycled()) {
			loadImage();
		}
	}

	@Override
	protected void onStop() {
		// Stopping resets the rotation, so the preview shows the unturned image again after
		// onStart reloads it.
		rotateDegree = 0;
		imageView.setImageBitmap(null);
		imageProcessor.recycleBitmap(previewBitmap);
		imageProcessor.recycleBitmap(rotatedBitmap);
		imageProcessor.recycleBitmap(originalBitmap);
		imageProcessor.recycleBitmap(scaledBitmap);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Going back is reported in the same way as pressing delete.
		Intent result = new Intent(this, ActivityWeiboAppWidget$Controller.class);
		result.putExtra("isDelImage", true);
		result.putExtra("isChangeImage", false);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState(outState);
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putInt(KEY_ROTATE_DEGREE, rotateDegree);
	}

	@Override
	public void restoreState(Bundle inState) {
		rotateDegree = inState.getInt(KEY_ROTATE_DEGREE);
	}

	@Override
	public void release() {
		finish();
	}

}
