/*
 * Request payload pairing a protocol header with a body that carries a push id and an integer
 * version code.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.ProtocolHeader;

public class UpdateRequest {

	public ProtocolHeader header;
	public UpdateRequestBody body;

	public static class UpdateRequestBody {
		public String push_id;
		public int version_code;
	}
}
