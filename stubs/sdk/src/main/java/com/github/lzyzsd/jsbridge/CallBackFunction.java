// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge): receives the page handler's answer to a callHandler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
