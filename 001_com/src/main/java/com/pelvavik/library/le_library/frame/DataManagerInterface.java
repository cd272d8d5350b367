/*
 * Lets an implementer create and bind a BaseDataManager subtype from a Context.
 */
package com.pelvavik.library.le_library.frame;

import android.content.Context;

public interface DataManagerInterface<T extends BaseDataManager> {
    T bindDataManger(Context context);
}
