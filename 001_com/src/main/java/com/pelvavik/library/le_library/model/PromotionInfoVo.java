/*
 * Describes one promotion shown alongside cart products. It combines its own fields with an
 * optional PromotionExtVo, a single coupon, a coupon list, product and gift lists and tiered gift
 * groups, and moves the whole tree through a Parcel. writeToParcel and the Parcel constructor must
 * list the same fields in the same order. Nested objects travel with writeParcelable and lists
 * with writeTypedList, and each is read back with the matching class loader or CREATOR.
 * ShoppingCartPromotionInfoVo.transform builds instances of this class from cart data.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionInfoVo implements Parcelable {
    public int sort;//满赠、优惠凑单重新排序字段
    public String title;
    public String content;
    public int promotion_id;
    public int promotion_type;
    /**
     * Gson fills this from either the is_check or the is_checked key.
     */
    @SerializedName(value = "is_check", alternate = {"is_checked",})
    public int is_check;//是否被选中  str是否被选中  0：未选中 1：选中
    public PromotionExtVo promotion_info_ext;
    public PromotionCouponVo coupon_info;
    public int group_type;
    public String forward_title;//前往采购按钮
    public List<ProductBaseVo> cart_product_vos;
    public String forward_link;
    public int native_push_type;
    public boolean native_is_pop;

    //gift_list  购物车自己添加的优惠活动才有
    public List<ProductBaseVo> gift_list;
    public String gift_tag;//gift_list的活动标题
    public String gift_msg;//gift_list的文案
    public int door_val;//起送价条件,购物车中优惠活动中也有这个字段,和赠品那个字段一样，铺子起送价前端采购那边定了死值，其它活动不起效
    //满赠送信息
    public List<PromotionCouponVo> coupon_list;
    public boolean native_is_zsx;

    public List<PromotionGiftListVo> ladder_gift_list;
    public int lowest;//有赠品团的档位数
    public String start_time;//有赠品团的开始时间
    public String end_time;

    public PromotionInfoVo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sort);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(promotion_id);
        dest.writeInt(promotion_type);
        dest.writeInt(is_check);
        // writeParcelable stores the class name before the data, so a null ext or coupon is
        // written as null and read back as null.
        dest.writeParcelable(promotion_info_ext, flags);
        dest.writeParcelable(coupon_info, flags);
        dest.writeInt(group_type);
        dest.writeString(forward_title);
        dest.writeTypedList(cart_product_vos);
        dest.writeString(forward_link);
        dest.writeInt(native_push_type);
        // Each boolean goes in as one byte, 1 for true and 0 for false, and the constructor treats
        // any nonzero byte as true.
        dest.writeByte((byte) (native_is_pop ? 1 : 0));
        dest.writeTypedList(gift_list);
        dest.writeString(gift_tag);
        dest.writeString(gift_msg);
        dest.writeInt(door_val);
        dest.writeByte((byte) (native_is_zsx ? 1 : 0));
        dest.writeInt(lowest);
        dest.writeString(start_time);
        dest.writeString(end_time);
        // ladder_gift_list and coupon_list are written last, after end_time, rather than in
        // declaration order. The constructor reads them from the same final positions.
        dest.writeTypedList(ladder_gift_list);
        dest.writeTypedList(coupon_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected PromotionInfoVo(Parcel in) {
        sort = in.readInt();
        title = in.readString();
        content = in.readString();
        promotion_id = in.readInt();
        promotion_type = in.readInt();
        is_check = in.readInt();
        // The class loaders let readParcelable resolve the nested class names that writeParcelable
        // stored.
        promotion_info_ext = in.readParcelable(PromotionExtVo.class.getClassLoader());
        coupon_info = in.readParcelable(PromotionCouponVo.class.getClassLoader());
        group_type = in.readInt();
        forward_title = in.readString();
        cart_product_vos = in.createTypedArrayList(ProductBaseVo.CREATOR);
        forward_link = in.readString();
        native_push_type = in.readInt();
        native_is_pop = in.readByte() != 0;
        gift_list = in.createTypedArrayList(ProductBaseVo.CREATOR);
        gift_tag = in.readString();
        gift_msg = in.readString();
        door_val = in.readInt();
        native_is_zsx = in.readByte() != 0;
        lowest = in.readInt();
        start_time = in.readString();
        end_time = in.readString();
        ladder_gift_list = in.createTypedArrayList(PromotionGiftListVo.CREATOR);
        coupon_list = in.createTypedArrayList(PromotionCouponVo.CREATOR);
    }

    public static final Creator<PromotionInfoVo> CREATOR = new Creator<PromotionInfoVo>() {
        @Override
        public PromotionInfoVo createFromParcel(Parcel in) {
            return new PromotionInfoVo(in);
        }

        @Override
        public PromotionInfoVo[] newArray(int size) {
            return new PromotionInfoVo[size];
        }
    };
}
