/*
 * Holds a list of orders as an ArrayList of OrderVo.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.OrderVo;

import java.util.ArrayList;

public class O2oEvaluationResponse {
    public ArrayList<OrderVo> orders;
}
