// Stand-in for the SDK's repackaged OkHttp request: its url and body.
package com.poolsdk.okhttpp;

public class Request {

	public final String url;
	public final String body;

	public Request(String url, String body) {
		this.url = url;
		this.body = body;
	}
}
