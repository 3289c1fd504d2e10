/*
 * Carries one upload: target URL, credentials filled in by the token exchange, file name and raw
 * bytes, plus an optional split of those bytes into pieces kept in the chunks vector.
 */
package com.sina.auth;

import java.util.Vector;

/**
 * 客户端发送的请求，这里是要上传的文件信息
 */
public class Request {

	public String contentType = ""; // 请求的内容类型

    public String method = "";

    public String consumerKey = ""; // 换票得到的access token

    public String consumerSecret = ""; // 换票得到的access token secret

    public String extra = "";

    public String accessToken = "";

    public String mimeType;

    public String fileName = ""; // 上传文件的名称

    public String fid = ""; // 要查询信息的附件id

    public String uid = ""; // 附件转发给的用户id

    public String url; // 请求的url

    public byte[] data; // 上传文件的数据

    /**
     * Starts at -1, which matches neither MODE_SINGLE nor MODE_MULTI.
     */
    public int type = -1;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    public String sessionKey;

    public Vector<byte[]> chunks = new Vector<byte[]>();

    public static final int CHUNK_SIZE = 300*1024;

	public String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * Null or empty tokens are ignored, leaving the previous value in place.
	 */
	private void setAccessToken(String token) {
        if (token != null && !"".equals(token)) accessToken = token;

	}

	public String getMimeType() {
		return mimeType;
	}

	public int getType() {
		return type;
	}

    // 超过CHUNK_SIZE的数据切成若干块放入chunks
    public void splitData(byte[] fileData) {
        // Null input throws NullPointerException, and an empty array becomes one empty chunk.
        // Pieces are appended to chunks without clearing it.
        int len = fileData.length;
        if (fileData.length <= CHUNK_SIZE) {
            chunks.add(fileData);
            return;
        } else if (fileData.length > CHUNK_SIZE) {
            // Example: 716800 bytes gives 716800/307200 + 1 = 3 slices of 238933 bytes, and the
            // last slice takes the remainder, 716800 - 2*238933 = 238934.
            int sliceCount = len / CHUNK_SIZE + 1;
            int partSize = len / sliceCount;
            for (int i = 0; i < sliceCount ; i ++) {
                int partLength = (i == sliceCount - 1) ? (len - i * partSize) : partSize;
                byte[] part = new byte[partLength];
                System.arraycopy(fileData, i * partSize, part, 0, partLength);
                chunks.add(part);
            }
        }
    }

    public int getChunkCount() {
        return 0;
    }
    
}
