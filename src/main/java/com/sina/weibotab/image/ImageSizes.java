/*
 * Pixel sizes shared by the image processors.
 */
package com.sina.weibotab.image;

public class ImageSizes {
	// 头像图片大小
	public static final int AVATAR_SMALL = 70;
	/**
	 * AVATAR_SMALL above is the width of both 70×60 avatar processors.
	 */
	public static final int AVATAR_SMALL_HEIGHT = 70;
	 public static final int AVATAR_SIZE = 80;
	 public static final int AVATAR_HEIGHT = 80;

	// 缩略图最大宽高
	public static final int MAX_IMAGE_WIDTH = 560;
	public static final int MAX_THUMB_WIDTH = 360;
	public static final int MAX_THUMB_HEIGHT = 240;

	public static final int SIZE_TINY = 60;
	public static final int SIZE_SMALL = 65;
	public static final int SIZE_MEDIUM = 75;

	public static final int QUALITY_MAX = 99;
	public static final int QUALITY_HIGH = 100;

	// 名片宽高
	public static final int WIDTH_CARD = 120;
	/**
	 * Card canvas height; ThumbnailProcessor also uses it as the height of the drawn photo.
	 */
	public static final int HEIGHT_CARD = 77;
}
