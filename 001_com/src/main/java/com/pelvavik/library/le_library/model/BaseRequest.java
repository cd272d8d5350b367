/*
 * Request envelope holding a ProtocolHeader and a body of any type.
 */
package com.pelvavik.library.le_library.model;

/**
 * 协议
 */
public class BaseRequest {

    public ProtocolHeader header;
    public Object body;
}
