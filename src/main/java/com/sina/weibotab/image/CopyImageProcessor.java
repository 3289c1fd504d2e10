package com.sina.weibotab.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyImageProcessor extends ImageProcessor{

	private static final int BUFFER_SIZE = 512;

	@Override
	public void process(InputStream paramInputStream,
			OutputStream paramOutputStream,
			ProgressCallback paramProgressCallback) throws IOException {
		long l = 0L;
		byte[] arrayOfByte = new byte[BUFFER_SIZE];
		while (true) {
			int i = paramInputStream.read(arrayOfByte);
			if (i == -1) {
				if (paramProgressCallback != null) {
					paramProgressCallback.setProgress(100);
				}
				paramOutputStream.flush();
				return;
			}

			l += i;
			if (paramProgressCallback != null) {
				int med = (int) ((double)l / paramProgressCallback .getContentLength() * 90);
				if(med < 0){
					med = 0;
				} else if(med > 90){
					med = 90;
				}
				med = 10 + med;
				paramProgressCallback.setProgress(med);
			}

			paramOutputStream.write(arrayOfByte, 0, i);
		}
		
	}

}
