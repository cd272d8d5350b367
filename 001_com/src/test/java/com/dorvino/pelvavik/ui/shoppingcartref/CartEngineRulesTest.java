package com.dorvino.pelvavik.ui.shoppingcartref;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CartEngineRulesTest {
    private static final String SELF = "{cart_type:4,haitao:false,cart_info_product_list:[{cart_product_list:["
            + "{sku:'100001',quantity:2,is_check:1},{sku:'100002',quantity:1,is_check:0}]}]}";
    private static final String INVALID = "{cart_type:7,cart_info_product_list:[{cart_product_list:[{sku:'9',quantity:1,is_check:1,product_status:1}]}]}";
    private static final String SEA = "{cart_type:4,haitao:true,cart_info_product_list:[{cart_product_list:[{sku:'300001',quantity:1,is_check:1}]}]}";

    /**
     * The settlement the cart hands to checkout (goSubmitOrder): only checked lines of valid goods are
     * settled, and self-run and cross-border goods are never settled in one order (select 0 asks which).
     */
    @Test
    public void settlesOnlyCheckedValidLinesAndKeepsCrossBorderGoodsApart() throws Exception {
        JsonObject self = JsonParser.parseString(CartEnginePage.run("goSubmitOrder({cart_id:1000,cart_product_type_list:[" + SELF + "," + INVALID + "]})")).getAsJsonObject();
        assertEquals(1, self.get("select").getAsInt());
        assertEquals(1, self.getAsJsonArray("sku_list").size());
        assertEquals("100001", self.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("sku").getAsString());
        assertEquals(2, self.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("qty").getAsInt());

        JsonObject mixed = JsonParser.parseString(CartEnginePage.run("goSubmitOrder({cart_id:1000,cart_product_type_list:[" + SELF + "," + SEA + "]})")).getAsJsonObject();
        assertEquals(0, mixed.get("select").getAsInt());
        assertEquals("1", mixed.get("ht_count").getAsString());
    }
}
