package com.dorvino.pelvavik.o2o.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds LeTabIndicator's tabs, styled by the theme attribute it is given
 * (e.g. R.attr.TabPageIndicatorStyle).
 */
public class LeLinearLayout extends LinearLayout {

    public LeLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
