/*
 * Wraps a request as a ProtocolHeader plus an untyped body, so any parameter object can be sent.
 */
package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.ProtocolHeader;
import com.dodola.rocoo.Hack;

/**
 * 请求协议
 */
public class BaseRequest {

    public ProtocolHeader header; // 协议头

    public Object body; // 传递参数

    public BaseRequest() {
        Class<Hack> hackClass = Hack.class;
    }
}
