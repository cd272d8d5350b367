/*
 * Holds its own Header with res_code and message plus a Body with url, title and content, without
 * BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

public class UploadImageResponse {

    public class Header{
        public int res_code;
        public String message;
    }

    public Header header;

    public class Body{
        public String url;
        public String title;
        public String content;
    }

    public Body body;
}
