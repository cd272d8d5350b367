package com.pelvavik.library.le_library.model.request;

/**
 * A risk-check login (or sign-in) event: the register event plus the login outcome.
 */
public class TDLoginRequest extends TDRegisterRquest {

    public String login_type;
}
