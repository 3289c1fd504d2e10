/*
 * Fetches an attachment's info with a GET and uploads a file through a four-step state machine:
 * get a signature, post the file, confirm the upload, then repost the new file. A caller stores an
 * HttpMessage with addRequestData, then calls handleHttpRequest, which picks the path by request
 * type. Every network call goes through doHttpSend, which returns an HttpResponseMessage whose
 * responseState is 1 for success, 2 for failure and 3 for cancel. The upload steps share
 * uploadState, isStateOn and a map handed from step to step: the signing step's entity supplies
 * form fields and a key, and the confirm step's entity supplies the fid for the repost. Outcomes
 * reach the caller through the IdataListener callbacks.
 */
package com.sina.attachment_message_communicator;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dornerix.Log;

public class NetWorkModel {

	/**
	 * Base of all request URLs; a path constant below is appended, then each request adds its own
	 * query string.
	 */
	public static final String host = "https://file.api.weibo.com/";
	/**
	 * Unlike the other paths this one is not final; sendGetAttachmentInfo is the only method that
	 * reads it.
	 */
	public String sixinInfor = "file/attachment/info";
	public static final String upload_sign = "file/attachment/upload_sign";
	public static final String upload_back = "file/attachment/upload_back";
	public static final String repost = "file/attachment/repost";

	/**
	 * Supplies appkey, credentials, token, file name, file bytes, uid and fid to every request
	 * builder, so addRequestData must run before handleHttpRequest, which dereferences it without
	 * a check.
	 */
	private HttpMessage modelhttpMessage;// 传入的数据

	/**
	 * These names serve as keys in the server JSON and as keys in the maps the parsers return, so
	 * callers look up errors under the same names.
	 */
	public static final String ERR_CODE = "err_code";
	public static final String ERR_MSG = "err_msg";

	/**
	 * Only these two codes count as success in doHttpSend; 201 is also sent as the
	 * success_action_status field of the file upload form.
	 */
	public static final int HTTP_OK_200 = 200;
	public static final int HTTP_OK_201 = 201;

	/**
	 * Outcomes of both request paths go out through onDataSuccess, onDataFailed or onDataCancle.
	 */
	private IdataListener dataListener;// 回调接口
	/**
	 * Milliseconds, so 30 seconds; doHttpSend applies it as the read timeout.
	 */
	public static final int TIME_OUT = 30000;// 读取超时时间

	/**
	 * Current step of sendUploadVdisk: it starts at 1 and is incremented after each step. Once it
	 * passes V_DISK_UPLOAD_STATE_REPOST (4) the loop ends, and the value is set back to 1.
	 */
	public int uploadState = 1;
	/**
	 * The loop runs these steps in numeric order, so the values must stay consecutive, because it
	 * moves on with uploadState++.
	 */
	public static final int V_DISK_UPLOAD_STATE_UPLOAD_SIGN = 1;
	public static final int V_DISK_UPLOAD_STATE_UPLOAD_FILE = 2;
	public static final int V_DISK_UPLOAD_STATE_UPLOAD_FINISH = 3;
	public static final int V_DISK_UPLOAD_STATE_REPOST = 4;

	// 上传状态机是否继续运行
	private boolean isStateOn = true;

	public NetWorkModel(IdataListener _dataListener) {

		this.dataListener = _dataListener;
	}

	public HttpMessage getHttpMessage() {
		return modelhttpMessage;
	}

	/**
	 * 
	 * 1.将数据添加到模块内部，在模块内部就能直接使用传入的数据了。
	 */
	public void addRequestData(HttpMessage _httpMessage) {
		// Keeps the reference as passed. The upload loop reads from it on every step, so it should
		// not be replaced while an upload runs.
		this.modelhttpMessage = _httpMessage;
	}

	/**
	 * 2.根据传入的请求类型做出相应的请求。
	 * 
	 */
	public void handleHttpRequest() {

		// Type 1 fetches attachment info and type 2 runs the whole upload. Any other value sends
		// nothing and fires no callback. Both paths make their network calls synchronously on the
		// calling thread.
		if (modelhttpMessage.getRequestType() == 1) {
			sendGetAttachmentInfo();
		} else if (modelhttpMessage.getRequestType() == 2) {
			sendUploadVdisk();
		}
	}

