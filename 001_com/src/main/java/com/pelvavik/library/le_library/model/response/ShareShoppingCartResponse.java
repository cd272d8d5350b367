/*
 * Returns the share id string created for a shared shopping cart.
 */
package com.pelvavik.library.le_library.model.response;

public class ShareShoppingCartResponse {

    public String share_id;
}
