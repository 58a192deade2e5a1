/*
 * Stand-in for the ThinkAndroid HTTP client's response handler (com.ta.util.http): only the
 * callbacks the app overrides. onFinish runs after success or failure.
 */
package com.ta.util.http;

public class AsyncHttpResponseHandler {
	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	void sendSuccess(String content) {
		onSuccess(content);
	}

	void sendFailure(Throwable error, String content) {
		onFailure(error, content);
	}
}
