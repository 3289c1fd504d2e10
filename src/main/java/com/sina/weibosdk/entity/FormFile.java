/*
 * A file sent as one part of a multipart POST: its path, the form field it goes under and its
 * MIME type.
 */
package com.sina.weibosdk.entity;

public class FormFile {

	private final String filePath, formName, contentType;

	public FormFile(String filePath, String formName, String contentType) {
		this.filePath = filePath;
		this.formName = formName;
		this.contentType = contentType;
	}

	public String getFilePath() { return filePath; }
	public String getFormName() { return formName; }
	public String getContentType() { return contentType; }
}
