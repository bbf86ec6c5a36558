/*
 * Copies a stream into a file stream in 8192-byte chunks until read returns -1, writing only the
 * bytes read; neither stream is closed.
 */
package com.norvimex.android.smsspeaker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamCopier {
	public static void copyStream(InputStream in, FileOutputStream out)
			throws IOException {
		byte[] b = new byte[8192];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
}
