/*
 * Turns a downloaded image into an avatar PNG. process buffers the whole stream in memory while
 * reporting progress from 10 to 90, then decodes it and draws it scaled into a rounded rectangle
 * on a new width×height canvas. For most badge types it also stamps a 20×20 badge in the
 * bottom-right corner. HttpDownloader writes the resulting PNG to the cache file. hashCode folds
 * every setting into the processor's identity, so each size, radius and badge variant gets its own
 * cache key.
 */
package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import com.sina.weibotab.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class AvatarProcessor extends ImageProcessor {
	private static final int BUFFER_SIZE = 512;
	/**
	 * Shared by every instance and used for both drawBitmap calls.
	 */
	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int badgeType;
	private int cornerRadius;
	private int height;
	/**
	 * Held weakly so a pending processor does not keep the Context alive; it is read only when a
	 * badge has to be loaded.
	 */
	private WeakReference contextRef;
	private int width;

	AvatarProcessor(Context context, int width, int height,
			int cornerRadius,int badgeType) {
		this.width = width;
		this.height = height;
		this.cornerRadius = cornerRadius;
		this.contextRef = new WeakReference(context);
		this.badgeType = badgeType;
	}

	/**
	 * Combines the class hash with all four settings. ImageProcessor.equals treats two avatar
	 * processors as equal when these hashes match, and ImageRequest.getCacheKey gives each variant
	 * its own file.
	 */
	public int hashCode() {
		HashCodeBuilder hashBuilder = new HashCodeBuilder();
		hashBuilder.append(super.hashCode());
		hashBuilder.append(this.width);
		hashBuilder.append(this.height);
		hashBuilder.append(this.cornerRadius);
		hashBuilder.append(this.badgeType);
		return hashBuilder.toHashCode();
	}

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
				android.graphics.Bitmap source = null;
				android.graphics.Bitmap avatar = null;
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Only the 100-wide processor from createAvatarProcessor decodes at half
					// resolution: a 200×200 upload decodes to 100×100 before it is scaled into the
					// 80×80 target rect.
					if(this.width == 100){
						options.inSampleSize = 2;
					}
					source = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length, options);
					// Returning here writes nothing, so the cache file stays empty.
					// FileImageCache's decode of that file then yields null, deletes it and
					// reports failure.
					if (source == null) {
						this.logger.warn("[头像处理]图片解析失败");
						return;
					}
					avatar = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
					if (avatar == null) {
						this.logger.warn("[头像处理]图片创建失败");
						return;
					}
					Canvas canvas = new Canvas(avatar);
					Path path = new Path();
					// The photo area is inset 10 px left and right and 10 px at the bottom, with
					// none at the top. For 100×90 it is (10,0)-(90,80), an 80×80 square; for
					// 180×180 it is 160×160.
					RectF rect = new RectF(10.0F, 0.0F, this.width-10, this.height-10);
					path.addRoundRect(rect, this.cornerRadius,
							this.cornerRadius, Path.Direction.CW);
					// Saving and restoring limits the rounded clip to the photo. Without it, the
					// badge drawn later, which extends past the rect, would be clipped.
					canvas.save();
					canvas.clipPath(path);
					canvas.drawBitmap(source, null, rect, paint);
					canvas.restore();
					// Types -1, 8, 200 and 400 get no badge. Type 0 uses ic_yello_v, 1 to 7 use
					// ic_blue_v, and any other value uses ic_daren_v.
					if(badgeType != -1 && badgeType != 8 && badgeType != 200 && badgeType != 400){
						Context context = (Context) this.contextRef.get();
						if (context == null) {
							throw new IOException("Context 实例已丢失，加V图片获取失败");
						}
						options = new BitmapFactory.Options();
						// Decoding without density scaling keeps the resource at its pixel size,
						// so the fixed 20×20 source rect below addresses raw pixels.
						options.inScaled = false;
						Bitmap badge = null;
						// 加V用户
						if(badgeType == 0){
							// 黄V
							badge = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.ic_yello_v, options);
						} else if(badgeType >= 1 && badgeType <= 7){
							// 蓝V
							badge = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.ic_blue_v, options);
						} else {
							// 达人
							badge = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.ic_daren_v, options);
						}
						// A bottom-right 20×20 square that overlaps the photo's corner; for 100×90
						// it spans (80,70)-(100,90).
						RectF dstRect = new RectF(this.width-20, this.height-20, this.width, this.height);
						canvas.drawBitmap(badge, new Rect(0, 0, 20, 20), dstRect, paint);
					}
					avatar.compress(Bitmap.CompressFormat.PNG, 100,
							out);
					out.flush();
				} finally {
					if (source != null) {
						source.recycle();
					}
					if (avatar != null) {
						avatar.recycle();
					}
				}
				return;
			} else {
				total += count;
				if (callback != null) {
					// The downloaded share is scaled to 0..80 and offset by 10: with 2048 bytes
					// expected and 1024 read, 0.5×80 = 40 gives 50. An unknown length is -1, so
					// the ratio is negative, clamps to 0, and progress stays at 10.
					int progress = (int) ((double)total / callback .getContentLength() * 80);
					if(progress < 0){
						progress = 0;
					} else if(progress > 80){
						progress = 80;
					}
					progress = 10 + progress;
					callback.setProgress(progress);
				}
				buffer.write(chunk, 0, count);
			}

		}
	}
}
