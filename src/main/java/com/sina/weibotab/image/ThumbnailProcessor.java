package com.sina.weibotab.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThumbnailProcessor extends ImageProcessor {

	private static final int BUFFER_SIZE = 512;
	private static Logger logger2 = LogManager.getLogger(2);

	@Override
	public void process(InputStream paramInputStream,
			OutputStream paramOutputStream,
			ProgressCallback paramProgressCallback) throws IOException {

		long l = 0L;
		byte[] arrayOfByte = new byte[BUFFER_SIZE];
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(10240);

		while (true) {
			int i = paramInputStream.read(arrayOfByte);
			if (i == -1) {
				if (paramProgressCallback != null) {
					paramProgressCallback.setProgress(90);
				}
				buffer.flush();
				org.apache.commons.io.IOUtils.closeQuietly(buffer);
				byte[] arrayOfByte2 = buffer.toByteArray();
				android.graphics.Bitmap localBitmap = null, localBitmap2 = null;
				try {
					localBitmap = BitmapFactory.decodeByteArray(arrayOfByte2, 0,
							arrayOfByte2.length);

					if (localBitmap == null) {
						logger2.warn("[头像处理]图片解析失败");
						return;
					}

					localBitmap = cropToSquare(localBitmap);
					localBitmap2 = Bitmap.createBitmap(ImageSizes.WIDTH_CARD,
							ImageSizes.HEIGHT_CARD, Bitmap.Config.ARGB_8888);
					if (localBitmap2 == null) {
						logger2.warn("[头像处理]图片创建失败");
						return;
					}

					int width = localBitmap.getWidth();
					int height = localBitmap.getHeight();
					Canvas canvas = new Canvas(localBitmap2);
					canvas.save();
					canvas.rotate(15, 13, 77);
					Paint paint = new Paint(
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
									| Paint.DITHER_FLAG);
					canvas.drawBitmap(localBitmap, new Rect(0, 0, width,
							height), new RectF(18, 0, width + 18,
							ImageSizes.HEIGHT_CARD), paint);
					canvas.restore();
					localBitmap2.compress(Bitmap.CompressFormat.PNG, 100,
							paramOutputStream);
					if (paramProgressCallback != null) {
						paramProgressCallback.setProgress(100);
					}

					paramOutputStream.flush();

				} finally {
					if (localBitmap != null) {
						localBitmap.recycle();
					}
					if (localBitmap2 != null) {
						localBitmap2.recycle();
					}
				}
				return;
			} else {
				l += i;
				if (paramProgressCallback != null) {
					int med = (int) ((double) l / paramProgressCallback
							.getContentLength() * 80);
					if (med < 0) {
						med = 0;
					} else if (med > 80) {
						med = 80;
					}
					med = 10 + med;
					paramProgressCallback.setProgress(med);
				}
				buffer.write(arrayOfByte, 0, i);
			}

		}
	}

	private Bitmap cropToSquare(Bitmap bitmap) {
		Bitmap finalBitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > height) {
			finalBitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0,
					height, height);
		} else if (width < height) {
			finalBitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2,
					width, width);
		} else if (width == 80)
			return bitmap;
		else
			finalBitmap = bitmap;
		return Bitmap.createScaledBitmap(finalBitmap, 80,
				80, true);
	}
}
