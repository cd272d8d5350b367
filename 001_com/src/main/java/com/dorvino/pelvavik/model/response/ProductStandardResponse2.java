/*
 * Holds the newer product specification data: the meet_product map, quantity limits as strings, a
 * price limit description, SKU attribute items and sku_attribute_map, whose nested maps link
 * attribute values. Only max_quantity, min_quantity and price_limit_desc pass through a Parcel;
 * the maps and the list are not written, so an unparcelled copy has them null.
 */
package com.dorvino.pelvavik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvino.pelvavik.model.ProductStandardInfoVo;
import com.dorvino.pelvavik.model.SkuAttributeItemVo;

import java.util.List;
import java.util.Map;

/**
 * 规格参数接口新版本
 */

public class ProductStandardResponse2 implements Parcelable {

    public Map<String, ProductStandardInfoVo> meet_product;
    public String max_quantity;
    public String min_quantity;
    public String price_limit_desc;
    public List<SkuAttributeItemVo> sku_attribute_big_list;
    /**
     {"-1":{"11752":"12663"},
     "11752":{"12664":"12765","12663":"12767","-1":"12765"}
     }
     * key==-1  单个值不能选中
     * key=11752  两个值有关联
     */
    public Map<String,Map<String,String>> sku_attribute_map;

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected ProductStandardResponse2(Parcel in) {
        max_quantity = in.readString();
        min_quantity = in.readString();
        price_limit_desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max_quantity);
        dest.writeString(min_quantity);
        dest.writeString(price_limit_desc);
    }

    public static final Creator<ProductStandardResponse2> CREATOR = new Creator<ProductStandardResponse2>() {
        @Override
        public ProductStandardResponse2 createFromParcel(Parcel in) {
            return new ProductStandardResponse2(in);
        }

        @Override
        public ProductStandardResponse2[] newArray(int size) {
            return new ProductStandardResponse2[size];
        }
    };
}
