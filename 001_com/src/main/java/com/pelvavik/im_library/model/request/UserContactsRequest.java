package com.pelvavik.im_library.model.request;

import java.util.List;

/**
 * Request body naming a group, an IM id and a list of user ids.
 */
public class UserContactsRequest {

	public String group_id;
	public String im_id;
	public List<String> users;
}
