/*
 * Groups the child payment methods under one pay type and its display name.
 */
package com.pelvavik.library.le_library.model;

import java.util.List;

/**
 * 描述: 支付方式信息
 */
public class PayMethodVo {
    public String pay_type;
    public String pay_type_name;
    public List<ChildMethodVo> pay_method_list;
}
