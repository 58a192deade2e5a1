/*
 * Stand-in for the ThinkAndroid HTTP client's JSON handler (com.ta.util.http): a body that parses
 * as a JSON object goes to onSuccess(JSONObject); one that doesn't is a failure.
 */
package com.ta.util.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {
	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse.toString());
	}

	public void onFailure(Throwable error, JSONArray errorResponse) {
		onFailure(error, errorResponse.toString());
	}

	@Override
	void sendSuccess(String content) {
		Object json;
		try {
			json = new JSONTokener(content).nextValue();
		} catch (JSONException e) {
			onFailure(e, content);
			return;
		}
		if (json instanceof JSONObject) {
			onSuccess((JSONObject) json);
		} else {
			// A JSON array body fails here; the library's handler passes it to
			// onSuccess(JSONArray), which this stub lacks.
			onFailure(new JSONException("not a JSON object: " + content), content);
		}
	}

	@Override
	void sendFailure(Throwable error, String content) {
		Object json = null;
		try {
			json = content == null ? null : new JSONTokener(content).nextValue();
		} catch (JSONException e) {
			json = null;
		}
		if (json instanceof JSONObject) {
			onFailure(error, (JSONObject) json);
		} else if (json instanceof JSONArray) {
			onFailure(error, (JSONArray) json);
		} else {
			onFailure(error, content);
		}
	}
}
