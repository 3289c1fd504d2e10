/*
 * Holds width and height pairs, as int constants, for the image sizes the app asks for: portraits,
 * edit thumbnails, larger pictures, user info, rotated images, navigation portraits and VERIFY.
 * The units are not stated here.
 */
package com.sina.weibotab.image;

/**
 * 图片尺寸常量
 */
public class ImagePictureSize {

	/** 头像 */
	public static final int PORTRAIT_WIDTH = 75;

	public static final int PORTRAIT_HEIGHT = 65;

	/** 编辑界面图片大小 */
	public static final int EDIT_WIDTH = 70;

	public static final int EDIT_HEIGHT = 70;

	/** 大图尺寸 */
	public static final int MIDDLE_WIDTH = 360;

	public static final int MIDDLE_HEIGHT = 240;

	/** 用户信息 */
	public static final int USERINFO_WIDTH = 100;

	public static final int USERINFO_HEIGHT = 99;

	public static final int IMAGE_ROTATE_WIDTH = 120;

	public static final int IMAGE_ROTATE_HEIGHT = 77;

	public static final int NAV_PORTRAIT_WIDTH = 80;

	public static final int NAV_PORTRAIT_HEIGHT = 80;

	public static final int VERIFY_WIDTH = 560;

	public static final int VERIFY_HEIGHT = 60;
}
