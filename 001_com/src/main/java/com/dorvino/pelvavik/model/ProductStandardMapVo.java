/*
 * Holds one color entry: its images, sku, main and color images, an array of nested size entries,
 * and a square value.
 */
package com.dorvino.pelvavik.model;

public class ProductStandardMapVo {
    /**
     * Set to 1 when an instance is created.
     */
    public int square = 1;
    public String color_name;
    public String[] images;
    public String sku;
    public String main_image;
    public String color_image;
    public SkuSizeVo[] sku_size_vos;

      /**
       * A non-static inner class, so creating one with new needs an enclosing ProductStandardMapVo
       * instance.
       */
      public class SkuSizeVo {

        public String size;
        public String sku;
        public String sku10;
    }
}
