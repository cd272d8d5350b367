package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class PersonalDataRequest {
    public String uid;
    public String user_uid;
    public String token;
}
