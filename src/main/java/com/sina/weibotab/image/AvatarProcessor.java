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
	static Paint paint = new Paint(1);
	private int badgeType;
	private int cornerRadius;
	private int height;
	private WeakReference contextRef;
	private int width;

	AvatarProcessor(Context paramContext, int width, int height,
			int cornerRadius,int badgeType) {
		this.width = width;
		this.height = height;
		this.cornerRadius = cornerRadius;
		this.contextRef = new WeakReference(paramContext);
		this.badgeType = badgeType;
	}

	public int hashCode() {
		HashCodeBuilder hashBuilder = new HashCodeBuilder();
		hashBuilder.append(super.hashCode());
		hashBuilder.append(this.width);
		hashBuilder.append(this.height);
		hashBuilder.append(this.cornerRadius);
		hashBuilder.append(this.badgeType);
		return hashBuilder.toHashCode();
	}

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
				android.graphics.Bitmap localBitmap1 = null;
				android.graphics.Bitmap localBitmap2 = null;
				try {
					BitmapFactory.Options localOptions = new BitmapFactory.Options();
					if(this.width == 100){
						localOptions.inSampleSize = 2;
					}
					localBitmap1 = BitmapFactory.decodeByteArray(arrayOfByte2, 0,
							arrayOfByte2.length, localOptions);
					if (localBitmap1 == null) {
						this.logger.warn("[头像处理]图片解析失败");
						return;
					}
					localBitmap2 = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
					if (localBitmap2 == null) {
						this.logger.warn("[头像处理]图片创建失败");
						return;
					}
					Canvas localCanvas = new Canvas(localBitmap2);
					Path localPath = new Path();
					RectF localRectF = new RectF(10.0F, 0.0F, this.width-10, this.height-10);
					localPath.addRoundRect(localRectF, this.cornerRadius,
							this.cornerRadius, Path.Direction.CW);
					localCanvas.save();
					localCanvas.clipPath(localPath);
					localCanvas.drawBitmap(localBitmap1, null, localRectF, paint);
					localCanvas.restore();
					if(badgeType != -1 && badgeType != 8 && badgeType != 200 && badgeType != 400){
						Context localContext = (Context) this.contextRef.get();
						if (localContext == null) {
							throw new IOException("Context 实例已丢失，加V图片获取失败");
						}
						localOptions = new BitmapFactory.Options();
						localOptions.inScaled = false;
						Bitmap localBitmap = null;
						// 加V用户
						if(badgeType == 0){
							// 黄V
							localBitmap = BitmapFactory.decodeResource(
									localContext.getResources(), R.drawable.ic_yello_v, localOptions);
						} else if(badgeType >= 1 && badgeType <= 7){
							// 蓝V
							localBitmap = BitmapFactory.decodeResource(
									localContext.getResources(), R.drawable.ic_blue_v, localOptions);
						} else {
							// 达人
							localBitmap = BitmapFactory.decodeResource(
									localContext.getResources(), R.drawable.ic_daren_v, localOptions);
						}
						RectF dstRect = new RectF(this.width-20, this.height-20, this.width, this.height);
						localCanvas.drawBitmap(localBitmap, new Rect(0, 0, 20, 20), dstRect, paint);
					}
					localBitmap2.compress(Bitmap.CompressFormat.PNG, 100,
							paramOutputStream);
					paramOutputStream.flush();
				} finally {
					if (localBitmap1 != null) {
						localBitmap1.recycle();
					}
					if (localBitmap2 != null) {
						localBitmap2.recycle();
					}
				}
				return;
			} else {
				l += i;
				if (paramProgressCallback != null) {
					int med = (int) ((double)l / paramProgressCallback .getContentLength() * 80);
					if(med < 0){
						med = 0;
					} else if(med > 80){
						med = 80;
					}
					med = 10 + med;
					paramProgressCallback.setProgress(med);
				}
				buffer.write(arrayOfByte, 0, i);
			}

		}
	}
}
