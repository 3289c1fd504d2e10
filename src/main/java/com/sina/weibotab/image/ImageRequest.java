package com.sina.weibotab.image;

import android.text.TextUtils;

import com.sina.weibotab.Md5Util;

public class ImageRequest {
	private int width;
	private int height;
	private int cornerRadius;
	private volatile String cacheKey;
	private String url;
	private ImageProcessor processor;

	public ImageRequest(int width, int height, int cornerRadius,
			String url, ImageProcessor processor) {
		if ((TextUtils.isEmpty(url)) || (processor == null)) {
			throw new IllegalArgumentException();
		}
		this.width = width;
		this.height = height;
		this.cornerRadius = cornerRadius;
		this.url = url;

		this.processor = processor;
	}

	public boolean equals(Object paramObject) {
		boolean bool = false;
		if (this == paramObject) {
			bool = true;
		} else {
			if (paramObject == null) {
				bool = false;
			} else if (getClass() != paramObject.getClass()) {
				bool = false;
			} else {
				ImageRequest localImageRequest = (ImageRequest) paramObject;
				if (this.processor == null) {
					if (localImageRequest.processor != null) {
						return false;
					}
				} else if (!this.processor.equals(localImageRequest.processor)) {
					return false;
				}
				if (this.height != localImageRequest.height) {
					bool = false;
				} else if (this.cornerRadius != localImageRequest.cornerRadius) {
					bool = false;
				} else if (this.width != localImageRequest.width) {
					bool = false;
				} else if (this.url == null) {
					bool = (localImageRequest.url == null);
				} else if (!this.url.equals(localImageRequest.url)) {
					bool = false;
				} else {
					bool = true;
				}

			}
		}
		return bool;
	}

	public ImageProcessor getProcessor() {
		return this.processor;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getCornerRadius() {
		return this.cornerRadius;
	}

	public String getUrl() {
		return this.url;
	}

	public int hashCode() {
		int i = 0;
		int j;
		if (this.processor == null)
			j = i;
		else
			j = this.processor.hashCode();
		int k = 31 * (j + 31) + this.width;
		if (this.url != null)
			i = this.url.hashCode();
		return k * 31 + i;
	}

	final String getCacheKey() {
		if (this.cacheKey == null) {
			String s = (new StringBuilder()).append(this.url)
					.append(this.processor.hashCode()).append('_')
					.append(this.width).append('_').append(this.height)
					.append('_').append(this.cornerRadius).toString();
			int i = s.lastIndexOf('.');
			String s1;
			if (i > -1 && i + 1 < s.length() - 1
					&& s.substring(i + 1).contains("/"))
				s1 = "";
			else if (i > 0 && i != s.length() - 1)
				s1 = s.substring(i);
			else
				s1 = "";
			String s2 = (new StringBuilder()).append(Md5Util.md5(s))
					.append(s1).toString();
			s2.replace('/', '.');
			cacheKey = s2;
		}
		return cacheKey;
	}
}
