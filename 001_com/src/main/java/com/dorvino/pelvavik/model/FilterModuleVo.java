/*
 * A filter module for a list screen: view type, fold state, title, code, option items and a
 * selection cap. It is Parcelable. Its items are CategoryListVo objects written with
 * writeTypedList and rebuilt with createTypedArrayList through CategoryListVo.CREATOR, so both
 * classes must keep their write and read orders in step.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FilterModuleVo implements Parcelable {

    /**
     * view_type : 2
     * is_unfold : true
     * module_title : 品类
     * module_code : CATEGORY
     * items : [{"name":"玩具","count":2,"code":"1"},{"name":"推车座椅","count":1,"code":"2"},{"name":"喂养","count":5,"code":"3"},{"name":"床品寝具","count":2,"code":"4"},{"name":"纸尿裤","count":2,"code":"5"},{"name":"洗护","count":1,"code":"6"},{"name":"食品营养","count":1,"code":"7"},{"name":"文具图书","count":1,"code":"8"},{"name":"内衣配饰","count":1,"code":"9"},{"name":"儿童服饰","count":5,"code":"10"},{"name":"护理专区","count":2,"code":"11"},{"name":"日用百货","count":2,"code":"12"}]
     */
    public String viewType;
    public boolean isUnfold;
    public String moduleTitle;
    public String moduleCode;
    public List<CategoryListVo> items;
    public int maxSelectCount;//最大选中数量，如孕几周为1

    public FilterModuleVo() {
    }

    protected FilterModuleVo(Parcel in) {
        viewType = in.readString();
        isUnfold = in.readByte() != 0;
        moduleTitle = in.readString();
        moduleCode = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so items
        // can come back null.
        items = in.createTypedArrayList(CategoryListVo.CREATOR);
        maxSelectCount = in.readInt();
    }

    public static final Creator<FilterModuleVo> CREATOR = new Creator<FilterModuleVo>() {
        @Override
        public FilterModuleVo createFromParcel(Parcel in) {
            return new FilterModuleVo(in);
        }

        @Override
        public FilterModuleVo[] newArray(int size) {
            return new FilterModuleVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(viewType);
        dest.writeByte((byte) (isUnfold ? 1 : 0));
        dest.writeString(moduleTitle);
        dest.writeString(moduleCode);
        // Each item is written through its own writeToParcel. The order here must match the
        // constructor: string, byte, string, string, list, int.
        dest.writeTypedList(items);
        dest.writeInt(maxSelectCount);
    }
}
