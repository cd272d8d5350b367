/*
 * Base response holding the protocol header; the subclasses shown each add their own typed body
 * field.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ProtocolHeader;
import com.dodola.rocoo.Hack;

/**
 * 返回协议
 */
public class BaseResponse {

    public ProtocolHeader header; // 协议头

    public BaseResponse() {
        Class<Hack> hackClass = Hack.class;
    }

}
