/*
 * Arrival-reminder state, 0 for not added and 1 for added, in a plain class with an empty
 * constructor.
 */
package com.dorvino.pelvavik.model.response;

public class ProductArrivalRemindingResponse {
    public ProductArrivalRemindingResponse() {
    }

    /**
     * 0未添加到货提醒  1已添加
     */
    public int status;
}
