/*
 * Object storage settings: endpoint, access key pair and bucket name.
 */
package com.dorvino.pelvavik.o2o.model;

public class OssConfigResponse {

    public String endpoint;
    public String access_key_id;
    public String access_key_secret;
    public String bucket;
}
