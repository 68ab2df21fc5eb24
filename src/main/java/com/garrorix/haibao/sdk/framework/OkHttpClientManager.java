/*
 * Sends a blocking HTTP POST on the caller's thread and reports the result through a
 * ResultCallback. A single shared instance serves all callers, and every callback runs before post
 * returns.
 */
package com.garrorix.haibao.sdk.framework;

import com.poolsdk.okhttpp.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class OkHttpClientManager {

	/**
	 * The instance is created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final OkHttpClientManager instance = new OkHttpClientManager();

	public static OkHttpClientManager getInstance() {
		return instance;
	}

	// 在调用线程上POST，onResponse出错时回调onError
	public void post(String url, String body, ResultCallback<String> callback) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// This call waits for the server. Connection or URL failures throw IOException to the
		// caller and never reach onError.
		int code = conn.getResponseCode();
		if (code == 200) {
			// The delimiter "\\A" makes the whole body one token; an empty body yields "".
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			try {
				callback.onResponse(in.hasNext() ? in.next() : "");
			} catch (Exception e) {
				// Anything onResponse throws, such as a JSON parse error, comes back here as an
				// onError call carrying a Request rebuilt from url and body.
				callback.onError(new Request(url, body), e);
			}
			in.close();
		} else {
			// Every status other than 200, including other 2xx codes, becomes an error such as
			// "HTTP 204".
			callback.onError(new Request(url, body), new IOException("HTTP " + code));
		}
	}

	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);
		public abstract void onResponse(T response) throws Exception;
	}
}
