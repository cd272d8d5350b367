/*
 * Plain holder for one product entry; its price is kept as text.
 */
package com.dorvino.pelvavik.model;

public class HomePageModelProductVo {


    public String sku ;
    public String url ;
    public String tag ;
    public String name ;
    public String desc ;
    public String price;

}
