/*
 * Bundles auth info, a boxed available balance, a serial number, a float rate and a service charge
 * held as text.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.AuthInfoVo;

public class DistributionWithdrawalResponse {
    public AuthInfoVo auth_info;
    public Double available_balance;
    public String serial_no;
    public float rate;
    public String service_charge;
}
