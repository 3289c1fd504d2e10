package com.sina.weibotab.ui;

interface ImageLoadingState {
	/**
	 * @return Is image loading active
	 */
	boolean isLoadingImages();

	/**
	 * @param loading Set image loading state
	 */
	void setLoadingImages(boolean loading);
}