	/**
	 * 3.处理获取附件信息的请求结果。
	 */
	public void handleGetAttachmentInfo(HttpResponseMessage _result) {

	
		// 用Message返回给逻辑层的最终数据。
		Hashtable parserMessage = new Hashtable();

		// 解析成功时 用这个实体传回实际的数据。
		EntityAttachmentInfo entity = new EntityAttachmentInfo();
		// 按状态机来分配不同的指令

		// 顺利走完流程的
		if (_result.responseState == 1) {
		
			// 解析Json 实例
			try {

				JSONObject jsonObject = new JSONObject(
						_result.responseContent);

				// A reply carrying either err_code or err_msg counts as a server error, even if
				// other data is present.
				if ((!jsonObject.isNull(ERR_CODE))
						|| (!jsonObject.isNull(ERR_MSG))) {
					
					
					// 如果错误信息为null 显然是上传成功 否则是上传失败

					if (!jsonObject.isNull(ERR_CODE)) {
						// optInt yields 0 when err_code is not numeric.
						parserMessage.put(ERR_CODE,
								jsonObject.optInt(ERR_CODE));
					}

					if (!jsonObject.isNull(ERR_MSG)) {
						parserMessage.put(ERR_MSG,
								jsonObject.optString(ERR_MSG));
					}
					parserMessage.put("state", _result.responseState);
					// The failure text prefers err_msg. With only err_code present, the raw body
					// is passed instead; for example, {"err_code":5} reaches onDataFailed as that
					// whole string.
					dataListener.onDataFailed(jsonObject.isNull(ERR_MSG)
							? _result.responseContent
							: jsonObject.optString(ERR_MSG));
					
				} else {
					// 传出解析成功的数据
					
					if (!jsonObject.isNull("fid")) {
						// Each field is copied only when present and not JSON null, so absent
						// fields keep the entity's defaults.
						entity.fid = jsonObject.optString("fid");
					}
					if (!jsonObject.isNull("uid")) {
						entity.uid = jsonObject.optString("uid");
					}
					
					if (!jsonObject.isNull("name")) {
						entity.name = jsonObject.optString("name");
					}
					
					if (!jsonObject.isNull("ctime")) {
						entity.ctime = jsonObject.optString("ctime");
					}
					if (!jsonObject.isNull("dir_id")) {
						entity.dir_id = jsonObject.optString("dir_id");
					}
					if (!jsonObject.isNull("size")) {
						entity.size = jsonObject.optString("size");
					}
					if (!jsonObject.isNull("type")) {
						entity.type = jsonObject.optString("type");
					}
					if (!jsonObject.isNull("s3_url")) {
						entity.s3_url = jsonObject.optString("s3_url");
					}
					if (!jsonObject.isNull("url")) {
						entity.url = jsonObject.optString("url");
					}
					if (!jsonObject.isNull("thumbnail")) {
						entity.thumbnail = jsonObject.optString("thumbnail");
					}
					
					parserMessage.put("EntityAttachmentInfo", entity);
					dataListener.onDataSuccess();
				}
			} catch (JSONException e) {
				// A body that is not a JSON object lands here and is reported as a failure with
				// the parser's message. One example is the content "201" that doHttpSend produces
				// for a 201 reply.
				entity.responds_message = e.getMessage();
				parserMessage.put("EntityAttachmentInfo", entity);
				e.printStackTrace();
				dataListener.onDataFailed(e.getMessage());
			}

		} else if (_result.responseState == 2) {
			// State 2 covers non-success codes and exceptions, and doHttpSend has already put a
			// description in the content. A responseState other than 1, 2 or 3 triggers no
			// callback.
			dataListener.onDataFailed(_result.responseContent);

		}else if(_result.responseState == 3){
			dataListener.onDataCancle();
		}
	}

	private void parserGetAttachmentInfo(
			HttpResponseMessage attachmentInfoResponseMessage) {

	}

	/**
	 * 分流解析Disk的所有请求结果
	 * 
	 * @param state
	 * @param _result
	 */
	private Hashtable handleDiskUploadResponse(int state,
			HttpResponseMessage _result) {

		// A state value that matches no case leaves this map empty.
		Hashtable nextLoopMessage = new Hashtable();

		// Each case hands the reply to the parser for that step. The keys in the returned map tell
		// sendUploadVdisk whether to continue.
		switch (state) {

		// 1 获取上传签名，内容是处理上传请求的各种key
		case V_DISK_UPLOAD_STATE_UPLOAD_SIGN:

			nextLoopMessage = parserDiskUploadSign(_result);
			break;
		// 2 上传文件，接收到201的结果后表示结束该回合
		case V_DISK_UPLOAD_STATE_UPLOAD_FILE:

			nextLoopMessage = parserDiskUploadFile(_result);
			break;
		// 3 上传后回调确认，相当于提醒服务器需要处理这个文件
		case V_DISK_UPLOAD_STATE_UPLOAD_FINISH:

			nextLoopMessage = parserDiskUploadBack(_result);

			break;

		case V_DISK_UPLOAD_STATE_REPOST:

			nextLoopMessage = parserRepost(_result);
			break;
		}

		return nextLoopMessage;
	}

