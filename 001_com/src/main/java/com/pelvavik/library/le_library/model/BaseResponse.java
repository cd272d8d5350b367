/*
 * Response base class holding only a ProtocolHeader.
 */
package com.pelvavik.library.le_library.model;

/**
 * 响应基类
 */
public class BaseResponse {

    public ProtocolHeader header;
}
