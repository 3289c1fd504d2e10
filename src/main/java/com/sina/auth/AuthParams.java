package com.sina.auth;

/**
 * 加参数的类
 */
public class AuthParams {
	/**图片路径*/
	public String address;
	/**图片大小*/
	public int length;
	
	public String title;
}
