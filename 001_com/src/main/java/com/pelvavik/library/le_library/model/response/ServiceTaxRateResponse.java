/*
 * Holds a service charge and a rate, both kept as strings.
 */
package com.pelvavik.library.le_library.model.response;

public class ServiceTaxRateResponse {
    public String service_charge;
    public String rate;
}
