/*
 * Sends file-attachment requests to a remote file API over HttpURLConnection and reports each
 * outcome to a TokenListener. start() picks a path from the Request type: type 1 fetches one
 * attachment's info with a GET and hands the reply to handleResponse, and type 2 runs a four-stage
 * loop in runUploadFlow (sign, upload, back, repost). In that loop each stage's HttpResult is
 * parsed into a Hashtable keyed by entity name, and that table feeds the next stage. Every request
 * goes through sendRequest, which turns the HTTP outcome into status 1 or 2. params must be set
 * through setParams before start, and the step and running fields are loop state that
 * runUploadFlow resets when it ends.
 */
package com.sina.auth;

import android.util.Base64;

import org.apache.commons.lang3.RandomStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dornerix.Logger;

public class FileUploader {

    public static final String BASE_URL                 = "https://file.api.weibo.com/";
    public static final String UPLOAD_SIGN_PATH         = "file/attachment/upload_sign";
    public static final String UPLOAD_BACK_PATH         = "file/attachment/upload_back";
    public static final String REPOST_PATH        		= "file/attachment/repost";
    /**
     * Path appended to the base address by fetchAttachmentInfo; it is public and not final, so
     * callers can change which path the info request uses.
     */
    public String infoPath= "file/attachment/info";
	public static final int HTTP_OK = 200;
	public static final int HTTP_CREATED = 201;
	/**
	 * Used by sendRequest as the read timeout only (30 s between reads); the connect phase gets no
	 * timeout from it.
	 */
	public static final int TIMEOUT_MS = 30000;
    /**
     * Request data for every call: type, file name and bytes, credentials and ids; the request
     * builders read it through getParams.
     */
    private Request params;
    private TokenListener callback;
    /**
     * Current stage of runUploadFlow, matching STEP_SIGN to STEP_REPOST; it is advanced once per
     * loop pass and set back to 1 after the loop.
     */
    public int step =1;//默认为1
    /**
     * Cleared by any failing stage to end the upload loop early; set back to true when
     * runUploadFlow returns.
     */
    private boolean running=true;
    /**
     * Stage numbers used by runUploadFlow's switch and by parseResponse; the loop runs while step
     * is at most STEP_REPOST.
     */
    public static final int STEP_SIGN = 1;
    public static final int STEP_UPLOAD = 2;
    public static final int STEP_BACK = 3;
    public static final int STEP_REPOST = 4;
    public static final String ERR_CODE_KEY = "err_code";
    public static final String ERR_MSG_KEY = "err_msg";

    
	/**
	 * The listener gets every outcome: onToken carries an error text, and onTokenReady and
	 * onTokenFailed are called as traced in handleResponse and runUploadFlow.
	 */
	public FileUploader(TokenListener listener){
    	this.callback=listener;
    }

	
	public Request getParams() {
		return params;
	}
	public void setParams(Request params) {
		this.params = params;
	}
	
