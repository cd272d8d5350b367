package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The minus / count / plus stepper under its Java name; all behaviour is CountViewKt's.
 */
public class CountView extends CountViewKt {

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
