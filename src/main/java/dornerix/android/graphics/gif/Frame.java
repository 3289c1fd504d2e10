/*
 * One bitmap and its delay, linked by nextFrame into a frame chain.
 */
package dornerix.android.graphics.gif;

import android.graphics.Bitmap;

public class Frame {
	public Bitmap image;
	public int delay;
	public Frame nextFrame = null;

	public Frame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
}
