package com.norvimex.android.smsspeaker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamCopier {
	public static void copyStream(InputStream in, FileOutputStream out)
			throws IOException {
		byte[] b = new byte[in.available()];
		int read;
		read = 0;
		try {
			read = in.read(b);
		} catch (IOException e) {

		}
		out.write(b, 0, read);
	}
}
