/*
 * Holds a singleton of bitmap helpers: it checks that a file or stream holds an image by decoding
 * only its bounds, decodes a file at a sample size that brings its estimated pixel memory under a
 * byte limit, and rotates bitmaps by 90 or 180 degrees with a Matrix. The two size-limiting
 * methods run the same search. They probe bounds again and again, reopening the file after each
 * probe because a decode uses up the stream, then reopen once more for the full decode. One
 * returns the Bitmap and the other writes it to a file as JPEG. The caller owns every returned
 * Bitmap and should free it with toolsRecycleBitmap.
 */
package com.sina.weibotab.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * <p>
 * <b>BitmapManager主要是给Bitmap相关操作提供一些便利方法<b><br/>
 * <br/>
 * <b>1.	检查Bitmap是否合法</b><br/>
 *		toolsVerifyBitmap<br/>
 *			1.1 文件方式检查<br/>
 * 			1.2 InputStream检查<br/>
 *			<br/>
 * 		内部通过设置BitmapFactory的Options,不需要加载整个文件就可以检查Bitmap<br/>
 *			<br/>
 * <b>2.	创建受限制的Bitmap</b><br/>
 *			2.1 store方式创建Bitmap, 既创建后以文件形式存放<br/>
 *			2.2 返回Bitmap,创建后通过返回值返回Bitmap本身<br/>
 *			<br/>
 *		内部通过目标size与图片原始size对比,生成限制后的Bitmap<br/>
 *			<br/>
 *		需要注意的是：<br/>
 *			因为生成的Bitmap是通过InputStream流创建的，所以无论做任何操作,InputStream生成的Bitmap实例变量使用完毕后必须调用recycle()进行回收<br/>
 *			<br/>
 * <b>3.	创建旋转的Bitmap</b><br/>
 *			旋转90度创建<br/>
 *			支持左旋转和右旋转<br/>
 *			旋转180度创建<br/>
 *			<br/>
 *	内部都是通过Matrix配置来旋转生成<br/>
 *	值得注意的是使用旋转后生成的Bitmap时，原Bitmap不会继续使用了，可以调用recycle()函数回收掉<br/>
 *	由于旋转后的图片和原始Bitmap数据和高度是相反的，所以如果旋转后需要使用原始Bitmap数据，就必须先记录,到时再调用getByteCount或getHeight方法<br/>
 * 
 * </p>
 * 
 */
public final class BitmapManager {
	
	/**
	 * 私有化构造函数
	 */
	private BitmapManager(){}
	
	/**
	 * The holder class is loaded only on the first getInstance call, so the instance is created
	 * lazily without any locking.
	 */
	private static class BitmapManagerWrapper{
		private static final BitmapManager mBitmapManager = new BitmapManager();
	}
	
	public static BitmapManager getInstance(){
		return BitmapManagerWrapper.mBitmapManager;
	}
	
	/**
	 * 示例性功能：默认限制Bitmap的大小最多不能超过5M
	 */
	public static final int BITMAPSIZE = 5 * 1024 * 1024;
	public static BitmapManager mBitmapManager;
	
	/**
	 * 检查File文件对应的位图是否合法
	 * @param file	要检查的文件
	 * @return	如果位图合法，返回TRUE,否则返回FALSE 
	 */
	public boolean toolsVerifyBitmap(File file){
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A missing file leaves the stream null. The null stream still goes to the stream check
		// and is closed quietly, and closeQuietly ignores null.
		boolean valid = toolsVerifyBitmap(inputStream);
		IOUtils.closeQuietly(inputStream);
		return valid;
	}
	
	/**
	 * 检查InputStream流中的位图是否合法
	 * @param inputStream	需要检查的流
	 * @return	如果位图合法，返回TRUE,否则返回FALSE 
	 */
	public boolean toolsVerifyBitmap(InputStream inputStream){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels, so even a
		// very large image is cheap to check.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);
		// An unreadable stream leaves the dimensions non-positive, so both must be above zero for
		// the result to be true.
		return options.outHeight > 0 && options.outWidth > 0;
	}
	
