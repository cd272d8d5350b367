// Stand-in for the Fuiou pay SDK (payment SDK, not served here).
package com.fuiou.pay.sdk;

public enum FUPayType {
    WX_MINI_PROGRAM
}
