package com.pelvavik.library.le_library.model.request;

import com.pelvavik.library.le_library.model.InstalmentVo;

import java.util.List;

/**
 * The instalment options offered for a payment.
 */
public class InstalmentResponse {

    public List<InstalmentVo> data;
}
