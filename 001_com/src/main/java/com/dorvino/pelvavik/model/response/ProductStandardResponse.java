/*
 * Moves product specification data through Android Parcels: a list of ProductStandardColorVo and a
 * map of ProductStandardInfoVo keyed by sku_id. writeToParcel and the protected Parcel constructor
 * must handle the same fields in the same order, and CREATOR calls that constructor when Android
 * unparcels.
 */
package com.dorvino.pelvavik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvino.pelvavik.model.ProductStandardColorVo;
import com.dorvino.pelvavik.model.ProductStandardInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
规格参数 response
 */
public class ProductStandardResponse implements Parcelable {

    public List<ProductStandardColorVo> image_colors_list;
    /*
        Key:sku_id
     */
    public Map<String, ProductStandardInfoVo> meet_product;

    public ProductStandardResponse() {
    }

    /**
     * 保存对象的内容到parcel,进行传递
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.image_colors_list);

        // The map is flattened as a count followed by key/value pairs, so two entries write 2,
        // key1, value1, key2, value2; meet_product must be non-null here because size() is called
        // on it.
        dest.writeInt(this.meet_product.size());
        for (Map.Entry<String, ProductStandardInfoVo> entry : this.meet_product.entrySet()) {
            dest.writeString(entry.getKey());
            // writeParcelable records the value's class name, which is why the reader passes a
            // class loader to readParcelable.
            dest.writeParcelable(entry.getValue(), flags);
        }

    }

    protected ProductStandardResponse(Parcel in) {
        this.image_colors_list = in.createTypedArrayList(ProductStandardColorVo.CREATOR);
        int meet_productSize = in.readInt();
        // Sizing the HashMap from the stored count lets the pairs be put back without rehashing.
        this.meet_product = new HashMap<String, ProductStandardInfoVo>(meet_productSize);
        for (int i = 0; i < meet_productSize; i++) {
            String key = in.readString();
            ProductStandardInfoVo value = in.readParcelable(ProductStandardInfoVo.class.getClassLoader());
            this.meet_product.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 同理这里的CREATOR必须写，并且不能改 final作用： 保证此变量只会在本类中操作初始化工作
     */
    public static final Parcelable.Creator<ProductStandardResponse> CREATOR = new Parcelable.Creator<ProductStandardResponse>() {
        @Override
        public ProductStandardResponse createFromParcel(Parcel in) {
            return new ProductStandardResponse(in);
        }

        @Override
        public ProductStandardResponse[] newArray(int size) {
            return new ProductStandardResponse[size];
        }
    };

}
