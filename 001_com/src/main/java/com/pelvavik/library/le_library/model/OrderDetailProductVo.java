/*
 * Describes one product line of an order or cart: prices kept as strings, review and after-sales
 * state, labels, and cart-only fields prefixed native_. It implements Parcelable so a line can
 * travel in an Intent or Bundle. writeToParcel flattens the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR hands the constructor to the
 * platform. Any field added to the parcel must be written and read at the same position in both
 * methods, or every later field is read from the wrong slot.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述: 商品信息
 */
public class OrderDetailProductVo implements Parcelable {
    public String sku;
    public int order_id;
    public int order_num;
    public int product_id;
    public String spu;
    public int quantity;
    public int promotion_id;//权益购优惠活动ID；
    public int action_id;
    public String marketing_title;
    public String stylecode;
    public String color;
    public String specifications;
    public String is_haitao;
    public int review_id;
    public String review_status;//用户是否已经评论   1:未评论   2:已评论
    public String is_zero_can_sale;//商品是不是0元可购商品  1:是   0:否

    public String source;
    public String sale_price;
    public String list_price;
    public String pro_cost;
    public String le_image;
    public String main_image;
    public String product_prompt_info;
    public List<ProductLabel> product_labels;
    public int product_type;//商品类型 1:普通商品 2:组合商品 3:套装商品 4:虚拟商品 5:预售商品
    public boolean aftermarket;//是否开始申请售后  true：可以申请售后  false：不能申请售后
    public String remark;//商品任务备注信息
    public String original_price;
    public String vip_return_cash_info;
    public boolean shopping_bag_flag;//是否支持加入购物袋  true：支持  false：不支持
    public String sku_attribute_str;// 商品属性  月光白,160*200
    /**
     * Kept as a string, unlike quantity, and carried in the parcel next to native_is_checked.
     */
    public String native_current_count;//购物车中当前商品的数量
    public boolean native_is_checked;//购物车中当前商品是否被勾选
    public int check_quantity;//已经审核的退货数量
    public int review_return_status;

    public OrderDetailProductVo() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. order_num comes after
     * native_is_checked, not next to order_id, because that is where the writer puts it.
     */
    protected OrderDetailProductVo(Parcel in) {
        sku = in.readString();
        order_id = in.readInt();
        product_id = in.readInt();
        quantity = in.readInt();
        promotion_id = in.readInt();
        action_id = in.readInt();
        marketing_title = in.readString();
        stylecode = in.readString();
        color = in.readString();
        specifications = in.readString();
        is_haitao = in.readString();
        review_id = in.readInt();
        review_status = in.readString();
        is_zero_can_sale = in.readString();
        source = in.readString();
        sale_price = in.readString();
        list_price = in.readString();
        pro_cost = in.readString();
        main_image = in.readString();
        le_image = in.readString();
        product_prompt_info = in.readString();
        // Rebuilds the label list through ProductLabel.CREATOR, pairing with writeTypedList on the
        // writing side. A null list written there reads back as null.
        product_labels = in.createTypedArrayList(ProductLabel.CREATOR);
        // This boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        aftermarket = in.readByte() != 0;
        remark = in.readString();
        original_price = in.readString();
        native_current_count = in.readString();
        native_is_checked = in.readByte() != 0;
        order_num = in.readInt();
        check_quantity = in.readInt();
        vip_return_cash_info = in.readString();
        spu = in.readString();
        shopping_bag_flag = in.readByte() != 0;
        review_return_status = in.readInt();
    }

    /**
     * flags is ignored. Every field is written unconditionally, and strings may be written as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(order_id);
        dest.writeInt(product_id);
        dest.writeInt(quantity);
        dest.writeInt(promotion_id);
        dest.writeInt(action_id);
        dest.writeString(marketing_title);
        dest.writeString(stylecode);
        dest.writeString(color);
        dest.writeString(specifications);
        dest.writeString(is_haitao);
        dest.writeInt(review_id);
        dest.writeString(review_status);
        dest.writeString(is_zero_can_sale);
        dest.writeString(source);
        dest.writeString(sale_price);
        dest.writeString(list_price);
        dest.writeString(pro_cost);
        dest.writeString(main_image);
        dest.writeString(le_image);
        dest.writeString(product_prompt_info);
        dest.writeTypedList(product_labels);
        dest.writeByte((byte) (aftermarket ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(original_price);
        dest.writeString(native_current_count);
        dest.writeByte((byte) (native_is_checked ? 1 : 0));
        dest.writeInt(order_num);
        dest.writeInt(check_quantity);
        dest.writeString(vip_return_cash_info);
        dest.writeString(spu);
        dest.writeInt(shopping_bag_flag ? 1 : 0);
        dest.writeInt(review_return_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers such as Intent extras or createTypedArrayList use this to rebuild single
     * lines and arrays of them.
     */
    public static final Creator<OrderDetailProductVo> CREATOR = new Creator<OrderDetailProductVo>() {
        @Override
        public OrderDetailProductVo createFromParcel(Parcel in) {
            return new OrderDetailProductVo(in);
        }

        @Override
        public OrderDetailProductVo[] newArray(int size) {
            return new OrderDetailProductVo[size];
        }
    };
}
