package com.dorvino.pelvavik.quanzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The comment line's text view (a name, a reply target and the text, set as one spanned text). */
public class MyTextview extends TextView {
    public MyTextview(Context context) {
        super(context);
    }

    public MyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
