/*
 * Carries the per-item fields needed to refresh a cart line, such as sku, quantity, prices,
 * promotion and stock data. It can be sent either through Java serialization or through a Parcel.
 * The Parcel order differs from the declaration order: writeToParcel starts with spu, img and qty
 * and ends with sale_quantity and tag_list, and the Parcel constructor reads the same sequence.
 * Any new field must be written and read at the same position in both methods, or every later read
 * shifts.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 刷新购物车所需字段
 */
public class RefreshCartsInfo implements Serializable, Parcelable {
    // sku
    public String sku;
    public int qty;
    public String img;
    public String sale_price;
    public String list_price;
    /**
     * sub_total and save_price are strings like the other prices here, so any sum or comparison
     * needs parsing first.
     */
    public String sub_total;
    public String save_price;

    public int activity_type;
    public String marketing_title;//活动title，屏显活动
    public String prompt_info;
    public int promotion_id;//活动id
    public int cart_product_type;
    //        price_type = 5.0, 给出提示优惠
//        prompt_info 文案
//        提示数据重复  要后台去除后此字段才为5.0
    public int price_type;

    // spu，刷新商品数量在购物车接口均有返回
    public String spu;
    public int product_type;
    public String color;
    public String specifications;
    public String remark_hint;
    public String remark;

    public int product_status; // 商品状态，等同于购物车利的product_valid
    public String staff_id;

    public int pop_shop_id;

    /**
     * pop is written as one byte, 1 or 0, and read back as true for any nonzero byte.
     */
    public boolean pop;

    public String sku_attribute_str;

    /**
     * stock is written right after sku_attribute_str, while sale_quantity is written second to
     * last.
     */
    public int sale_quantity;
    public int stock;

    public List<String> tag_list;  //list_tag
    public String user_coupon_no;//商品绑定优惠券
    public int apollo_price_type;//价格类型:3=>展示套装/组合价
    public String exchange_price; // 到手价
    public String vip_return_cash_info; // vip 返现文案

    public RefreshCartsInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // spu comes first in the Parcel even though sku is the first declared field. For example,
        // sku is the ninth value written, after save_price.
        dest.writeString(spu);
        dest.writeString(img);
        dest.writeInt(qty);
        dest.writeString(sale_price);
        dest.writeString(list_price);
        dest.writeInt(activity_type);
        dest.writeString(sub_total);
        dest.writeString(save_price);
        dest.writeString(sku);
        dest.writeString(marketing_title);
        dest.writeString(color);
        dest.writeString(specifications);
        dest.writeString(prompt_info);
        dest.writeString(remark_hint);
        dest.writeString(remark);
        dest.writeInt(product_type);
        dest.writeInt(price_type);
        dest.writeInt(product_status);
        dest.writeString(staff_id);
        dest.writeInt(pop_shop_id);
        dest.writeByte((byte) (pop ? 1 : 0));
        dest.writeString(sku_attribute_str);
        dest.writeInt(stock);
        dest.writeInt(promotion_id);
        dest.writeString(user_coupon_no);
        dest.writeInt(cart_product_type);
        dest.writeInt(apollo_price_type);
        dest.writeString(exchange_price);
        dest.writeString(vip_return_cash_info);
        dest.writeInt(sale_quantity);
        // tag_list goes last via writeStringList. A null list is written so that
        // createStringArrayList returns null, not an empty list.
        dest.writeStringList(tag_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel step by step. Reading a value with the wrong type, such as readInt
     * where a string was written, misaligns every field after it.
     */
    protected RefreshCartsInfo(Parcel in) {
        spu = in.readString();
        img = in.readString();
        qty = in.readInt();
        sale_price = in.readString();
        list_price = in.readString();
        activity_type = in.readInt();
        sub_total = in.readString();
        save_price = in.readString();
        sku = in.readString();
        marketing_title = in.readString();
        color = in.readString();
        specifications = in.readString();
        prompt_info = in.readString();
        remark_hint = in.readString();
        remark = in.readString();
        product_type = in.readInt();
        price_type = in.readInt();
        product_status = in.readInt();
        staff_id = in.readString();
        pop_shop_id = in.readInt();
        pop = in.readByte() != 0;
        sku_attribute_str = in.readString();
        stock = in.readInt();
        promotion_id = in.readInt();
        user_coupon_no = in.readString();
        cart_product_type = in.readInt();
        apollo_price_type = in.readInt();
        exchange_price = in.readString();
        vip_return_cash_info = in.readString();
        sale_quantity = in.readInt();
        tag_list = in.createStringArrayList();
    }

    public static final Creator<RefreshCartsInfo> CREATOR = new Creator<RefreshCartsInfo>() {
        @Override
        public RefreshCartsInfo createFromParcel(Parcel in) {
            return new RefreshCartsInfo(in);
        }

        @Override
        public RefreshCartsInfo[] newArray(int size) {
            return new RefreshCartsInfo[size];
        }
    };
}
