package com.dalsaza.libs.core.frame.adapter.group;

/**
 * A row kind that needs to act on the grouped adapter (e.g. refresh it after removing a row).
 */
public interface GroupModelHandler {

    interface AdapterHandler {
        void adapterNotifyDataSetChanged();
    }

    void onAdapterHandlerCallback(AdapterHandler handler);
}
