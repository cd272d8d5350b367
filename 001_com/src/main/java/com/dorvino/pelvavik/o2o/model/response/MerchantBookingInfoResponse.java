/*
 * Serializable holder for a shop's list of booking products (O2oBookingProductVo).
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.O2oBookingProductVo;

import java.io.Serializable;
import java.util.List;

public class MerchantBookingInfoResponse implements Serializable {

    public List<O2oBookingProductVo> products;
}
