package com.dalsaza.libs.core.frame.adapter.group;

import java.util.List;

/**
 * A row kind that also wants the whole data list whenever the grouped adapter's data changes.
 */
public interface GroupModelAdapterExt<T> extends GroupModelAdapter<T> {
    void onData(List<T> data);
}
