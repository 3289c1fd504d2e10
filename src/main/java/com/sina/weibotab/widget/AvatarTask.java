/*
 * Carries an avatar's image URL and type through the loading path, and later the PNG bytes of the
 * loaded image in a byte stream, so the bitmap can be rebuilt where it is shown.
 */
package com.sina.weibotab.widget;

import java.io.ByteArrayOutputStream;

public class AvatarTask {

	private String url;
	private int type;
	private ByteArrayOutputStream stream;

	public ByteArrayOutputStream getStream() {
		return stream;
	}

	public void setStream(ByteArrayOutputStream stream) {
		this.stream = stream;
	}

	public AvatarTask(String url, int type) {
		this.url = url;
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Equality rests only on the URL, and two null URLs match; type and stream are ignored, so
	 * tasks for one URL with different types or streams are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AvatarTask other = (AvatarTask) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the URL to stay consistent with equals; a null URL contributes 0, giving 31
		// * 1 + 0 = 31.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
}
