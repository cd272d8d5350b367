/*
 * Builds ShoppingCartProductSingleVo instances for fake cart data, filled with fixed test values
 * plus a random image, price and promotion flag. Each call creates new Random objects and a new
 * product, and the images array is the only shared state.
 */
package com.dorvino.pelvavik.test;

import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

import java.util.Random;

public class TestHelper {

    public static String[] images = new String[]{
            "https://g-search3.alicdn.com/img/bao/uploaded/i4/i1/TB1lF_bHFXXXXc3XFXXXXXXXXXX_!!0-item_pic.jpg_180x180.jpg",
            "https://g-search2.alicdn.com/img/bao/uploaded/i4/i1/TB1rWcCJVXXXXcDXVXXXXXXXXXX_!!2-item_pic.png_180x180.jpg",
            "https://g-search3.alicdn.com/img/bao/uploaded/i4/i3/TB1.81fKXXXXXa1apXXXXXXXXXX_!!0-item_pic.jpg_180x180.jpg",
            "https://g-search3.alicdn.com/img/bao/uploaded/i4/i3/T1FwYnFI0cXXXXXXXX_!!0-item_pic.jpg_180x180.jpg",
            "https://g-search3.alicdn.com/img/bao/uploaded/i4/i1/TB1xi2WJFXXXXcAXVXXXXXXXXXX_!!0-item_pic.jpg_180x180.jpg",
            "https://g-search3.alicdn.com/img/bao/uploaded/i4/i4/826373478/TB2VKfEmVXXXXcLXpXXXXXXXXXX_!!826373478.jpg_180x180.jpg",
            "https://g-search1.alicdn.com/img/bao/uploaded/i4/i3/TB1oiWRJVXXXXaGXFXXXXXXXXXX_!!0-item_pic.jpg_180x180.jpg"

    };

    public static ShoppingCartProductSingleVo createShoppingProduct(int native_product_type) {
        ShoppingCartProductSingleVo data = new ShoppingCartProductSingleVo();
        data.sku = "TEST_10021012";
        data.image = images[new Random().nextInt(images.length - 1)];
        data.quantity = 1;
        data.marketing_title = "随机商品";
        // Only the product type comes from the caller; every other field is either fixed or
        // random.
        data.native_product_type = native_product_type;
        data.product_color = "白色";
        data.product_size = "80cm";
        // nextInt(10000) gives 0..9999, so the price is a string such as "537.00".
        data.sale_price = new Random().nextInt(10000) + ".00";
        // nextInt(2) yields 0 or 1.
        data.is_promotion = new Random().nextInt(2);

        return data;
    }
}
