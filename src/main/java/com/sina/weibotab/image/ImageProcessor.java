/*
 * Base of the transforms applied between download and disk cache, with factory methods for the
 * avatar, copy and thumbnail variants. Identity is defined by hashCode: equals returns true
 * whenever the hash codes match, and ImageRequest puts the hash into the cache key.
 */
package com.sina.weibotab.image;

import android.content.Context;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理类.
 * <p>
 * 在<code>ImageDownloader</code>从网络下载图片后，回调该类的<code>process</code>
 * 方法处理下载的图片，比如压缩，圆角。下载的图片经过<code>process</code>方法处理后写入磁盘缓存
 * </p>
 * <p>
 * 每一个<code>ImageProcessor</code>实现应该覆盖<code>hashCode</code>
 * 方法，以唯一区分不同的<code>ImageProcessor</code>实现，防止加载错误的缓存图片
 * </p>
 * 
 */
public abstract class ImageProcessor {
	protected Logger logger = LogManager.getLogger(2);

	public static ImageProcessor createAvatarProcessor(
			Context context,int badgeType) {
		// A 100×90 canvas with corner radius 8; AvatarProcessor samples the source down by 2 for
		// this width.
		return new AvatarProcessor(context,
				100, // 头像宽
				90, // 头像高
				8,badgeType);
	}
	
	public static ImageProcessor createLargeAvatarProcessor(
			Context context,int badgeType) {
		// A 180×180 canvas with radius 8 and no source sampling.
		return new AvatarProcessor(context,
				180, // 头像宽
				180, // 头像高
				8,badgeType);
	}
	
	public static ImageProcessor createCopyProcessor(){
		return new CopyImageProcessor();
	}

	public static ImageProcessor createSmallAvatarProcessor(
			Context context,int badgeType) {
		// A 70×60 canvas with radius 8.
		return new AvatarProcessor(context,
				ImageSizes.AVATAR_SMALL, // 头像宽
				60, // 头像高
				8,badgeType);
	}
	
	public static ImageProcessor createSmallSquareProcessor(
			Context context,int badgeType) {
		// The same 70×60 canvas with radius 0, giving square corners. The different radius keeps
		// its hash and cache files apart from the small avatar's.
		return new AvatarProcessor(context,
				ImageSizes.AVATAR_SMALL, // 头像宽
				60, // 头像高
				0,badgeType);
	}
	public static ImageProcessor createThumbnailProcessor() {
		return new ThumbnailProcessor();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;

		if (obj != null) {
			if (obj == this) {
				result = true;
			} else {
				// Equality rests only on hashCode, whatever the other object's class.
				if (hashCode() == obj.hashCode()) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// The class hash alone is enough for processors without settings, such as
		// CopyImageProcessor and ThumbnailProcessor.
		return getClass().hashCode();
	}

	public abstract void process(InputStream in,
			OutputStream out,
			ProgressCallback callback) throws IOException;
}
