/*
 * Holds the extra detail of one promotion, mainly a product or gift list plus money and threshold
 * values, and moves it through a Parcel. The no-argument constructor sets defaults. The Parcel
 * constructor then overwrites every field with whatever was written, so after a round trip the
 * defaults remain only if they were still present when the object was written. PromotionInfoVo and
 * ShoppingCartPromotionInfoVo each hold one of these.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PromotionExtVo implements Parcelable {
    /**
     * Gson fills product_list from either a product_list or a gift_list key, and uses product_list
     * when writing JSON.
     */
    @SerializedName(value = "product_list", alternate = {"gift_list",})
    public List<ProductBaseVo> product_list;
    public List<ProductBaseVo> promotion_product_list;
    //赠品活动才有
    public int max_quantity = 1;
    //赠品活动才有
    public String money;
    public String money_desc;

    public int product_list_enable;

    public String min_door_desc;
    public int native_shop_id;

    public int door_val;
    public int promotion_type;
    public String short_tag;
    public String promotion_title;
    public String gift_list_title;

    /**
     * Starts product_list as an empty list rather than null, max_quantity at 1 and native_shop_id
     * at -1. Gson keeps these values when the JSON omits the keys, because it calls this
     * constructor.
     */
    public PromotionExtVo() {
        product_list = new ArrayList<>();
        max_quantity = 1;
        native_shop_id = -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(product_list);
        dest.writeTypedList(promotion_product_list);
        dest.writeInt(max_quantity);
        dest.writeString(money);
        dest.writeString(money_desc);
        dest.writeInt(product_list_enable);
        dest.writeString(min_door_desc);
        dest.writeInt(native_shop_id);
        dest.writeInt(door_val);
        dest.writeInt(promotion_type);
        dest.writeString(short_tag);
        dest.writeString(promotion_title);
        dest.writeString(gift_list_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A list written as null comes back null from createTypedArrayList, not empty, even though the
     * no-argument constructor never leaves product_list null.
     */
    protected PromotionExtVo(Parcel in) {
        product_list = in.createTypedArrayList(ProductBaseVo.CREATOR);
        promotion_product_list = in.createTypedArrayList(ProductBaseVo.CREATOR);
        max_quantity = in.readInt();
        money = in.readString();
        money_desc = in.readString();
        product_list_enable = in.readInt();
        min_door_desc = in.readString();
        native_shop_id = in.readInt();
        door_val = in.readInt();
        promotion_type = in.readInt();
        short_tag = in.readString();
        promotion_title = in.readString();
        gift_list_title = in.readString();
    }

    public static final Creator<PromotionExtVo> CREATOR = new Creator<PromotionExtVo>() {
        @Override
        public PromotionExtVo createFromParcel(Parcel in) {
            return new PromotionExtVo(in);
        }

        @Override
        public PromotionExtVo[] newArray(int size) {
            return new PromotionExtVo[size];
        }
    };
}
