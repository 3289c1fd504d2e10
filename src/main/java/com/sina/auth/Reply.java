package com.sina.auth;

/**
 * 服务器返回的json数据
 */
public class Reply{
	/**返回的json数据*/
	public String body;
	/**返回结果的状态*/
	public int status;
}
