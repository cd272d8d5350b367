/*
 * Holds an object-storage endpoint, a bucket name and an access key id and secret as strings.
 */
package com.pelvavik.library.le_library.model.response;

public class OssConfigResponse {
    public String endpoint;
    public String bucket;
    public String access_key_id;
    public String access_key_secret;
}
