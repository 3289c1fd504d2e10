/*
 * Downloads the image for a request into a file, reporting to a progress callback, and can be shut
 * down.
 */
package com.sina.weibotab.image;

import java.io.File;
import java.io.IOException;

public interface INetworkSource {
	int TIME_OUT = 30 * 1000;

	void triggerNetworkOpt(ImageRequest request, ProgressCallbackImpl callback, File file) throws IOException;

	void shutdown();
}