	/*
	 * 5.解析vsik 上传反馈的内容
	 */
	public Hashtable parserDiskUploadBack(HttpResponseMessage _httpResponseMessage) {

		// Holds either err_code, err_msg and state on a server error, or EntityUploadBack on
		// success; the state key marks the error case.
		Hashtable parserMessage = new Hashtable();

		// 解析成功时 用这个实体传回实际的数据。
		EntityUploadBack entity = new EntityUploadBack();

		try {

			JSONObject jsonObject = new JSONObject(
					_httpResponseMessage.responseContent);

			if ( (!jsonObject.isNull(ERR_CODE))
					|| (!jsonObject.isNull(ERR_MSG))) {
				

				if (!jsonObject.isNull(ERR_CODE)) {
					parserMessage.put(ERR_CODE,
							jsonObject.optInt(ERR_CODE));
				}

				if (!jsonObject.isNull(ERR_MSG)) {
					parserMessage.put(ERR_MSG,
							jsonObject.optString(ERR_MSG));
				}
				parserMessage.put("state", _httpResponseMessage.responseState);

			} else {

				if (!jsonObject.isNull("fid")) {
					entity.fid = jsonObject.optString("fid");
				}
				if (!jsonObject.isNull("name")) {
					entity.name = jsonObject.optString("name");
				}
				if (!jsonObject.isNull("dir_id")) {
					entity.dir_id = jsonObject.optString("dir_id");
				}
				if (!jsonObject.isNull("ctime")) {
					entity.ctime = jsonObject.optString("ctime");
				}
				if (!jsonObject.isNull("ltime")) {
					entity.ltime = jsonObject.optString("ltime");
				}
				if (!jsonObject.isNull("size")) {
					entity.size = jsonObject.optString("size");
				}
				if (!jsonObject.isNull("type")) {
					entity.type = jsonObject.optString("type");
				}
				if (!jsonObject.isNull("md5")) {
					entity.md5 = jsonObject.optString("md5");
				}
				if (!jsonObject.isNull("sha1")) {
					entity.sha1 = jsonObject.optString("sha1");
				}
				if (!jsonObject.isNull("url")) {
					entity.url = jsonObject.optString("url");
				}
				if (!jsonObject.isNull("thumbnail")) {
					entity.thumbnail = jsonObject.optString("thumbnail");
				}
				if (!jsonObject.isNull("virus_scan")) {
					// optString renders a JSON boolean true as "true", so both true and "true" set
					// the flag. Any other value, such as 1 or "yes", sets it to false.
					if (jsonObject.optString("virus_scan").equals("true")) {

						entity.virus_scan = true;
					} else {
						entity.virus_scan = false;
					}
				}
				if (!jsonObject.isNull("is_safe")) {

					if (jsonObject.optString("is_safe").equals("true")) {
						entity.is_safe = true;
					} else {
						entity.is_safe = false;
					}
				}

				parserMessage.put("EntityUploadBack", entity);
			}

		} catch (JSONException e) {
			e.printStackTrace();

			// The entity gets the parser message followed by the raw body; for content "201", the
			// text ends in 201.
			entity.responds_message = e.getMessage()
					+ _httpResponseMessage.responseContent;
			parserMessage.put("EntityUploadBack", entity);
		}

		return parserMessage;
	}

	/*
	 * 4.解析文件 上传的内容
	 */
	private Hashtable parserDiskUploadFile(
			HttpResponseMessage _httpResponseMessage) {

		Hashtable parserMessage = new Hashtable();

		EntityUploadFile entity = new EntityUploadFile();

		// 上传成功时只用响应码标识状态
		if (_httpResponseMessage.responseState == 1) {

			// HTTP_CREATED is 201.
			entity.response_code = HttpURLConnection.HTTP_CREATED;
			entity.respone_message = "成功，将返回201响应码";

		} else {

			try {
				JSONObject jsonObject = new JSONObject(
						_httpResponseMessage.responseContent);

				if ((!jsonObject.isNull(ERR_CODE))
						|| (!jsonObject.isNull(ERR_MSG))) {

					// 如果错误信息为null 显然是上传成功 否则是上传失败
					if (!jsonObject.isNull(ERR_CODE)) {
						parserMessage.put(ERR_CODE,
								jsonObject.optInt(ERR_CODE));
					}

					if (!jsonObject.isNull(ERR_MSG)) {
						parserMessage.put(ERR_MSG,
								jsonObject.optString(ERR_MSG));
					}
					// Makes sure an error map has err_msg even when only err_code came back; the
					// placeholder is a fixed Chinese text.
					if (jsonObject.isNull(ERR_MSG)) {
						parserMessage.put(ERR_MSG, "未知错误");
					}

					parserMessage.put("state", _httpResponseMessage.responseState);

				}

			} catch (Exception e) {
				e.printStackTrace();
				entity.respone_message = e.getMessage();
			}
		}

		// The entity is in the map on every path, so its presence is no sign of success;
		// sendUploadVdisk judges this step by responseState alone.
		parserMessage.put("EntityUploadFile", entity);
		return parserMessage;

	}

