package com.quanotor.author.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Subclasses supply parsing plus the error and success hooks; onStart and onRequest do nothing
 * unless overridden.
 */
public abstract class Callback<T> {

	public void onStart(int id) {

	}

	/**
	 * By default a response is valid when its HTTP status is successful.
	 */
	public boolean validateResponse(Response response, int id) {
		// isSuccessful accepts only status codes 200 through 299.
		return response.isSuccessful();
	}

	/**
	 * @throws IOException
	 */
	public abstract T parseResponse(Response response, int id) throws IOException;

	public abstract void onError(Call call, Exception e, int id);

	public abstract void onSuccess(T response, int id);
	
	public void onRequest(Request request, int id) {
		
	}

	/**
	 * Callback that ignores every event.
	 */
	public static Callback EMPTY = new Callback()
	{
		@Override
		public void onError(Call call, Exception e, int id)
		{

		}

		@Override
		public void onSuccess(Object response, int id)
		{

		}

		@Override
		public Object parseResponse(Response response, int id) throws IOException {
			return null;
		}
	};

}
