/*
 * Carries the common fields of a product as shown in listings, carts and gift lists: ids, titles,
 * several prices kept as strings, images, attributes, tags and cart-only state. It supports both
 * Java serialization and Android parceling. The parcel path covers only the fields listed in
 * writeToParcel, which the Parcel constructor reads back in the same order. Gift entries are
 * ProductBaseVo themselves, so gift_list nests the same structure and is parceled through this
 * class's own CREATOR.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ProductBaseVo implements Serializable, Parcelable {
    public String spu;
    public String sku;//商品具体型号
    public int quantity;
    public int sellamount;
    public Integer prod_id;//商品ID
    public Integer promotion_id;//权益购优惠活动ID；
    public String prod_title;//商品标题
    public String marketing_title;
    public String sale_price;//售价
    public String add_price;//权益购所需加价
    public String list_price;//专柜价格
    public String vip_price;//VIP销售价:优先展示appVipPrice
    public String discount;//折扣
    public String price_for_estimate;//价格
    public String price_type_cn;//价格种类
    public String native_exchange_price;
    public String master_images;
    public String le_image;//商品图片
    public String image_url;
    public String image;
    public String url;
    public String stylecode;// 商品型号
    public String color;//商品颜色
    public String specifications;
    public int product_type;//商品类型:1:普通商品；2:组合商品；3:套装商品；4:虚拟商品
    /**
     * Typed as Number, so it can hold an integer or a decimal value. It is not among the parceled
     * fields.
     */
    public Number community_price;
    public String sale_image_url;//导购详情转发所需图片
    public String staff_id;//导购ID
    public int product_status;
    public boolean isChecked;//购物车为选中状态
    public String request_id;
    public String price_changed_desc;//商品价格与加入购物车时价格不一致提示
    public List<String> promotion_tag;//一口价,秒杀
    public int multi_sku;//是否是多规格商品 0,1(1表示多规格)
    public int is_check; //选中状态：0：未选中；1:选中
    /**
     * Starts true, so an instance built with the no-argument constructor counts as usable until
     * something clears it. The parcel carries its current value.
     */
    public boolean native_is_enable = true;//购物车中当前商品是否可用 true:可用 false:不可用
    public String product_color;//商品颜色 蓝色
    public String product_size;//商品尺码 均码
    /**
     * Starts at 1, so a newly created product counts as one unit in the cart until the count is
     * changed.
     */
    public int native_current_count = 1;//购物车中当前商品的数量
    public String jg_price;//市场价
    public String stock;
    public String prices;
    public int prodcutsellamount;//已售数量
    public List<String> award_short_tag;//短标签
    public List<String> awardtag;//长标签
    public List<SpuListVo> attrs;//属性列表
    public List<ProductBaseVo> gift_list;//奖品列表
    public String title;//权益购标签标题
    public String[] images;
    public String vip_return_cash_info;//后端拼接商品上的VIP卡名称
    public String sku_attribute_str;// 商品属性  月光白,160*200
    public String price;
    public int price_type;//商品价格类型:1:销售价格  2:客户专享价格
    public boolean long_figure;//是否是长图，只有商详推荐中切换图片时，需要用
    public int price_template;//商品多价格详情展示模板:0查看全部标签在上方，1多价格标签在下方，2专柜标签在下方
    public List<ProductBaseVo> gift_product_list;//权益购赠品信息

    public ProductBaseVo() {
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors. Only the fields written
     * here cross a parcel. sellamount, price_for_estimate, price_type_cn, native_exchange_price,
     * community_price, attrs, images, price_type, long_figure, price_template and
     * gift_product_list keep their default values in the rebuilt copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spu);
        dest.writeString(this.sku);
        dest.writeInt(this.quantity);
        // The Integer ids go through writeValue because they may be null. It tags the type so
        // readValue can return either null or the boxed number.
        dest.writeValue(this.prod_id);
        dest.writeValue(this.promotion_id);
        dest.writeString(this.prod_title);
        dest.writeString(this.marketing_title);
        dest.writeString(this.sale_price);
        dest.writeString(this.add_price);
        dest.writeString(this.list_price);
        dest.writeString(this.vip_price);
        dest.writeString(this.discount);
        dest.writeString(this.master_images);
        dest.writeString(this.le_image);
        dest.writeString(this.image_url);
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.stylecode);
        dest.writeString(this.color);
        dest.writeString(this.specifications);
        dest.writeInt(this.product_type);
        dest.writeString(this.sale_image_url);
        dest.writeString(this.staff_id);
        dest.writeInt(this.product_status);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.request_id);
        dest.writeString(this.price_changed_desc);
        // writeStringList paired with createStringArrayList round-trips a null list as null and
        // keeps element order.
        dest.writeStringList(this.promotion_tag);
        dest.writeInt(this.multi_sku);
        dest.writeInt(this.is_check);
        dest.writeByte(this.native_is_enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.product_color);
        dest.writeString(this.product_size);
        dest.writeInt(this.native_current_count);
        dest.writeString(this.jg_price);
        dest.writeString(this.stock);
        dest.writeString(this.prices);
        dest.writeInt(this.prodcutsellamount);
        dest.writeStringList(this.award_short_tag);
        dest.writeStringList(this.awardtag);
        dest.writeString(this.title);
        dest.writeString(this.vip_return_cash_info);
        dest.writeString(this.sku_attribute_str);
        dest.writeString(this.price);
        // This same method writes each gift through writeTypedList, so the nesting depth follows
        // the data.
        dest.writeTypedList(this.gift_list);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Field initializers run first, then every
     * parceled value overwrites them.
     */
    protected ProductBaseVo(Parcel in) {
        this.spu = in.readString();
        this.sku = in.readString();
        this.quantity = in.readInt();
        // readValue needs a class loader to resolve the stored type. The cast to Integer holds
        // because writeValue stored an Integer or null.
        this.prod_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.promotion_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.prod_title = in.readString();
        this.marketing_title = in.readString();
        this.sale_price = in.readString();
        this.add_price = in.readString();
        this.list_price = in.readString();
        this.vip_price = in.readString();
        this.discount = in.readString();
        this.master_images = in.readString();
        this.le_image = in.readString();
        this.image_url = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.stylecode = in.readString();
        this.color = in.readString();
        this.specifications = in.readString();
        this.product_type = in.readInt();
        this.sale_image_url = in.readString();
        this.staff_id = in.readString();
        this.product_status = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.request_id = in.readString();
        this.price_changed_desc = in.readString();
        this.promotion_tag = in.createStringArrayList();
        this.multi_sku = in.readInt();
        this.is_check = in.readInt();
        this.native_is_enable = in.readByte() != 0;
        this.product_color = in.readString();
        this.product_size = in.readString();
        this.native_current_count = in.readInt();
        this.jg_price = in.readString();
        this.stock = in.readString();
        this.prices = in.readString();
        this.prodcutsellamount = in.readInt();
        this.award_short_tag = in.createStringArrayList();
        this.awardtag = in.createStringArrayList();
        this.title = in.readString();
        this.vip_return_cash_info = in.readString();
        this.sku_attribute_str = in.readString();
        this.price = in.readString();
        // Gifts are rebuilt with this class's own CREATOR, so every entry comes back as a
        // ProductBaseVo.
        this.gift_list = in.createTypedArrayList(ProductBaseVo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds instances through the Parcel constructor. It also rebuilds each nested gift_list
     * entry.
     */
    public static final Creator<ProductBaseVo> CREATOR = new Creator<ProductBaseVo>() {
        @Override
        public ProductBaseVo createFromParcel(Parcel in) {
            return new ProductBaseVo(in);
        }

        @Override
        public ProductBaseVo[] newArray(int size) {
            return new ProductBaseVo[size];
        }
    };
}
