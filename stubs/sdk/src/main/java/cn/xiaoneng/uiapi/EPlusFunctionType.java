// Stand-in for the XiaoNeng (Ntalker) customer-service SDK (IM service SDK, not served here). Plain: there is
// no XiaoNeng service here, so the chat stays empty and nothing is sent.
// The entries of the chat's plus menu: the built-in picture, camera and evaluation, or one the app defines.
package cn.xiaoneng.uiapi;

public enum EPlusFunctionType {
    DEFAULT_PICTRUE, DEFAULT_CAMERA, DEFAULT_EVALUATE, SELFDEFINE
}
