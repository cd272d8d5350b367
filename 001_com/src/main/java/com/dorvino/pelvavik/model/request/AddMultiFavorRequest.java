/*
 * Batches several product marks into one request, where each Attention entry pairs an int product
 * id with an amount string.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class AddMultiFavorRequest extends BaseRequest {


    public Attention[] add_marks;

    public static class Attention {
        public int prod_id;
        public String prod_amount;
    }
}