	/*
	 * 3.解析Disk上传签名的内容
	 */
	private Hashtable parserDiskUploadSign(
			HttpResponseMessage _httpResponseMessage) {

		Hashtable parserMessage = new Hashtable();
		// 解析成功时 用这个实体传回实际的数据。
		EntityUploadSign entity = new EntityUploadSign();

		try {

			JSONObject jsonObject = new JSONObject(
					_httpResponseMessage.responseContent);

			if ( (!jsonObject.isNull(ERR_CODE))
					||(!jsonObject.isNull(ERR_MSG))) {

				if (!jsonObject.isNull(ERR_CODE)) {
					parserMessage.put(ERR_CODE,
							jsonObject.optInt(ERR_CODE));
				}

				if (!jsonObject.isNull(ERR_MSG)) {
					parserMessage.put(ERR_MSG,
							jsonObject.optString(ERR_MSG));
				}
				parserMessage.put("state", _httpResponseMessage.responseState);

			} else {

				// These values feed sendVidskUploadFile. key, SinaAccessId, Policy and Signature
				// become form fields, Content-Type becomes the file part's type, and post_url
				// becomes the target URL.
				if (!jsonObject.isNull("key")) {
					entity.key = jsonObject.optString("key");
				}
				if (!jsonObject.isNull("Content-Type")) {
					entity.ContentType = jsonObject.optString("Content-Type");
				}
				if (!jsonObject.isNull("SinaAccessId")) {
					entity.SinaAccessId = jsonObject.optString("SinaAccessId");
				}
				if (!jsonObject.isNull("Policy")) {
					entity.Policy = jsonObject.optString("Policy");
				}
				if (!jsonObject.isNull("Signature")) {
					entity.Signature = jsonObject.optString("Signature");
				}
				if (!jsonObject.isNull("post_url")) {
					entity.post_url = jsonObject.optString("post_url");
				}

				parserMessage.put("EntityUploadSign", entity);
			}

		} catch (JSONException e) {
			e.printStackTrace();

			// Even after a parse error the entity goes into the map, carrying responds_message, so
			// the map is never empty in that case.
			entity.responds_message = e.getMessage();
			parserMessage.put("EntityUploadSign", entity);
		}

		return parserMessage;

	}

