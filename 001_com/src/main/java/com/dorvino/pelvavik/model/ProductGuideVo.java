/*
 * Holds one product card's details: info text, link, label list, ID, image, name, sku and money
 * amount.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;
import java.util.List;

public class ProductGuideVo implements Serializable {
    public String product_info;
    public String product_url;
    public List<String> product_lables;
    public String product_id;
    public String product_image;
    public String product_name;
    public String product_sku;
    public String product_money;

}
