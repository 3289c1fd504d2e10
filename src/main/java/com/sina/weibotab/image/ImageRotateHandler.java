/*
 * Turns a downloaded image into a fixed 120x77 PNG that shows the picture tilted by 15 degrees.
 * process buffers the whole stream, reporting progress from 10 to 90, then decodes it. It passes
 * the bitmap through makesure80 to get an 80x80 square and draws it rotated onto a transparent
 * canvas. Finally it reports 100 once the PNG has been written.
 */
package com.sina.weibotab.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageRotateHandler extends ImageHandler {

	private static Log log = LogFactory.getInstance(2);

	private static final int BLOCK_SIZE = 512;

	@Override
	public void process(InputStream src, OutputStream dst,ProgressCallbackImpl callback)
			throws IOException {
		byte[] buf = new byte[BLOCK_SIZE];
		int len;
		long processed = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);

		while ((len = src.read(buf)) != -1) {
			processed += len;
			if(callback!=null) {
				// Same mapping as the portrait handler: 10 plus 80 times the fraction read,
				// clamped, so an unknown size (-1) keeps reporting 10.
				int progress = (int) (((double)processed / callback.getSize()) *80);
				if (progress < 0) progress = 0;
				else if (progress > 80) progress = 80;
				callback.updateProgress(progress + 10);
			}
			baos.write(buf, 0, len);
		}
		if(callback!=null){
			callback.updateProgress(90);
		}
		baos.flush();
		IOUtils.closeQuietly(baos);
		
		byte[] bytes = baos.toByteArray();
		Bitmap srcbmp = null;
		Bitmap destBmp = null;
		try {
			
			srcbmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (srcbmp == null) {
				log.w("[头像处理]图片解析失败");
				throw new IOException("[头像处理]图片解析失败");
			}
			
			Bitmap scaledBmp = makesure80(srcbmp);
			// The original is recycled only when makesure80 returned a new bitmap; the square
			// replaces it in srcbmp so the finally block frees it.
			if (scaledBmp != srcbmp) {
				srcbmp.recycle();
				srcbmp = scaledBmp;
			}

			destBmp = Bitmap.createBitmap(120, 77, Bitmap.Config.ARGB_8888);
			if (destBmp == null) {
				log.w("[头像处理]图片创建失败");
				return;
			}
		
			int bmpHeight = srcbmp.getHeight();
			int bmpWidth = srcbmp.getWidth();
			Canvas cvs = new Canvas(destBmp);
			cvs.save();   
            // Rotates 15 degrees clockwise about (13,77), a point near the bottom-left corner of
            // the canvas, so the bottom-left of the picture stays roughly in place while its top
            // swings right.
            cvs.rotate(15, 13, 77);
            Paint mapPaint = new Paint(Paint.FILTER_BITMAP_FLAG |Paint.DITHER_FLAG|Paint.ANTI_ALIAS_FLAG);
            // The 80x80 square is drawn into x 18..98 and y 0..77, so it is squeezed by 3 pixels
            // vertically to fit the 77-pixel canvas height.
            cvs.drawBitmap(srcbmp, new Rect(0,0,bmpWidth,bmpHeight), new RectF(18, 0, 18+bmpWidth, 77), mapPaint);
        
            
			cvs.restore();   
			
			destBmp.compress(Bitmap.CompressFormat.PNG, 100, dst);
			if(callback!=null) {
				callback.updateProgress(100);
			}
			dst.flush();
		} finally {
			if (srcbmp != null) srcbmp.recycle();
			if (destBmp != null) destBmp.recycle();
		}

	}

	/**
	 * 居中裁成正方形后缩放为 80x80
	 */
	private Bitmap makesure80(Bitmap src) {
		// Example: a 120x80 image is cropped from x=(120-80)/2=20 to an 80x80 square, then scaled.
		// A 200x200 image is not cropped and is scaled straight to 80x80, while an 80x80 image is
		// returned unchanged.
		Bitmap tmp;
		int w = src.getWidth();
		int h = src.getHeight();
		if (w > h)
			tmp = Bitmap.createBitmap(src, (w - h) / 2, 0, h, h);
		else if (w < h)
			tmp = Bitmap.createBitmap(src, 0, (h - w) / 2, w, w);
		else if(w == 80) return src;
		else tmp = src;
		Bitmap scaled = Bitmap.createScaledBitmap(tmp, 80, 80, true);
		// The intermediate crop is freed only when it is neither the caller's bitmap nor the
		// scaled result, since createScaledBitmap can hand back its input when the size already
		// matches.
		if (tmp != src && tmp != scaled) tmp.recycle();
		return scaled;
	}

}
