/*
 * Shows product spec text in a TextView, hiding it with INVISIBLE when there is nothing to show,
 * and does nothing if the view is null.
 */
package com.pelvavik.library.le_library.comm.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.library.le_library.model.SpuListVo;

import java.util.List;

public class SpecsUtils {
    /**
     * 设置商品规格
     */
    public static void setSpecs(List<SpuListVo> specsList, TextView textView) {
        if (textView == null) return;
        if (specsList == null || specsList.isEmpty()) {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            textView.setVisibility(View.INVISIBLE);
        } else {
            // Each pair is written as name, full-width colon, value and a space, so [color=red,
            // size=L] becomes "color：red size：L " with a trailing space.
            StringBuilder builder = new StringBuilder();
            textView.setVisibility(View.VISIBLE);
            int size = specsList.size();
            SpuListVo item;
            for (int i = 0; i < size; i++) {
                item = specsList.get(i);
                builder.append(item.attr_name);
                builder.append("：");
                builder.append(item.attr_value);
                builder.append(" ");
            }
            textView.setText(builder.toString());
        }
    }

    /**
     * 显示商品规格
     */
    public static void setSpecs(String spect, TextView textView) {
        if (textView == null) return;
        if (!TextUtils.isEmpty(spect)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(spect);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
