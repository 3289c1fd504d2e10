/*
 * Turns a downloaded image into a rounded avatar PNG, optionally stamped with a verification
 * badge. process first buffers the whole input stream, reporting progress from 10 to 90 through
 * the callback, because BitmapFactory needs the complete byte array. It then draws the decoded
 * image into a width by height canvas, clipped to a rounded rectangle, and adds a badge chosen by
 * verifyType. The size, corner radius and verifyType fields are fixed in the constructor and feed
 * into hashCode, so each combination gives a different key.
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

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import com.sina.weibotab.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class ImagePortraitHandler extends ImageHandler{
	
	/**
	 * Corner radius in pixels, used for both the x and y radii of the clip rectangle.
	 */
	private int round;
	
	private int width;

	private int height;
	
	/**
	 * Held weakly so the handler does not keep an Activity alive; it is only dereferenced when a
	 * badge must be drawn.
	 */
	private WeakReference<Context> context;
	
	/**
	 * 认证类型：-1、8、200、400 不画加V标志；0 为黄V；1~7 为蓝V；其余为达人标志
	 */
	private int verifyType = -1;

	private static final int BLOCK_SIZE = 512;
	
	/**
	 * Shared by every instance; it only carries the anti-alias flag and is never changed after
	 * creation.
	 */
	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	ImagePortraitHandler(Context c, int width, int height, int round,int verifyType) {
		this.width = width;
		this.height = height;
		this.round = round;
		this.context = new WeakReference<Context>(c);
		this.verifyType = verifyType;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hcb = new HashCodeBuilder();
		hcb.append(super.hashCode());
		hcb.append(this.width);
		hcb.append(this.height);
		hcb.append(this.round);
		//加入verifyType，使认证类型不同的头像缓存键不同
		hcb.append(this.verifyType);
		return hcb.toHashCode();
	}

	@Override
	public void process(InputStream src, OutputStream dst,ProgressCallbackImpl callback) throws IOException {
		byte[] buf = new byte[BLOCK_SIZE];
		int len;
		long processed = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
		//先将所有内容读完
		while ((len = src.read(buf)) != -1) {
			processed += len;
			if(callback!=null) {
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
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A 100-pixel-wide target is decoded at half resolution (inSampleSize 2), which lowers
			// decode memory before the image is scaled into the rectangle anyway.
			if(width==100){
				options.inSampleSize=2;
			}
			srcbmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,options);
			if (srcbmp == null) {
				log.w("[头像处理]图片解析失败");
				throw new IOException("[头像处理]图片解析失败");
			}
			
			destBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (destBmp == null) {
				log.w("[头像处理]图片创建失败");
				// Returns without writing anything to dst, so the caller receives an empty output
				// file rather than an exception.
				return;
			}
			
			Canvas canvas = new Canvas(destBmp);
			Path roundpath = new Path();
			
			//圆角矩形
			RectF rect = new RectF(10, 0, width-10, height-10);
			roundpath.addRoundRect(rect, round, round , Path.Direction.CW);
			canvas.save();
			// save/restore confines the rounded clip to the avatar, so the badge drawn later is
			// not cut by it.
			canvas.clipPath(roundpath);
			canvas.drawBitmap(srcbmp, null, rect, paint);
			canvas.restore();
			
			//画加V标志
			if(verifyType!=-1&&verifyType!=8&&verifyType!=200&&verifyType!=400){
				Context cxt = context.get();
				if (cxt == null) {
					throw new IOException("Context 实例已丢失，加V图片获取失败");
				}
				BitmapFactory.Options optionsV = new BitmapFactory.Options();
				// inScaled false keeps the resource at its stored pixel size, so the fixed 0..20
				// source rectangle matches the badge's pixels whatever the screen density.
				optionsV.inScaled = false;
				Bitmap markPic;
				if(verifyType==0){
					markPic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_yello_v,optionsV);
				} else if(verifyType>=1&&verifyType<=7){
					markPic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_blue_v,optionsV);
				}else{
					markPic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_daren_v,optionsV);
				}
				RectF markRect =  new RectF(width-20,height -20,width,height);
				canvas.drawBitmap(markPic, new Rect(0, 0, 20, 20), markRect, paint);
			}	
			
			destBmp.compress(Bitmap.CompressFormat.PNG, 100, dst);
			
			dst.flush();
		} finally {
			if (srcbmp != null) srcbmp.recycle();
			if (destBmp != null) destBmp.recycle();
		}
	}



}
