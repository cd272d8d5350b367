/*
 * Promotion record that is parcelable for passing between Android components. The Parcel order is
 * sort, title, content, promotion_id, and the protected constructor reads them back in that same
 * order. CREATOR exposes that constructor to the runtime.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionInfoVo implements Parcelable {


    /**
     * sort : 1
     * title : 限时抢购
     * content : [{"title":"秒杀","desc":"限时抢购, 快来围观◆"}]
     * promotion_id : 309555
     */

    public int sort;
    public String title;
    /**
     * Holds the raw text as received; the example above shows a JSON array in it, which this class
     * does not parse.
     */
    public String content;
    public int promotion_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sort);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.promotion_id);
    }

    public PromotionInfoVo() {
    }

    protected PromotionInfoVo(Parcel in) {
        this.sort = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.promotion_id = in.readInt();
    }

    public static final Creator<PromotionInfoVo> CREATOR = new Creator<PromotionInfoVo>() {
        @Override
        public PromotionInfoVo createFromParcel(Parcel source) {
            return new PromotionInfoVo(source);
        }

        @Override
        public PromotionInfoVo[] newArray(int size) {
            return new PromotionInfoVo[size];
        }
    };
}
