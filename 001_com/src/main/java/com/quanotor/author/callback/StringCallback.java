/*
 * Hands each response to Callback users as its full body text, so subclasses implement only
 * onError and onSuccess.
 */
package com.quanotor.author.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
	@Override
	public String parseResponse(Response response, int id) throws IOException {
		return parseString(response,id);
	}

	public String parseString(Response response, int id) throws IOException {
		return response.body().string();
	}

}