	/**
	 * 对Bitmap大小进行调整并写入到输出文件中
	 * @param inputFile		需要进行检查的文件
	 * @param maxSize			需要控制的大小
	 * @param outputFile	输出的文件名
	 */
	public void toolsLimitBitmapSize(File inputFile, int maxSize, File outputFile)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(inputFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		int bytesPerPixel = 0;
		int pixelCount = 0;
		// On passes 0 and 1 inSampleSize keeps its default of 1; from pass 2 on it equals i. For
		// example, a 4000x3000 ARGB_8888 image needs 48,000,000 bytes at sample size 1. Once the
		// reported bounds shrink to 1000x750, the estimate is 3,000,000 bytes, which is below
		// BITMAPSIZE (5,242,880), so the loop stops and keeps that sample size.
		for(int i = 0;i < 1024;i++)
		{
			if(i > 1)
			{
				options.inSampleSize = i;
			}
			BitmapFactory.decodeStream(is, null, options);
			if(options.outHeight > 0 && options.outWidth > 0)
			{
				// Bounds decoding does not change inPreferredConfig, so the same bytes-per-pixel
				// factor applies on every pass. The default config is ARGB_8888, which gives 4.
				switch(options.inPreferredConfig)
				{
					case ALPHA_8:
						bytesPerPixel = 1;
						break;
					case ARGB_8888:
						bytesPerPixel = 4;
						break;
					case RGB_565:
						bytesPerPixel = 2;
						break;
					case ARGB_4444:
						bytesPerPixel = 2;
						break;
					default:
						throw new IllegalStateException("Bitmap's Option.inPreferredConfig is Error");
				}
							
				pixelCount = options.outHeight * options.outWidth;
				// When the estimate reaches maxSize, the consumed stream is replaced so the next
				// pass can probe with a larger sample size.
				if(pixelCount * bytesPerPixel >= maxSize)
				{
					IOUtils.closeQuietly(is);
					try {
						is = new BufferedInputStream(new FileInputStream(inputFile));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				// Unreadable bounds also reopen the file and move on. If no pass ever succeeds,
				// the final decode runs with the last sample size the loop set.
				IOUtils.closeQuietly(is);
				try {
					is = new BufferedInputStream(new FileInputStream(inputFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		Bitmap bitmap = null;
		// This turns off bounds-only mode so the next decode allocates pixels, using the
		// inSampleSize the search settled on.
		options.inJustDecodeBounds = false;
		try
		{
			IOUtils.closeQuietly(is);
			try {
				is = new BufferedInputStream(new FileInputStream(inputFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap = BitmapFactory.decodeStream(is, null, options);
		}
		catch(OutOfMemoryError e)
		{
			// After an OutOfMemoryError the bitmap stays null, so the output file is not written.
			System.gc();
			e.printStackTrace();
		}
		try
		{
			if(bitmap != null)
			{
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(outputFile);
					// The image is written as JPEG at quality 100. JPEG has no alpha channel, so
					// any transparency is lost.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				finally
				{
					IOUtils.closeQuietly(fos);
					// The bitmap is recycled here because this method does not hand it back to the
					// caller.
					bitmap.recycle();	
				}
			}
		}
		finally
		{
			// The input stream is closed even if writing the output throws.
			IOUtils.closeQuietly(is);
		}
		return ;
	}
	
	/**
	 * 根据maxSize对文件进行"压缩"并返回Bitmap对象
	 * @param inputFile 文件名
	 * @param maxSize	限制的图片大小
	 * @return 返回匹配后的Bitmap
	 */
	public Bitmap toolsLimitBitmapSize(File inputFile, int maxSize)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(inputFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		int bytesPerPixel = 0;
		int pixelCount = 0;
		// This runs the same sample-size search as the file-writing method above.
		for(int i = 0;i < 1024;i++) {
			if(i > 1) {
				options.inSampleSize = i;
			}
			BitmapFactory.decodeStream(is, null, options);
			if(options.outHeight > 0 && options.outWidth > 0) {
				switch(options.inPreferredConfig)
				{
					case ALPHA_8:
						bytesPerPixel = 1;
						break;
					case ARGB_8888:
						bytesPerPixel = 4;
						break;
					case RGB_565:
						bytesPerPixel = 2;
						break;
					case ARGB_4444:
						bytesPerPixel = 2;
						break;
					default:
						throw new IllegalStateException("Bitmap's Option.inPreferredConfig is Error");
				}
							
				pixelCount = options.outHeight * options.outWidth;
				if(pixelCount * bytesPerPixel >= maxSize) {
					IOUtils.closeQuietly(is);
					try {
						is = new BufferedInputStream(new FileInputStream(inputFile));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				IOUtils.closeQuietly(is);
				try {
					is = new BufferedInputStream(new FileInputStream(inputFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		options.inJustDecodeBounds = false;
		try
		{
			IOUtils.closeQuietly(is);
			try {
				is = new BufferedInputStream(new FileInputStream(inputFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The result is null if the decode runs out of memory or the file could not be opened.
			bitmap = BitmapFactory.decodeStream(is, null, options);
		}
		catch(OutOfMemoryError e)
		{
			System.gc();
			e.printStackTrace();
		}			
		IOUtils.closeQuietly(is);
		// The caller owns the returned bitmap and must recycle it.
		return bitmap;
	}
	
	/**
	 * 创建逆时针旋转90度之后的Bitmap
	 * @param srcbmp	需要旋转的Bitmap源
	 * @param config	Bitmap存储类型，为null时返回null
	 * @return 返回旋转后的Bitmap
	 */
	public Bitmap toolsCreateLeftRotatedBitmap(Bitmap srcbmp, Bitmap.Config config) {
		// The config argument only decides the null return and plays no other part in building the
		// result.
		if(srcbmp == null || config == null) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		// Android's y axis points down, so a negative angle turns the image counterclockwise on
		// screen.
		matrix.postRotate(-90);
		// The whole source is mapped through the matrix with filtering on, so the result's width
		// and height are swapped from the source's.
		return Bitmap.createBitmap(srcbmp, 0, 0, srcbmp.getWidth(), srcbmp.getHeight(), matrix, true);
	}
	
	/**
	 * 创建顺时针旋转90度之后的Bitmap
	 * @param srcbmp	需要旋转的Bitmap源
	 * @param config	Bitmap存储类型，为null时返回null
	 * @return 返回旋转后的Bitmap
	 */
	public Bitmap toolsCreateRightRotatedBitmap(Bitmap srcbmp, Bitmap.Config config) {
		if(srcbmp == null || config == null) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(srcbmp, 0, 0, srcbmp.getWidth(), srcbmp.getHeight(), matrix, true);
	}
	
	/**
	 * 创建顺时针旋转180度之后的Bitmap
	 * @param srcbmp	需要旋转的Bitmap源
	 * @param config	Bitmap存储类型，为null时返回null
	 * @return 返回旋转后的Bitmap
	 */
	public Bitmap toolsCreate180RotatedBitmap(Bitmap srcbmp, Bitmap.Config config) {
		if(srcbmp == null || config == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		// A half turn keeps the source's width and height.
		return Bitmap.createBitmap(srcbmp, 0, 0, srcbmp.getWidth(), srcbmp.getHeight(), matrix, true);
	}
	
	/**
	 * 回收Bitmap
	 * @param bitmap 需要回收的Bitmap
	 */
	public void toolsRecycleBitmap(Bitmap bitmap) {
		// The guard skips null bitmaps and ones already recycled, so calling this twice is
		// harmless.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
}
