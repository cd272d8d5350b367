package com.dalsaza.libs.core.comm.utils;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;

import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.core.IDialogHUB;

/**
 * Shows the screen's progress view until the adapter gets rows; when an answer leaves it empty, a
 * "tap to reload" message calls reload (and shows progress again).
 */
public class AutoHelper {

    public static void autoProgress(Activity activity, final BaseFrameAdapter<?> adapter, final View.OnClickListener reload) {
        if (!(activity instanceof IDialogHUB)) return;
        final IDialogHUB hub = (IDialogHUB) activity;
        hub.getDialogHUB().showProgress();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (!adapter.isEmpty()) {
                    hub.getDialogHUB().dismiss();
                    return;
                }
                hub.getDialogHUB().showMessageView("暂无数据，点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hub.getDialogHUB().showProgress();
                        if (reload != null) reload.onClick(v);
                    }
                });
            }
        });
    }
}
