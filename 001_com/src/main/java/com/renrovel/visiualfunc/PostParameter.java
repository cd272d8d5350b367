/*
 * Holds one POST parameter: either a plain name and text value, or a stream value with its bytes,
 * file name and content type. The fields are package-private and default to empty strings and
 * nulls.
 */
package com.renrovel.visiualfunc;

import java.io.InputStream;

public class PostParameter {

	String name = "";
	Object val = null;
	String fileName = "";
	String contentType = "";
	byte [] valByteArray = null;

	public PostParameter(){
	}

	public PostParameter(String name, InputStream val,byte [] valByteArray,String fileName ,String contentType ) {
		this.name = name;
		this.val = val;
		this.valByteArray = valByteArray;
		this.fileName = fileName;
		this.contentType = contentType;
	}
	public PostParameter(String name ,String val){
		this.name = name;
		this.val = val;
	}
}
