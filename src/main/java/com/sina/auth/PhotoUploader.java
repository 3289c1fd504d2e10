/*
 * Reads one fixed JPEG from external storage and uploads it through an AuthFlow, with this class
 * as the flow's listener. onCreate must run first so that flow exists. upload then fills a Request
 * and reads the file bytes; only if the read succeeds does it hand the request to the flow and
 * start it.
 */
package com.sina.auth;

import android.os.Bundle;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 上传图片示例
 */

public class PhotoUploader implements RequestListener {

    /**
     * 需要上传的图片路径
     */
	private static final String PHOTO_PATH = Environment
			.getExternalStorageDirectory().toString() + "/Pictures/123.jpg";
    
	/**
	 * 需要绑定的图片mimetype
	 */
	private String photoMimeType;
	
	/**
	 * 上传文件的描述
	 */
	public String description = "";
	
	/**
	 * 上传文件使用的http方法
	 */
	private String httpMethod;
	
	/**
	 * 请求的内容类型
	 */
	private String contentType;
	
	/**
	 * 额外的参数
	 */
	private String extraParams;
	
	/**
	 * 签名
	 */
	private String signature;

	/**
	 * 鉴权的url
	 */
	private String uploadUrl;

	/**
	 * authkey
	 */
	private String sessionKey;

	/**
	 * 鉴权流程中转类
	 */
	public AuthFlow flow;

	public void onCreate(Bundle savedInstanceState) {
		// 鉴权流程类
		createFlow();
	}

    private void setUp() {
    }

	protected void upload() {
		Request req = new Request();

        req.method = httpMethod;

        req.fileName = "123.jpg";

        req.contentType = contentType;

		req.extra = photoMimeType;

        req.url = uploadUrl;

        req.sessionKey = sessionKey;

        req.type = Request.MODE_SINGLE;

        req.data = readPhotoBytes();
        // A missing or unreadable file yields null, so nothing is sent and no token thread is
        // started.
        if (req.data == null) {
            return;
        }
		
		// 发送上传请求
		flow.send(req);
		// Started after send because the token thread reads the URL and session key back through
		// the uploader's parameters.
		flow.start();
	}

    private void createFlow() {
        flow = new AuthFlow(this);
        setUp();
    }

    /**
     * 获取文件的字节数组
     */
    public byte[] readPhotoBytes() {
		byte[] data = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(PHOTO_PATH);
			// The array is sized from available() and filled by one read; any exception is printed
			// and turns the result into null, and the stream is closed in every case.
			data = new byte[is.available()];
			is.read(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			data = null;
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}


	@Override
	public void onResponse(String result, Request request) {
		
	}


	@Override
	public void onError() {
		
	}


	@Override
	public void onCancelled() {
		
	}
}