	public void sendGetAttachmentInfo() {

		// fid is URL-encoded but appkey is passed unencoded. The one-argument URLEncoder.encode
		// uses the platform default charset.
		String _url = host + sixinInfor + "?source=" + getHttpMessage().appkey + "&fid=" + URLEncoder.encode(getHttpMessage().fid);

		// Basic auth joins username and psw with a colon and Base64-encodes them. For example,
		// "a:b" gives "Basic YTpi". NO_WRAP keeps the header value free of line breaks.
		String userpass = getHttpMessage().username
				+ ":" + getHttpMessage().psw;
		String basicAuth = "Basic "
				+ new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));

		Hashtable param = new Hashtable();
		param.put("Authorization", basicAuth);
		// A null body makes doHttpSend issue a GET.
		handleGetAttachmentInfo(doHttpSend(_url,/* _postData */null, param));
	}

	/**
	 * 执行上传
	 */
	public void sendUploadVdisk() {

		// Carries data between steps: the sign map after step 1, then the upload-back map after
		// step 3. Step 2 leaves it unchanged, so step 3 can still read the key.
		Hashtable loopMessage = new Hashtable();

		// Each pass runs one step and then increments uploadState. A failure or cancel clears
		// isStateOn, so the loop exits after that increment. A full run goes through states 1 to 4
		// and stops at 5.
		while (isStateOn && (uploadState <= V_DISK_UPLOAD_STATE_REPOST)) {

			// 配置初始 参数

			// 全局枚举内存放状态
			switch (uploadState) {

			// 1 获取上传签名，服务器端根据这个上传签名的内容来判断这个文件是否上传过，共享的文件则直接返回文件的id并不做实
			// 际的上传请求
			case V_DISK_UPLOAD_STATE_UPLOAD_SIGN:

				HttpResponseMessage result = sendVdiskUploadSign();

				// 如果是取消的状态 改变标志位，进行回调
				if (result.responseState == 3) {

					isStateOn = false;
					dataListener.onDataCancle();

				} else {
					// 解析
					Hashtable jsonData = handleDiskUploadResponse(
							V_DISK_UPLOAD_STATE_UPLOAD_SIGN, result);

					// 成功则进入下个状态
					if (result.responseState == 1
							&& jsonData.get("EntityUploadSign") != null) {

						loopMessage = jsonData;
						// 失败则直接进行回调。
					} else {
						this.isStateOn = false;
						dataListener.onDataFailed(jsonData.get(ERR_MSG) != null
								? jsonData.get(ERR_MSG).toString()
								: result.responseContent);
					}
				}

				break;
			// 2 上传文件，接收到201的结果后表示结束该回合
			case V_DISK_UPLOAD_STATE_UPLOAD_FILE:

				// Reads the EntityUploadSign that step 1 left in loopMessage.
				HttpResponseMessage fileResult = sendVidskUploadFile(loopMessage);

				if (fileResult.responseState == 3) {

					isStateOn = false;
					dataListener.onDataCancle();

				} else {

					Hashtable jsonData = handleDiskUploadResponse(
							V_DISK_UPLOAD_STATE_UPLOAD_FILE, fileResult);

					// Only state 2 stops here. State 1 falls through to the increment, so step 3
					// runs with the sign map still in loopMessage.
					if (fileResult.responseState == 2) {
						this.isStateOn = false;
						dataListener.onDataFailed(jsonData.get(ERR_MSG) != null
								? jsonData.get(ERR_MSG).toString()
								: fileResult.responseContent);
					}
				}

				break;
			// 3 上传后回调确认
			case V_DISK_UPLOAD_STATE_UPLOAD_FINISH:

				// "-1" is sent as the key when loopMessage holds no sign entity.
				String needkey = "-1";
				if ((loopMessage.get("EntityUploadSign") != null)) {
					EntityUploadSign loopEntity = (EntityUploadSign) loopMessage
							.get("EntityUploadSign");

					// 取出key， 留着做参数准备请求用
					needkey = ((EntityUploadSign) loopEntity).key;
				}

				HttpResponseMessage finishResult = sendVidskUploadFinish(needkey);

				// 如果是取消的状态 改变标志位，进行回调
				if (finishResult.responseState == 3) {

					isStateOn = false;
					dataListener.onDataCancle();

				} else {
					// 解析
					Hashtable jsonData = handleDiskUploadResponse(
							V_DISK_UPLOAD_STATE_UPLOAD_FINISH, finishResult);

					// 成功则进入下个状态
					if (finishResult.responseState == 1) {

						// Replaces the sign map with the upload-back map, whose EntityUploadBack
						// supplies the fid for step 4.
						loopMessage = jsonData;

						// 失败则直接进行回调。
					} else if (finishResult.responseState == 2) {
						this.isStateOn = false;
						dataListener.onDataFailed(jsonData.get(ERR_MSG) != null
								? jsonData.get(ERR_MSG).toString()
								: finishResult.responseContent);
					}
				}

				break;

			// 4 将上传成功的内容发送四信
			case V_DISK_UPLOAD_STATE_REPOST:

				// _fid stays empty when step 3's map holds no EntityUploadBack, for example when
				// the server answered with err_code or err_msg.
				String _fid = "";
				// uid comes from the request message, not from any server reply.
				String _uid = getHttpMessage().uid;

				if ((loopMessage.get("EntityUploadBack") != null)) {
					EntityUploadBack entity = (EntityUploadBack) loopMessage
							.get("EntityUploadBack");

					_fid = entity.fid;// fid

				}

				HttpResponseMessage repostResult = sendSixinRepostRequest(_fid,
						_uid);

				if (repostResult.responseState == 3) {

					isStateOn = false;
					dataListener.onDataCancle();

				} else {

					if (repostResult.responseState == 1) {
						Hashtable jsonData = handleDiskUploadResponse(V_DISK_UPLOAD_STATE_REPOST,
								repostResult);

						// 返回的错误信息（带state）表示转发失败
						if (jsonData.get("state") == null) {
							dataListener.onDataSuccess();
						} else {
							isStateOn = false;
							dataListener.onDataFailed(jsonData.get(ERR_MSG) != null
									? jsonData.get(ERR_MSG).toString()
									: repostResult.responseContent);
						}
					} else {
						// For a non-success reply, the content already holds the code and the
						// error body from doHttpSend.
						isStateOn = false;
						dataListener.onDataFailed(repostResult.responseContent);
					}
				}

				break;
			}

			// 开始下一步状态
			uploadState++;
		}

		// Resetting both fields after the loop lets the same instance run another upload from step
		// 1.
		uploadState = 1;
		isStateOn = true;

	}

	/**
	 * 获取上传签名
	 */
	public HttpResponseMessage sendVdiskUploadSign() {
		HttpResponseMessage message = null;

		// Checked before any network call. A missing or empty token produces a synthetic state 2
		// response instead of a request.
		if (modelhttpMessage.token == null
				|| "".equals (modelhttpMessage.token)) {

			Log.e("modelhttpMessage.token is null or empty string ");
			message = new HttpResponseMessage();
			message.responseState = 2;
			message.responseContent = "token is null or empty";

		} else {
			// All three query values are URL-encoded here.
			String _url = host
					+ upload_sign + "?source="
					+ URLEncoder.encode(modelhttpMessage.appkey) + "&file_name="
					+ URLEncoder.encode(getHttpMessage().file_name)
					+ "&access_token="
					+ URLEncoder.encode(getHttpMessage().token);

			// sendBasicAuthRequsest 封装版
			String userpass = getHttpMessage().username
					+ ":" + getHttpMessage().psw;

			String basicAuth = "Basic "
					+ new String(
							Base64.encode(userpass.getBytes(), Base64.NO_WRAP));

			Hashtable param = new Hashtable();
			param.put("Authorization", basicAuth);

			message = doHttpSend(_url, null, param);

		}

		return message;

	}

	/**
	 * 传递文件,先取出指令中的签名，为后面要发送的http生成需要的header 参数
	 */
	public HttpResponseMessage sendVidskUploadFile(Hashtable _paragram) {

		// Requires the map from step 1 to hold EntityUploadSign.
		EntityUploadSign loopEntity = (EntityUploadSign) _paragram
				.get("EntityUploadSign");

		String _url = loopEntity.post_url;

		// The boundary is 16 dashes plus 16 random alphanumerics, 32 characters in all, so it is
		// unlikely to occur inside the file bytes.
		String BOUNDARY = "----------------"
				+ RandomStringUtils.randomAlphanumeric(16);

		// The closing delimiter is CRLF, "--", the boundary, "--" and CRLF: 40 bytes for a
		// 32-character boundary.
		byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();

		StringBuilder sb = new StringBuilder();
		// Each form field is a delimiter line, a Content-Disposition header, a blank line, the
		// value and a CRLF.
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"key\"" + "\r\n\r\n");
		sb.append(loopEntity.key);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"SinaAccessId\""
				+ "\r\n\r\n");
		sb.append(loopEntity.SinaAccessId);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"Policy\"" + "\r\n\r\n");
		sb.append(loopEntity.Policy);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"Signature\""
				+ "\r\n\r\n");
		sb.append(loopEntity.Signature);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"success_action_status\""
				+ "\r\n\r\n");
		// The value 201 matches the HTTP_OK_201 branch of doHttpSend, which reports state 1 with
		// the code as content and reads no body.
		sb.append(HTTP_OK_201 + "");
		sb.append("\r\n");

		sb.append("--").append(BOUNDARY).append("\r\n");

		// File part header. The file bytes follow directly after the blank line below it, so no
		// CRLF goes before them.
		sb.append("Content-Disposition:form-data;"
				+ "name=\"file\" ; filename=\"" + getHttpMessage().file_name
				+ "\"" + "\r\n");

		sb.append("Content-Type: " + loopEntity.ContentType + "\r\n\r\n");

		// getBytes uses the platform default charset, so the file name and field values are
		// encoded that way.
		byte[] postPram = sb.toString().getBytes();

		byte[] postByteArray = null;

		// Size example: a 300-byte header, a 1000-byte file and a 40-byte end give 1340 bytes,
		// with the three copies placed at offsets 0, 300 and 1300.
		postByteArray = new byte[postPram.length + getHttpMessage().postData.length
				+ end_data.length];

		// 严格按照post的参数、多个文件、结束 的方式排列
		System.arraycopy(postPram, 0, postByteArray, 0, postPram.length);

		System.arraycopy(getHttpMessage().postData, 0, postByteArray, postPram.length,
				getHttpMessage().postData.length);

		System.arraycopy(end_data, 0,
				postByteArray,postPram.length + getHttpMessage().postData.length,
				end_data.length);

		// Only Content-Type is set for this request; it carries no Authorization header, unlike
		// the other requests.
		Hashtable headParam = new Hashtable();

		headParam.put("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);

		return doHttpSend(_url, postByteArray, headParam);

	}

	/**
	 * 传送后告诉服务器上传完毕.在upload不返回创建文件的实体数据时用它.
	 */
	public HttpResponseMessage sendVidskUploadFinish(String _key) {

		// 1:dir_id 文件夹ID，传0
		// 2:file_name 文件名
		// 3:key Upload_sign返回的key
		// 4:fover
		String _url = host
				+ upload_back + "?source=" + getHttpMessage().appkey;
		// Uses the same boundary scheme as the file upload.
		String BOUNDARY = "----------------"
				+ RandomStringUtils.randomAlphanumeric(16);
		StringBuilder sb = new StringBuilder();

		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"dir_id\"" + "\r\n\r\n");
		// dir_id is fixed at 0, and fover below is fixed at "yes".
		sb.append(0);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"file_name\""
				+ "\r\n\r\n");
		sb.append(getHttpMessage().file_name);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"key\"" + "\r\n\r\n");
		sb.append(_key);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"fover\"" + "\r\n\r\n");
		sb.append("yes");
		// The closing delimiter follows the last value directly.
		sb.append("\r\n--").append(BOUNDARY).append("--\r\n");

		Hashtable param = new Hashtable();
		param.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		String userpass = getHttpMessage().username
				+ ":" + getHttpMessage().psw;
		String basicAuth = "Basic "
				+ new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));

		param.put("Authorization", basicAuth);

		return doHttpSend(_url, sb.toString().getBytes(), param);

	}

	/**
	 * 向四信 服务器发送转发请求。
	 * 
	 * @param _fid
	 * @param _uid
	 */
	public HttpResponseMessage sendSixinRepostRequest(String _fid, String _uid) {

		// https://file.api.weibo.com/file/attachment/repost?source=appkey
		String _url = host
				+ repost+ "?source=" + getHttpMessage().appkey;
		String BOUNDARY = "----------------"
				+ RandomStringUtils.randomAlphanumeric(16);
		StringBuilder sb = new StringBuilder();

		sb.append("--").append(BOUNDARY).append("\r\n");

		sb.append("Content-Disposition: form-data; name=\"fids\"" + "\r\n\r\n");
		// _fid may be an empty string when step 3 produced no entity.
		sb.append(_fid);
		sb.append("\r\n");
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"uid\"" + "\r\n\r\n");
		sb.append(_uid);
		sb.append("\r\n--").append(BOUNDARY).append("--\r\n");

		byte[] _postData = sb.toString().getBytes();

		Hashtable param = new Hashtable();
		param.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		String userpass = getHttpMessage().username
				+ ":" + getHttpMessage().psw;

		String basicAuth = "Basic "
				+ new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));

		param.put("Authorization", basicAuth);

		return doHttpSend(_url, _postData, param);

	}

	/**
	 * 执行发送上传请求
	 * 
	 * @param _url
	 * @param _postData
	 */
	private HttpResponseMessage doHttpSend(String _url, byte[] _postData,
			Hashtable _headParam) {

		InputStream ios = null;
		ByteArrayOutputStream baos = null;
		HttpURLConnection httpURLConnection = null;

		HttpResponseMessage response = new HttpResponseMessage();
		// State 3 and the cancel text are produced only when this flag is set during the read
		// loop.
		boolean isCancled = false;

		try {
			URL url = new URL(_url);

			httpURLConnection = (HttpURLConnection) url.openConnection();
			// This bounds only waits for incoming data.
			httpURLConnection.setReadTimeout(TIME_OUT);

			// 设置允许输出
			httpURLConnection.setDoOutput(_postData != null);
			httpURLConnection.setDoInput(true);

			if (_headParam != null) {
				if (_headParam.get("Authorization") != null) {
					httpURLConnection
							.setRequestProperty("Authorization", (String) _headParam.get("Authorization"));
				}

				if (_headParam.get("Content-Type") != null) {
					httpURLConnection.setRequestProperty("Content-Type",
							_headParam.get("Content-Type").toString());
				}

			}

			// With a body the request becomes a POST with a Content-Length header; without one it
			// stays a GET.
			if (_postData != null) {
				OutputStream os = null;
				try {

					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setRequestProperty("Content-Length",
							String.valueOf(_postData.length));
					os = httpURLConnection.getOutputStream();
					os.write(_postData);

				} catch (Exception ex) {
					ex.printStackTrace();
					// Rethrown so the outer catch turns it into state 2; the finally block still
					// closes the stream.
					throw ex;
				} finally {
					if (os != null)
						os.close();
				}
			}

			// getOutputStream already connects when a body was written, and connect() on an open
			// connection has no effect.
			httpURLConnection.connect();// 连接会话
			int responseCode = httpURLConnection.getResponseCode(); // 获得服务器的响应码

			// 如果200 和 201的结果都是成功的
			// 非200 或者201 是失败的。
			if (responseCode == HTTP_OK_200 || responseCode == HTTP_OK_201) {

				// A 201 body is not read; the content is just "201".
				if (responseCode == HTTP_OK_201) {

					response.responseState = 1;

					response.responseContent = responseCode + "";

				} else {

					byte[] buffer = new byte[1024];
					ios = httpURLConnection.getInputStream();
					baos = new ByteArrayOutputStream();
					boolean isEnd = false;

					// A read of -1 ends the loop, 0 sleeps 200 ms and retries, and a positive
					// count is appended.
					do {

						if (isCancled) {
							break;
						} else {
							int count = ios.read(buffer, 0, buffer.length);
							if (count < 0) {
								isEnd = true;
							}
							if (count == 0) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else if (count > 0) {
								baos.write(buffer, 0, count);
							} else if (count < 0) {
								break;
							}

							if (isEnd) {
								break;
							}
						}

					} while (true);

					if (isCancled) {
						// 如果是取消状态
						response.responseState = 3;
						response.responseContent = "取消";

					} else {

						response.responseState = 1;
						// baos.toString decodes with the platform default charset.
						response.responseContent = baos.toString();

					}
				}

			} else {

				// Example: a 404 gives state 2, responseCode 404 and content "not 200,responseCode
				// is 404" followed by the error body decoded as UTF-8.
				response.responseState = 2;
				response.responseCode = responseCode;
				response.responseContent = "not 200,responseCode is " + responseCode;

				InputStream inputStream = httpURLConnection.getErrorStream();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				byte[] data = outStream.toByteArray();// 网页的二进制数据
				outStream.close();
				inputStream.close();

				response.responseContent = response.responseContent
						+ new String(data, "UTF-8");

			}

		} catch (Exception ex) {

			ex.printStackTrace();
			// Any exception, such as a bad URL, an I/O error or a timeout, gives state 2 with
			// "Exception catched :" plus the message.
			response.responseState = 2;

			response.responseContent = "Exception catched :"
					+ ex.getMessage();

		} finally {

			// Each stream is closed in its own try, so a failing close skips neither the other
			// close nor the disconnect.
			try {
				if (ios != null)
					ios.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (httpURLConnection != null)
				httpURLConnection.disconnect();

		}
		return response;

	}

	
	
	
	/**
	 * 解析向四信发送转发请求 返回的数据
	 * 
	 * @param _httpResponseMessage
	 * @return
	 */
	private Hashtable parserRepost(HttpResponseMessage _httpResponseMessage) {

		// 成功解析进， map中会有 "EntityRepostInfor" 对应的成功结果 如果没有 则会有 "err_msg"
		// 表示错误信息
		Hashtable parserMessage = new Hashtable();

		// 解析成功时 用这个实体传回实际的数据。
		EntityRepostInfor entity = new EntityRepostInfor();

		
		try {

			// Expects a top-level JSON array and examines only its first element.
			JSONArray jsonArray = new JSONArray(
					_httpResponseMessage.responseContent);
			// An empty array leaves the map empty.
			if (jsonArray.length() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);

				if ( (!jsonObject.isNull(ERR_CODE))
						||(!jsonObject.isNull(ERR_MSG))) {
					

					// 如果错误信息为null 显然是上传成功 否则是上传失败
					if (!jsonObject.isNull(ERR_CODE)) {
						parserMessage.put(ERR_CODE,
								jsonObject.optInt(ERR_CODE));
					}

					if (!jsonObject.isNull(ERR_MSG)) {
						parserMessage.put(ERR_MSG,
								jsonObject.optString(ERR_MSG));
					}
					parserMessage.put("state", _httpResponseMessage.responseState);

				} else {

					if (!jsonObject.isNull("fid")) {
						entity.fid = jsonObject.optString("fid");
					}
					parserMessage.put("EntityRepostInfor", entity);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

			// After a parse failure the entity goes into the map with the message, but no state
			// key is added.
			entity.responds_message = e.getMessage();
			parserMessage.put("EntityRepostInfor", entity);
		}

		return parserMessage;
	}
}
