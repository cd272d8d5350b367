/*
 * Home page query inputs: test group strings, a near-shop flag, unlogin_id as a nullable Integer,
 * a category id and coordinates as strings.
 */
package com.dorvino.pelvavik.model.request;

public class HomePageIndexRequest {


    /**
     * test_ab :
     * has_near_shop : 1
     * unlogin_id : 10000034
     * xcoordinate : 116.496813
     * ycoordinate : 39.944997
     */
    public String test_ab;
    public String has_near_shop;

    public String banner_test_ab;
    public String auto_test_ab;

    public Integer unlogin_id;
    public String xcoordinate;
    public String category_id;
    public String ycoordinate;




}
