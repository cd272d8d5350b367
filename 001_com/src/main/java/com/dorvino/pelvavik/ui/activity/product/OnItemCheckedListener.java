package com.dorvino.pelvavik.ui.activity.product;


public interface OnItemCheckedListener {
    /**
     * 选择回调
     *
     * @param typeId      标准层级id
     * @param typeValue   父层级选择的标准层级的value
     * @param standardVo 具体选中的标准层级
     */
    void onItemCheckedListener(int typeId, String typeValue, ProductStandardUnitVo standardVo);
}
