package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A shop as scanned, searched or picked: kept by StoreOperation, handed between screens. The
 * flags (1 = yes) say whether it delivers within the hour and lets the customer pick up.
 */
public class QrShopVo implements Parcelable {
    private Integer shop_id;
    private String shop_name;
    private String shop_target;
    private String distance_str;
    private String address;
    private String work_time;
    private String url;
    private Integer is_suport_flash;
    private Integer is_suport_pick;
    private Integer is_address_suport_flash;
    private String distance;
    private Integer sort;
    private List<FilterProductVo> product_list;
    /** The same two flags under the names the search results give them. */
    public Integer one_hour_arrive, store_self_mention;

    public QrShopVo() {
    }

    public QrShopVo(Integer shop_id, String shop_name, String shop_target, String distance_str, String address, String work_time) {
        this.shop_id = shop_id;
        this.shop_name = shop_name;
        this.shop_target = shop_target;
        this.distance_str = distance_str;
        this.address = address;
        this.work_time = work_time;
    }

    public Integer getShop_id() {
        return shop_id;
    }

    public void setShop_id(Integer shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_target() {
        return shop_target;
    }

    public void setShop_target(String shop_target) {
        this.shop_target = shop_target;
    }

    public String getDistance_str() {
        return distance_str;
    }

    public void setDistance_str(String distance_str) {
        this.distance_str = distance_str;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer is_suport_flash() {
        return is_suport_flash;
    }

    public void set_suport_flash(Integer is_suport_flash) {
        this.is_suport_flash = is_suport_flash;
    }

    public Integer is_suport_pick() {
        return is_suport_pick;
    }

    public void set_suport_pick(Integer is_suport_pick) {
        this.is_suport_pick = is_suport_pick;
    }

    public Integer is_address_suport_flash() {
        return is_address_suport_flash;
    }

    public void set_address_suport_flash(Integer is_address_suport_flash) {
        this.is_address_suport_flash = is_address_suport_flash;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public List<FilterProductVo> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<FilterProductVo> product_list) {
        this.product_list = product_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(shop_id);
        dest.writeValue(shop_name);
        dest.writeValue(shop_target);
        dest.writeValue(distance_str);
        dest.writeValue(address);
        dest.writeValue(work_time);
        dest.writeValue(url);
        dest.writeValue(is_suport_flash);
        dest.writeValue(is_suport_pick);
        dest.writeValue(is_address_suport_flash);
        dest.writeValue(distance);
        dest.writeValue(sort);
        dest.writeList(product_list);
        dest.writeValue(one_hour_arrive);
        dest.writeValue(store_self_mention);
    }

    @SuppressWarnings("unchecked")
    protected QrShopVo(Parcel in) {
        shop_id = (Integer) in.readValue(null);
        shop_name = (String) in.readValue(null);
        shop_target = (String) in.readValue(null);
        distance_str = (String) in.readValue(null);
        address = (String) in.readValue(null);
        work_time = (String) in.readValue(null);
        url = (String) in.readValue(null);
        is_suport_flash = (Integer) in.readValue(null);
        is_suport_pick = (Integer) in.readValue(null);
        is_address_suport_flash = (Integer) in.readValue(null);
        distance = (String) in.readValue(null);
        sort = (Integer) in.readValue(null);
        product_list = in.readArrayList(FilterProductVo.class.getClassLoader());
        one_hour_arrive = (Integer) in.readValue(null);
        store_self_mention = (Integer) in.readValue(null);
    }

    public static final Creator<QrShopVo> CREATOR = new Creator<QrShopVo>() {
        @Override
        public QrShopVo createFromParcel(Parcel in) {
            return new QrShopVo(in);
        }

        @Override
        public QrShopVo[] newArray(int size) {
            return new QrShopVo[size];
        }
    };
}
