/*
 * Describes one image load by URL, processor, target size and request code. These values define
 * equals and hashCode and are also the source of the disk cache file name, which is derived once,
 * on first use.
 */
package com.sina.weibotab.image;

import android.text.TextUtils;

import com.sina.weibotab.Md5Util;

public class ImageRequest {
	private int requestCode;
	private int width;
	private int height;
	private volatile String cacheKey;
	private String url;
	private ImageProcessor processor;

	public ImageRequest(int requestCode, int width, int height,
			String url, ImageProcessor processor) {
		// Rejects a null or empty URL or a null processor with IllegalArgumentException.
		if ((TextUtils.isEmpty(url)) || (processor == null)) {
			throw new IllegalArgumentException();
		}
		this.requestCode = requestCode;
		this.width = width;
		this.height = height;
		this.url = url;

		this.processor = processor;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else {
			if (obj == null) {
				result = false;
			} else if (getClass() != obj.getClass()) {
				result = false;
			} else {
				ImageRequest other = (ImageRequest) obj;
				if (this.processor == null) {
					if (other.processor != null) {
						return false;
					}
				} else if (!this.processor.equals(other.processor)) {
					return false;
				}
				if (this.width != other.width) {
					result = false;
				} else if (this.height != other.height) {
					result = false;
				} else if (this.requestCode != other.requestCode) {
					result = false;
				} else if (this.url == null) {
					result = (other.url == null);
				} else if (!this.url.equals(other.url)) {
					result = false;
				} else {
					result = true;
				}

			}
		}
		return result;
	}

	public ImageProcessor getProcessor() {
		return this.processor;
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Hashes only the processor, request code and URL. equals also checks width and height, so
	 * equal requests still share a hash.
	 */
	public int hashCode() {
		int urlHash = 0;
		int processorHash;
		if (this.processor == null)
			processorHash = urlHash;
		else
			processorHash = this.processor.hashCode();
		int hash = 31 * (processorHash + 31) + this.requestCode;
		if (this.url != null)
			urlHash = this.url.hashCode();
		return hash * 31 + urlHash;
	}

	final String getCacheKey() {
		if (this.cacheKey == null) {
			String source = (new StringBuilder()).append(this.url)
					.append(this.processor.hashCode()).append('_')
					.append(this.requestCode).append('_').append(this.width)
					.append('_').append(this.height).toString();
			// Text from the last dot onward is kept as a suffix unless it contains a slash or the
			// dot is last. In the example the suffix is .jpg7_1_100_90, appended to the
			// Md5Util.md5 result.
			int dot = source.lastIndexOf('.');
			String extension;
			if (dot > -1 && dot + 1 < source.length() - 1
					&& source.substring(dot + 1).contains("/"))
				extension = "";
			else if (dot > 0 && dot != source.length() - 1)
				extension = source.substring(dot);
			else
				extension = "";
			String key = (new StringBuilder()).append(Md5Util.md5(source))
					.append(extension).toString();
			key.replace('/', '.');
			cacheKey = key;
		}
		return cacheKey;
	}
}
