/*
 * Sends a single int index for fetching sign-in info; it reads 0 unless set.
 */
package com.dorvino.pelvavik.model.request;

public  class  SignGetInfoRequest  {

    public   int  index ;

}
