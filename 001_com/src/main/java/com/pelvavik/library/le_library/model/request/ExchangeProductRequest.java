package com.pelvavik.library.le_library.model.request;

/**
 * Asks for the gifts a promotion lets the user exchange.
 */
public class ExchangeProductRequest {

    public int promotion_id;
}
