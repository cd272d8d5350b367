package com.pelvavik.library.le_library.model.request;

/**
 * Asks the withdrawal fee for an amount.
 */
public class ServiceTaxRateRequest {

    public String amount;
}
