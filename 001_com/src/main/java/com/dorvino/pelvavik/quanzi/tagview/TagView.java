package com.dorvino.pelvavik.quanzi.tagview;

import android.content.Context;
import android.widget.TextView;

/** One tag of a TagListView: its text, and the tag it shows. */
public class TagView extends TextView {
    public TagView(Context context) {
        super(context);
    }
}
