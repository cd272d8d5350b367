package com.pelvavik.library.le_library.model.request;

/**
 * A risk-check event (register) with the device fingerprint and the account it concerns.
 */
public class TDRegisterRquest {

    public String black_box;
    public String event_id;
    public String event_type;
    public String account_login;
    public String account_mobile;
    public String account_password;
    public String ip_address;
}
