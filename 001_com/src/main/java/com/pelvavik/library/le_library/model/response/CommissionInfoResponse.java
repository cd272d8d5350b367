/*
 * Holds three boxed Double amounts, so each one stays null when the payload omits it.
 */
package com.pelvavik.library.le_library.model.response;

public class CommissionInfoResponse {
    public Double withdrawal_available;
    public Double withdrawal_total;
    public Double withdrawal_today;
}
