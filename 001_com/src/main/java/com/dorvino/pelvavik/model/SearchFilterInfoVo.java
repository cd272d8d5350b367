/*
 * Holds the filter groups offered for a search: manufacturer, category and service lists, an age
 * list, and a map of extra filter groups keyed by name. It is Parcelable so it can pass between
 * screens; the three lists and the map are parcelled, but usingAge is not and comes back null.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterInfoVo implements Parcelable {

    public List<CategoryListVo> mfctnames;
    public List<CategoryListVo> category;
    public List<CategoryListVo> pelvavik_service;

    /*obj - [{'cat':'ld_carrierlimit','name':'大件限制','value':[{'ld_carrierlimit':'是','ld_carrierdesc':'支持自营配送'}]}]*/
    public Map<String, List<CategoryListVo>> custom_search_key;//自定义的筛选条件

    public List<CategoryListVo> usingAge;


    public SearchFilterInfoVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each typed list is written with a length prefix; a null list writes -1, and
        // createTypedArrayList turns that back into null.
        dest.writeTypedList(this.mfctnames);
        dest.writeTypedList(this.category);
        dest.writeTypedList(this.pelvavik_service);
        // A null or empty custom_search_key writes just 0.
        if (this.custom_search_key == null) {
            dest.writeInt(0);
            return;
        }
        // After the three lists comes the entry count, then a key string and its typed list for
        // each entry; two entries give 2, key1, list1, key2, list2.
        dest.writeInt(this.custom_search_key.size());
        for (Map.Entry<String, List<CategoryListVo>> entry: this.custom_search_key.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
    }

    protected SearchFilterInfoVo(Parcel in) {
        this.mfctnames = in.createTypedArrayList(CategoryListVo.CREATOR);
        this.category = in.createTypedArrayList(CategoryListVo.CREATOR);
        this.pelvavik_service = in.createTypedArrayList(CategoryListVo.CREATOR);
        // The count read here is the 0 or size written above, so a null map on the writing side
        // comes back as an empty HashMap, never null.
        int cs_size = in.readInt();
        this.custom_search_key = new HashMap<>(cs_size);
        for (int i = 0; i < cs_size; i++) {
            String key = in.readString();
            ArrayList<CategoryListVo> value = in.createTypedArrayList(CategoryListVo.CREATOR);
            custom_search_key.put(key, value);
        }
    }

    public static final Creator<SearchFilterInfoVo> CREATOR = new Creator<SearchFilterInfoVo>() {
        @Override
        public SearchFilterInfoVo createFromParcel(Parcel source) {
            return new SearchFilterInfoVo(source);
        }

        @Override
        public SearchFilterInfoVo[] newArray(int size) {
            return new SearchFilterInfoVo[size];
        }
    };
}
