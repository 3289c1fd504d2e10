/*
 * Builds a 120×77 card image from a download. The stream is buffered in memory while progress
 * rises from 10 to 90. The image is then decoded, cropped to a centred square, scaled to 80×80 and
 * drawn tilted onto the card. The card is written out as PNG, and progress ends at 100.
 */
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
	public void process(InputStream in,
			OutputStream out,
			ProgressCallback callback) throws IOException {

		long total = 0L;
		byte[] chunk = new byte[BUFFER_SIZE];
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(10240);

		while (true) {
			int count = in.read(chunk);
			if (count == -1) {
				if (callback != null) {
					callback.setProgress(90);
				}
				buffer.flush();
				org.apache.commons.io.IOUtils.closeQuietly(buffer);
				byte[] bytes = buffer.toByteArray();
				android.graphics.Bitmap source = null, card = null;
				try {
					source = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);

					// Returning here writes nothing, so the cache file stays empty and
					// FileImageCache's decode of it fails.
					if (source == null) {
						logger2.warn("[头像处理]图片解析失败");
						return;
					}

					// After this call source is 80×80, so the width and height read below are both
					// 80.
					source = cropToSquare(source);
					card = Bitmap.createBitmap(ImageSizes.WIDTH_CARD,
							ImageSizes.HEIGHT_CARD, Bitmap.Config.ARGB_8888);
					if (card == null) {
						logger2.warn("[头像处理]图片创建失败");
						return;
					}

					int width = source.getWidth();
					int height = source.getHeight();
					Canvas canvas = new Canvas(card);
					canvas.save();
					// Rotates 15 degrees clockwise around (13,77), a point on the card's bottom
					// edge near its left side, which tilts the photo.
					canvas.rotate(15, 13, 77);
					Paint paint = new Paint(
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
									| Paint.DITHER_FLAG);
					// The destination is 80 wide starting at x=18 and 77 tall, so the 80×80 square
					// is squeezed slightly in height.
					canvas.drawBitmap(source, new Rect(0, 0, width,
							height), new RectF(18, 0, width + 18,
							ImageSizes.HEIGHT_CARD), paint);
					canvas.restore();
					card.compress(Bitmap.CompressFormat.PNG, 100,
							out);
					if (callback != null) {
						callback.setProgress(100);
					}

					out.flush();

				} finally {
					if (source != null) {
						source.recycle();
					}
					if (card != null) {
						card.recycle();
					}
				}
				return;
			} else {
				total += count;
				if (callback != null) {
					// Uses the same 10-plus-0..80 scaling as AvatarProcessor; an unknown length of
					// -1 clamps to 0, giving 10.
					int progress = (int) ((double) total / callback
							.getContentLength() * 80);
					if (progress < 0) {
						progress = 0;
					} else if (progress > 80) {
						progress = 80;
					}
					progress = 10 + progress;
					callback.setProgress(progress);
				}
				buffer.write(chunk, 0, count);
			}

		}
	}

	/**
	 * Cuts the centre square along the shorter side and scales it to 80×80. A 300×200 bitmap is
	 * cut at x=50 to 200×200 and then scaled; an 80×80 input is returned unchanged.
	 */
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