    /**
     * Dispatches on the request type: 1 fetches attachment info, 2 runs the upload flow, and any
     * other value does nothing. params must be set first, or getType fails on null. All work is
     * blocking, so on Android this has to be called off the main thread.
     */
    public void start() {
    if(params.getType()==1)
    {
    	fetchAttachmentInfo();
    }else if(params.getType()==2)
    	runUploadFlow();

    }
    /**
     * Turns the info reply into one listener call. Status 3 calls onTokenReady, status 2 passes
     * the body (the error text built by sendRequest) to onToken, and status 1 parses the body as a
     * JSON object.
     */
    public void handleResponse(HttpResult response)
    {
        Hashtable result = new Hashtable();
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        if (response.status == 3) {
            callback.onTokenReady();
                }
        else if (response.status == 1) {
        try {
            JSONObject json = new JSONObject(response.body);
            // A reply counts as data only when err_code and err_msg are both absent or JSON null;
            // if either is present, the error branch runs.
            if (json.isNull("err_code") && json.isNull("err_msg")) {
                // Each field is copied only when it is present and not null, so missing fields
                // leave AttachmentInfo at its defaults.
                if (!json.isNull("fid")) {
                	attachmentInfo.fid = json.optString("fid");
                }

                if (!json.isNull("uid")) {
                	attachmentInfo.uid = json.optString("uid");
                }

                if (!json.isNull("name")) {
                	attachmentInfo.name= json.optString("name");
                }

                if (!json.isNull("ctime")) {
                	attachmentInfo.ctime = json.optString("ctime");
                }

                if (!json.isNull("dir_id")) {
                	attachmentInfo.dirId = json.optString("dir_id");
                }

                if (!json.isNull("size")) {
                	attachmentInfo.size= json.optString("size");
                }

                if (!json.isNull("type")) {
                	attachmentInfo.type = json.optString("type");
                }
                
                if (!json.isNull("s3_url")) {
                	attachmentInfo.s3Url= json.optString("s3_url");
                }

                if (!json.isNull("url")) {
                	attachmentInfo.url = json.optString("url");
                }

                if (!json.isNull("thumbnail")) {
                	attachmentInfo.thumbnail = json.optString("thumbnail");
                }

                result.put("EntityAttachmentInfo", attachmentInfo);
                callback.onTokenFailed();
                } else {
                    if (!json.isNull("err_code")) {
                        result.put("err_code", Integer.valueOf(json.optInt("err_code")));
                    }

                    if (!json.isNull("err_msg")) {
                        result.put("err_msg", json.optString("err_msg"));
                    }
                    result.put("state", Integer.valueOf(response.status));
                    // optString yields an empty string when err_msg is absent, so a reply that
                    // holds only err_code reaches onToken with "".
                    callback.onToken(json.optString("err_msg"));
                }
            } catch (JSONException ex) {
            	// A body that is not JSON, such as an HTML error page, reports the parser's
            	// message through onToken.
            	attachmentInfo.errorMessage = ex.getMessage();
                result.put("EntityAttachmentInfo", attachmentInfo);
                ex.printStackTrace();
                callback.onToken(ex.getMessage());
            }
        } else if (response.status == 2) {
                // For status 2 the body already holds the response code and any text from the
                // error stream.
                this.callback.onToken(response.body);
        }

    }
    private void skip(HttpResult response) {

    }

    /**
     * This is a GET: no body is passed, so sendRequest leaves output off and the default method
     * applies. Only fid is URL-encoded; extra is appended as is and must already be fit for a
     * query string.
     */
    public void fetchAttachmentInfo() {
        String url = "https://file.api.weibo.com/" + this.infoPath + "?source=" + this.getParams().extra + "&fid=" + URLEncoder.encode(this.getParams().fid);
        // Basic credentials are the Request's url and sessionKey joined by a colon; NO_WRAP keeps
        // the Base64 text on one line, so the header holds no line break.
        String upInfo = this.getParams().url + ":" + this.getParams().sessionKey;
        String auth = "Basic " + new String(Base64.encode(upInfo.getBytes(), Base64.NO_WRAP));
        Hashtable headers =  new Hashtable();
        headers.put("Authorization", auth);
        HttpResult response = this.sendRequest(url, (byte[])null, headers);
        // Runs on the calling thread; both the network call and the listener callback finish
        // before this returns.
        this.handleResponse(response);
    }

