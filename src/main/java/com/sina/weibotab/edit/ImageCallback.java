/*
 * ImageEditorImpl.setImageUri calls one of these to report whether a copied image is usable.
 */
package com.sina.weibotab.edit;

public interface ImageCallback {
	public void onImageReady();
	public void onImageFailed();
	
}
