/*
 * Posts text bodies to the order and payment server over HttpURLConnection and reads each whole
 * answer back as UTF-8 text. The server address is read once, when the client is built, from the
 * default shared preferences. A changed setting therefore reaches only clients built afterwards;
 * ActivationManager and PayTask build one per request.
 */
package com.norvimex.android.security;

import android.content.Context;
import android.preference.PreferenceManager;

import com.norvimex.android.smsspeaker.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP client of the order and payment server. Its address is the "orderServer" setting, by
 * default the string order_server.
 */
public class ApiClient {
	private final String server;

	public ApiClient(Context context) {
		server = PreferenceManager.getDefaultSharedPreferences(context).getString("orderServer",
				context.getString(R.string.order_server));
	}

	/**
	 * Posts body to the given path of the server and returns the answer as text.
	 */
	public String post(String path, String body) throws IOException {
		// The path is appended to the stored address as it is, so the address must end with
		// whatever separator the paths need.
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(new AllowAllHostnameVerifier(this));
		}
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("utf-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, becomes an IOException such as
			// "HTTP 500", which callers turn into their error text.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				answer.write(buffer, 0, read);
			}
			in.close();
			// The whole body is collected before decoding, so a multibyte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return answer.toString("utf-8");
		} finally {
			// Runs on every path, including the thrown non-200 case.
			connection.disconnect();
		}
	}
}