    /**
     * Runs the four stages in order within one blocking call. entity carries state between stages:
     * the sign table from stage 1 is kept through stage 2 and supplies the key for stage 3, and
     * the table from stage 3 supplies the fids for stage 4.
     */
    public void runUploadFlow()
    {
        Hashtable entity = new Hashtable();

        // Example: a sign failure at step 1 clears running, step becomes 2, and the test fails. On
        // full success step runs 1 to 4 and the loop exits at 5.
        while(this.running&&step<=STEP_REPOST) {
                switch(this.step) {
                    case 1:
                        HttpResult signResult = this.requestUploadSign();
                        // null only when consumerKey is null or empty, because requestUploadSign
                        // then sends nothing.
                        if (signResult == null) {
                            this.running = false;
                            this.callback.onToken("token is null or empty");
                        } else if (signResult.status == 3) {
                            this.running = false;
                            this.callback.onTokenReady();
                        } else {
                            Hashtable signEntity = this.parseResponse(1, signResult);
                            // An error reply holds only err_code, err_msg and state, with no
                            // EntityUploadSign, so it stops here; a status 2 result stops here as
                            // well.
                            if (signResult.status == 1 && signEntity.get("EntityUploadSign") != null) {
                                entity = signEntity;
                            } else {
                                this.running = false;
                                // The error text prefers the server's err_msg and falls back to
                                // the raw body, such as sendRequest's "not 200,responseCode is
                                // 403" text.
                                this.callback.onToken(signEntity.get("err_msg") != null ? signEntity.get("err_msg").toString() : signResult.body);
                            }
                        }
                        break;
                    case 2:
                        // uploadFile reads EntityUploadSign from entity; stage 1 lets the loop
                        // reach this point only after storing a table that has that key.
                        HttpResult uploadResult = this.uploadFile(entity);
                        if (uploadResult.status == 3) {
                            this.running = false;
                            this.callback.onTokenReady();
                        } else {
                            // the sign entity is kept, the next step still needs its key
                            Hashtable uploadEntity = this.parseResponse(2, uploadResult);
                            // Status 1 (the 201 answer) takes no action here, so the loop moves on
                            // to stage 3.
                            if (uploadResult.status == 2) {
                                this.running = false;
                                this.callback.onToken(uploadEntity.get("err_msg") != null ? uploadEntity.get("err_msg").toString() : uploadResult.body);
                            }
                        }
                        break;
                    case 3:
                        // "-1" is sent as the key when the kept table holds no sign info.
                        String key = "-1";
                        if (entity.get("EntityUploadSign") != null) {
                        	key = ((UploadSignInfo)entity.get("EntityUploadSign")).key;
                        }
    
                        HttpResult backResult = this.requestUploadBack(key);
                        if (backResult.status == 3) {
                            this.running = false;
                            this.callback.onTokenReady();
                        } else {
                            Hashtable backEntity = this.parseResponse(3, backResult);
                            // On status 1 the back table replaces entity even when it holds an
                            // error reply; stage 4 then finds no EntityUploadBack and sends an
                            // empty fids value.
                            if (backResult.status == 1) {
                                entity = backEntity;
                            } else if (backResult.status == 2) {
                                this.running = false;
                                this.callback.onToken(backEntity.get("err_msg") != null ? backEntity.get("err_msg").toString() : backResult.body);
                            }
                        }
                        break;
                    case 4:
                        String fids = "";
                        if (entity.get("EntityUploadBack") != null) {
                            fids = ((UploadBackInfo)entity.get("EntityUploadBack")).fid;
                        }
    
                        // uid comes from the Request, not from any earlier reply.
                        HttpResult repostResult = this.requestRepost(fids, this.getParams().uid);
                        if (repostResult.status == 3) {
                            this.running = false;
                            this.callback.onTokenReady();
                        } else if (repostResult.status == 1) {
                            Hashtable repostEntity = this.parseResponse(4, repostResult);
                            // an error reply (it carries "state") means the repost failed
                            if (repostEntity.get("state") == null) {
                                this.callback.onTokenFailed();
                            } else {
                                this.running = false;
                                this.callback.onToken(repostEntity.get("err_msg") != null ? repostEntity.get("err_msg").toString() : repostResult.body);
                            }
                        } else if (repostResult.status == 2) {
                            this.running = false;
                            this.callback.onToken(repostResult.body);
                        }
                }
    
            // Incremented after every stage, including a failing one; running is what stops any
            // further stages.
            ++this.step;
        }
    
        // Restores both defaults so the same instance can run the flow again.
        this.step = 1;
        this.running = true;
    }
    /**
     * Routes a reply to the parser for the given stage; a stage outside 1 to 4 returns an empty
     * table. Each parser returns either an Entity value on success or err_code, err_msg and state
     * for an error object.
     */
    private Hashtable parseResponse(int step, HttpResult response) {
        Hashtable result = new Hashtable();
        switch(step) {
            case 1:
                result = this.parseUploadSign(response);
                break;
            case 2:
                result = this.parseUploadFile(response);
                break;
            case 3:
                result = this.parseUploadBack(response);
                break;
            case 4:
                result = this.parseRepostInfo(response);
        }

        return result;
    }
    /**
     * Reads the upload_back reply into UploadBackInfo under EntityUploadBack. An error object
     * instead yields err_code, err_msg and state, where state is the HttpResult status the reply
     * came with.
     */
    public Hashtable parseUploadBack(HttpResult response) {
        Hashtable result = new Hashtable();
        UploadBackInfo uploadBackInfo = new UploadBackInfo();

        try {
            JSONObject json = new JSONObject(response.body);
            if (json.isNull("err_code") && json.isNull("err_msg")) {
                if (!json.isNull("fid")) {
                	uploadBackInfo.fid = json.optString("fid");
                }

                if (!json.isNull("name")) {
                	uploadBackInfo.name = json.optString("name");
                }

                if (!json.isNull("dir_id")) {
                	uploadBackInfo.dirId = json.optString("dir_id");
                }

                if (!json.isNull("ctime")) {
                	uploadBackInfo.ctime= json.optString("ctime");
                }
                if (!json.isNull("ltime")) {
                	uploadBackInfo.ltime= json.optString("ltime");
                }
                if (!json.isNull("size")) {
                	uploadBackInfo.size= json.optString("size");
                }
                if (!json.isNull("type")) {
                	uploadBackInfo.type= json.optString("type");
                }
                if (!json.isNull("md5")) {
                	uploadBackInfo.md5= json.optString("md5");
                }
                if (!json.isNull("sha1")) {
                	uploadBackInfo.sha1= json.optString("sha1");
                }
                if (!json.isNull("url")) {
                	uploadBackInfo.url = json.optString("url");
                }
                if (!json.isNull("thumbnail")) {
                	uploadBackInfo.thumbnail= json.optString("thumbnail");
                }
                // virus_scan and is_safe become true only for the exact text "true". optString
                // renders a JSON boolean true as "true", so both a boolean and a string work,
                // while any other value, such as "1", gives false.
                if (!json.isNull("virus_scan")) 
                {
                	if(json.optString("virus_scan").equals("true"))
                		uploadBackInfo.virusScan=true;
                	else
                		uploadBackInfo.virusScan=false;
                }
                if (!json.isNull("is_safe")) 
                {
                	if(json.optString("is_safe").equals("true"))
                		uploadBackInfo.safe=true;
                	else
                		uploadBackInfo.safe=false;
                }
                result.put("EntityUploadBack", uploadBackInfo);
            } else {
                if (!json.isNull("err_code")) {
                    result.put("err_code", Integer.valueOf(json.optInt("err_code")));
                }

                if (!json.isNull("err_msg")) {
                    result.put("err_msg", json.optString("err_msg"));
                }
                result.put("state", Integer.valueOf(response.status));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // The raw body is appended to the parser message, so the stored text shows what the
            // server actually sent.
            uploadBackInfo.errorMessage = ex.getMessage() + response.body;
            result.put("EntityUploadBack", uploadBackInfo);
        }

        return result;
    }
    /**
     * Status 1 (the 201 answer) is recorded as a Reply with status 201 and a fixed message,
     * without parsing. Any other status tries to read an error object from the body, and a missing
     * err_msg gets a fixed fallback text.
     */
    private Hashtable parseUploadFile(HttpResult response) {
        Hashtable result = new Hashtable();
        Reply reply = new Reply();
        if (response.status == 1) {
        	reply.status = 201;
        	reply.body = "成功，将返回201响应码";
        } else {
            try {
                JSONObject json = new JSONObject(response.body);
                // An object without error fields adds nothing beyond the Reply stored below.
                if (json.isNull("err_code") && json.isNull("err_msg")) {
                    ;
                } else {
                    if (!json.isNull("err_code")) {
                        result.put("err_code", Integer.valueOf(json.optInt("err_code")));
                    }

                    if (!json.isNull("err_msg")) {
                        result.put("err_msg", json.optString("err_msg"));
                    }

                    if (json.isNull("err_msg")) {
                        result.put("err_msg", "未知错误");
                    }

                    result.put("state", Integer.valueOf(response.status));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                reply.body = ex.getMessage();
            }
        }

        // EntityUploadFile is added on every path, including the error paths.
        result.put("EntityUploadFile", reply);
        return result;
    }
    /**
     * Reads the upload_sign reply. key, Content-Type, SinaAccessId, Policy and Signature are later
     * copied into uploadFile's form, and post_url is the address that uploadFile posts to.
     */
    private Hashtable parseUploadSign(HttpResult response) {
        Hashtable result = new Hashtable();
        UploadSignInfo uploadSignInfo = new UploadSignInfo();

        try {
            JSONObject json = new JSONObject(response.body);
            if (json.isNull("err_code") && json.isNull("err_msg")) {
                if (!json.isNull("key")) {
                	uploadSignInfo.key = json.optString("key");
                }

                if (!json.isNull("Content-Type")) {
                	uploadSignInfo.contentType = json.optString("Content-Type");
                }

                if (!json.isNull("SinaAccessId")) {
                	uploadSignInfo.accessId= json.optString("SinaAccessId");
                }

                if (!json.isNull("Policy")) {
                	uploadSignInfo.policy= json.optString("Policy");
                }
                if (!json.isNull("Signature")) {
                	uploadSignInfo.signature= json.optString("Signature");
                }
                if (!json.isNull("post_url")) {
                	uploadSignInfo.postUrl= json.optString("post_url");
                }
                result.put("EntityUploadSign", uploadSignInfo);
            } else {
                if (!json.isNull("err_code")) {
                    result.put("err_code", Integer.valueOf(json.optInt("err_code")));
                }

                if (!json.isNull("err_msg")) {
                    result.put("err_msg", json.optString("err_msg"));
                }
                result.put("state", Integer.valueOf(response.status));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            uploadSignInfo.errorMessage = ex.getMessage();
            result.put("EntityUploadSign", uploadSignInfo);
        }

        return result;
    }
    public HttpResult requestUploadSign() {
        HttpResult result = null;
        // A null or empty consumerKey skips the request and returns null, which runUploadFlow
        // treats as a failure.
        if (params.consumerKey != null && !"".equals(params.consumerKey)) {
            // consumerKey is sent in the query as access_token, alongside the Basic header; each
            // query value is URL-encoded with the default-charset overload.
            String url = "https://file.api.weibo.com/file/attachment/upload_sign?source=" + URLEncoder.encode(params.extra) + "&file_name=" + URLEncoder.encode(this.getParams().fileName) + "&access_token=" + URLEncoder.encode(params.consumerKey);
            String upInfo = this.getParams().url + ":" + this.getParams().sessionKey;
            String auth = "Basic " + new String(Base64.encode(upInfo.getBytes(), Base64.NO_WRAP));
            Hashtable headers = new Hashtable();
            headers.put("Authorization", auth);
            result = this.sendRequest(url, (byte[])null, headers);
        } else {
        	Logger.log("modelhttpMessage.token is null or empty string ");
        }

        return result;
    }

    /**
     * Builds a multipart/form-data body by hand and posts it to post_url from the sign reply. No
     * Authorization header is sent; the form carries the signed fields from stage 1 instead.
     */
    public HttpResult uploadFile(Hashtable entity) {
    	UploadSignInfo uploadSignInfo = (UploadSignInfo)entity.get("EntityUploadSign");
        String postUrl = uploadSignInfo.postUrl;
        // The boundary is 16 dashes plus 16 random letters or digits, 32 characters in all, and it
        // is made new for each request.
        String boundary = "----------------" + RandomStringUtils.randomAlphanumeric(16);
        // Closing delimiter written after the file bytes; its leading CRLF ends the file part. It
        // is 40 bytes: 4 before and 4 after the 32-character boundary.
        String endLine = "\r\n--" + boundary + "--\r\n";
        byte[] endData = endLine.getBytes();
        StringBuilder bodySb = new StringBuilder();
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"key\"").append("\r\n\r\n");
        bodySb.append(uploadSignInfo.key);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"SinaAccessId\"").append("\r\n\r\n");
        bodySb.append(uploadSignInfo.accessId);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"Policy\"").append("\r\n\r\n");
        bodySb.append(uploadSignInfo.policy);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"Signature\"").append("\r\n\r\n");
        bodySb.append(uploadSignInfo.signature);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        // success_action_status is fixed at 201; sendRequest turns a 201 answer into status 1 with
        // body "201", and parseUploadFile and the loop rely on that status.
        bodySb.append("Content-Disposition: form-data; name=").append("\"success_action_status\"").append("\r\n\r\n");
        bodySb.append("201");
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        // The file part must come last: its header ends with a blank line, and the raw bytes
        // follow directly.
        bodySb.append("Content-Disposition:form-data;name=\"file\" ; filename=\"" + this.getParams().fileName + "\"\r\n");
        bodySb.append("Content-Type: " + uploadSignInfo.contentType + "\r\n\r\n");
        String body = bodySb.toString();
        // The text parts are encoded with the platform default charset; the file bytes are copied
        // unchanged.
        byte[] bodyData = body.getBytes();
        // Example: a 600-byte header block, 10,000 file bytes and the 40-byte end line give a
        // 10,640-byte array, filled at offsets 0, 600 and 10,600.
        byte[] postData = new byte[bodyData.length + this.getParams().data.length + endData.length];
        System.arraycopy(bodyData, 0, postData, 0, bodyData.length);
        System.arraycopy(this.getParams().data, 0, postData, bodyData.length, this.getParams().data.length);
        System.arraycopy(endData, 0, postData, bodyData.length + this.getParams().data.length, endData.length);
        Hashtable headers = new Hashtable();
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
        HttpResult res = this.sendRequest(postUrl, postData, headers);
        return res;
    }

    /**
     * Confirms the upload with a multipart POST that carries dir_id 0, the file name, the key and
     * fover yes. runUploadFlow passes the sign reply's key as the fid argument. Unlike uploadFile,
     * this sends Basic credentials.
     */
    public HttpResult requestUploadBack(String fid) {
        String url = "https://file.api.weibo.com/file/attachment/upload_back?source=" + this.getParams().extra;
        String boundary = "----------------" + RandomStringUtils.randomAlphanumeric(16);
        StringBuilder bodySb = new StringBuilder();
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"dir_id\"").append("\r\n\r\n");
        bodySb.append("0");
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"file_name\"").append("\r\n\r\n");
        bodySb.append(this.getParams().fileName);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"key\"").append("\r\n\r\n");
        bodySb.append(fid);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"fover\"").append("\r\n\r\n");
        bodySb.append("yes");
        // The closing delimiter follows the last value directly, so no separate end array is
        // needed.
        bodySb.append("\r\n").append("--").append(boundary).append("--\r\n");
        Hashtable headers = new Hashtable();
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
        String upInfo = this.getParams().url + ":" + this.getParams().sessionKey;
        String auth = "Basic " + new String(Base64.encode(upInfo.getBytes(), Base64.NO_WRAP));
        headers.put("Authorization", auth);
        HttpResult result = this.sendRequest(url, bodySb.toString().getBytes(), headers);
        return result;
    }
    
    /**
     * Posts the fid from the upload_back reply and the Request's uid as two form fields with Basic
     * credentials; fids is written as given, so an empty string sends an empty field.
     */
    public HttpResult requestRepost(String fids, String uid) {
        String url = "https://file.api.weibo.com/file/attachment/repost?source=" + this.getParams().extra;
        String boundary = "----------------" + RandomStringUtils.randomAlphanumeric(16);
        StringBuilder bodySb = new StringBuilder();
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"fids\"").append("\r\n\r\n");
        bodySb.append(fids);
        bodySb.append("\r\n");
        bodySb.append("--").append(boundary).append("\r\n");
        bodySb.append("Content-Disposition: form-data; name=").append("\"uid\"").append("\r\n\r\n");
        bodySb.append(uid);
        bodySb.append("\r\n").append("--").append(boundary).append("--\r\n");
        byte[] postData = bodySb.toString().getBytes();
        Hashtable headers = new Hashtable();
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
        String upInfo = this.getParams().url + ":" + this.getParams().sessionKey;
        String auth = "Basic " + new String(Base64.encode(upInfo.getBytes(), Base64.NO_WRAP));
        headers.put("Authorization", auth);
        HttpResult result = this.sendRequest(url, postData, headers);
        return result;
    }

	// result status: 1 = success, 2 = failure
	private HttpResult sendRequest(String url, byte[] content,
			Hashtable headers) {
		// Performs one blocking HTTP exchange and catches its exceptions, folding every outcome
		// into an HttpResult. A 200 reads the whole body, a 201 gives the body "201", and any
		// other code gives status 2. Null content means no output and the default GET; other
		// content means a POST with Content-Length.
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		HttpResult result = new HttpResult();
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.setReadTimeout(TIMEOUT_MS);
			// Output is turned on only when there is a body, because enabling it turns the request
			// into a POST.
			connection.setDoOutput(content != null);
			connection.setDoInput(true);

			// Only Authorization and Content-Type are copied from the table; any other key in
			// headers is ignored.
			if (headers != null) {
				if (headers.get("Authorization") != null) {
					connection.setRequestProperty("Authorization",
							(String) headers.get("Authorization"));
				}
				if (headers.get("Content-Type") != null) {
					connection.setRequestProperty("Content-Type", headers
							.get("Content-Type").toString());
				}
			}
			if (content != null) {
				OutputStream userOs = null;

				try {
					// The method and Content-Length must be set before getOutputStream, which
					// commits the request headers.
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Length", String.valueOf(content.length));
					userOs = connection.getOutputStream();
					userOs.write(content);
				} catch (Exception e) {
					e.printStackTrace();
					// Rethrown after logging so the outer catch turns it into a status 2 result;
					// the finally block still closes the stream.
					throw e;
				} finally {
					if (userOs != null) {
						userOs.close();
					}
				}
			}
			connection.connect();

			int read = 0;
			byte[] buff = new byte[1024];
			// result_success is never set, so the loop below ends only through the break at end of
			// stream.
			boolean result_success = false;
			int responseCode = connection.getResponseCode();
			if (responseCode == HTTP_OK) {
				buff = new byte[1024];
				is = connection.getInputStream();
				bos = new ByteArrayOutputStream();

				do {
					read = is.read(buff, 0, buff.length);
					// A read of 0 bytes is retried after a 200 ms pause; a read of -1 marks the
					// end and breaks out.
					if (read == 0) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					} else {
						if (read < 1) {
							break;
						}

						bos.write(buff, 0, read);
					}
				} while (!result_success);

				result.status = 1;
				// Decoded with the platform default charset.
				result.body = bos.toString();
			} else if(responseCode == HTTP_CREATED) {
				result.status = 1;
				// A 201 reply has no body read here; the body is just the code as text.
				result.body = responseCode + "";
			} else {
				result.status = 2;
				result.code = responseCode;
				// Example: a 403 reply gives status 2, code 403, and the body "not
				// 200,responseCode is 403" followed by any error-stream text decoded as UTF-8.
				result.body = "not 200" + ",responseCode is " + responseCode;

                // getErrorStream can return null when the server sent no body, hence the check.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    ByteArrayOutputStream errorBos = new ByteArrayOutputStream();
                    byte[] errorByte = new byte[1024];
                    int i;
                    while((i = errorStream.read(errorByte)) != -1) {
                    	errorBos.write(errorByte, 0, i);
                    }
                    byte[] errorBody = errorBos.toByteArray();
                    errorBos.close();
                    errorStream.close();
                    result.body = result.body + new String(errorBody, "UTF-8");
                }
			}

		} catch (Exception e) {
			e.printStackTrace();
			// code stays unset here; a malformed URL, a timeout or a write failure all end as
			// status 2 with the exception's message.
			result.status = 2;

			result.body = "Exception catched :" + e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				// The connection is disconnected on every path, whether the call succeeded or
				// failed.
				connection.disconnect();
			}
		}
		return result;
	}
	/**
	 * Expects a JSON array and reads only its first object. A fid goes into AuthParams.title under
	 * EntityRepostInfor, and an error object adds err_code, err_msg and state. An empty array
	 * returns an empty table, and a parse failure stores the message in address; in both cases
	 * runUploadFlow finds no state and calls onTokenFailed.
	 */
	private Hashtable parseRepostInfo(HttpResult response) {
        Hashtable result = new Hashtable();
        AuthParams params = new AuthParams();

        try 
        {
            JSONArray array = new JSONArray(response.body);
            if (array.length() > 0) 
            {
                JSONObject json= array.getJSONObject(0);
                if (json.isNull("err_code") && json.isNull("err_msg")) 
                {
                    if (!json.isNull("fid")) {
                        params.title = json.optString("fid");
                    }
                    result.put("EntityRepostInfor", params);
                } 
                else 
                {
                    if (!json.isNull("err_code")) {
                        result.put("err_code", Integer.valueOf(json.optInt("err_code")));
                    }

                    if (!json.isNull("err_msg")) {
                        result.put("err_msg", json.optString("err_msg"));
                    }
                    result.put("state", Integer.valueOf(response.status));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            params.address = ex.getMessage();
            result.put("EntityRepostInfor", params);
        }

        return result;
    }
}
