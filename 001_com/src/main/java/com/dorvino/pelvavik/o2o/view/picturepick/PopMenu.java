package com.dorvino.pelvavik.o2o.view.picturepick;

import android.view.View;

/**
 * 图片格子的点击回调。
 */
public class PopMenu {

    public interface OnItemClickListener {
        /** pos 是被点图片在已选列表里的位置。 */
        void onItemClick(View v, int pos);
    }
}
