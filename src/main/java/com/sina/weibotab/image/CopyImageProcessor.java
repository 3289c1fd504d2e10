/*
 * Copies the downloaded stream to the output unchanged in 512-byte chunks, reporting progress from
 * 10 to 100.
 */
package com.sina.weibotab.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyImageProcessor extends ImageProcessor{

	private static final int BUFFER_SIZE = 512;

	@Override
	public void process(InputStream in,
			OutputStream out,
			ProgressCallback callback) throws IOException {
		long total = 0L;
		byte[] buffer = new byte[BUFFER_SIZE];
		while (true) {
			int count = in.read(buffer);
			if (count == -1) {
				if (callback != null) {
					callback.setProgress(100);
				}
				out.flush();
				return;
			}

			total += count;
			if (callback != null) {
				// The share of expected bytes is scaled to 0..90 and offset by 10, so 1024 of 2048
				// gives 55. An unknown length (-1) clamps to 0, keeping progress at 10 until EOF
				// sets 100.
				int progress = (int) ((double)total / callback .getContentLength() * 90);
				if(progress < 0){
					progress = 0;
				} else if(progress > 90){
					progress = 90;
				}
				progress = 10 + progress;
				callback.setProgress(progress);
			}

			out.write(buffer, 0, count);
		}
		
	}

}
