/*
 * Holder for an origin module and tag plus an item name, id, two prices and a quantity. The
 * two-argument constructor sets only the two origin fields.
 */
package com.dorvino.pelvavik.model;

public class SensorsOriginVo {

    public SensorsOriginVo() {
    }

    public SensorsOriginVo(String fromModule, String fromTag) {
        this.fromModule = fromModule;
        this.fromTag = fromTag;
    }

    public String fromModule;
    public String fromTag;
    public String commodityName;
    public String commodityID;
    public float originalPrice;
    public float preferentialPrice;
    public int purchaseNum;

}
