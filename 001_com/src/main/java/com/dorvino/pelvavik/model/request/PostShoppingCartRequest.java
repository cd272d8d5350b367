/*
 * Cart update parameters: a sku string, quantity and cart type, plus limit lists, neglect markers,
 * a coupon number, and shop, cart and promotion ids. No no-argument constructor exists, so every
 * instance starts from one of the two constructors.
 */
package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.SubmitLimitVo;

import java.util.List;

public class PostShoppingCartRequest {


    /**
     * limit_sku_list : []
     * sku : 20000000,cp=ym001,cpn=CS234234234
     * staff_id : zhidao002
     * quantity : 10
     * cart_type : 0 普通， 导购：1  轻松购：2 限时达：3
     */

    public String sku;
    public String staff_id;
    public int quantity;
    public int cart_type;

    /**
     * Set in its declaration, so hander_type is 1 whichever constructor runs.
     */
    public int hander_type = 1;
    public String user_coupon_no;
    public String neglect_sku;

    public int neglect_limit = 0; // 忽略0
    public List<SubmitLimitVo> limit_sku_list;
    public int neglect_prod_id = 0; //  忽略0
    public int cart_product_type = 0; // 普通0
    public String shop_id;
    public int cart_id;
    public int promotion_id;

    public PostShoppingCartRequest(String sku, String staff_id, int quantity, int cart_type) {
        this.sku = sku;
        this.staff_id = staff_id;
        this.quantity = quantity;
        this.cart_type = cart_type;
    }

    /**
     * Short form: staff_id stays null and cart_type stays 0, which the Javadoc lists as the
     * ordinary cart.
     */
    public PostShoppingCartRequest(String sku, int quantity) {
        this.sku = sku;
        this.quantity = quantity;
    }
}
