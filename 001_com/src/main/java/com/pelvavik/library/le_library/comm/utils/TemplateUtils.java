package com.pelvavik.library.le_library.comm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.SizeUtils;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;

import library.liuyh.com.lelibrary.R;

/**
 * 板式控制工具类
 */
public class TemplateUtils {

    /**
     * 设置模板背景（白色区域） topView 指该模板上方section 是否也显示白色区域 bottomView 指该模板下方section 是否也显示白色区域
     */
    public static Drawable getTemplateBackground(Context context, boolean topView, boolean bottomView) {
        // Picks one of four resources: one shape when both neighbouring sections are white, one
        // each for top only or bottom only, and the plain white colour when neither is.
        if (topView && bottomView) {
            return context.getResources().getDrawable(R.drawable.shape_corners_solid_white_1);
        } else if (topView) {
            return context.getResources().getDrawable(R.drawable.shape_corners_solid_white_top);
        } else if (bottomView) {
            return context.getResources().getDrawable(R.drawable.shape_corners_solid_white_bottom);
        } else {
            // This branch loads a colour resource through getDrawable rather than a shape.
            return context.getResources().getDrawable(R.color.le_color_white);
        }
    }

    /**
     * 设置模板圆角 topView 指该模板上方section 是否也显示白色区域 bottomView 指该模板下方section 是否也显示白色区域
     */
    public static void setRadius(RCRelativeLayout rcRLayout, boolean topView, boolean bottomView) {
        if (rcRLayout == null) return;
        // 8dp converted to pixels, e.g. 24px on a screen of density 3.
        final int RADIUS = SizeUtils.dp2px(8);
        // With neither flag, no radius method is called, so the layout keeps whatever radius it
        // already had.
        if (topView && bottomView) {
            rcRLayout.setRadius(RADIUS);
        } else if (topView) {
            rcRLayout.setTopRadius(RADIUS);
        } else if (bottomView) {
            rcRLayout.setBottomRadius(RADIUS);
        }
    }
}
