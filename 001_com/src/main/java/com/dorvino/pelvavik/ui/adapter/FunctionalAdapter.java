/*
 * Binds UserCenterBoxVo entries to tiles that each show an image and a title, and makes a tile
 * open its link in WebViewActivity when the entry has one. Only the first entry of the item's url
 * list is loaded, with a goods placeholder shown while it loads.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.UserCenterBoxVo;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FunctionalAdapter extends BaseFrameAdapter<UserCenterBoxVo> {

    public FunctionalAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_functional_item, null);
    }

    @Override
    public void onViewAttach(int position, final UserCenterBoxVo item, View convertView) {

        ImageView imageView = ViewHolder.get(convertView, R.id.iv_img);
        TextView describe = ViewHolder.get(convertView, R.id.tv_describe);
        // item.url must hold at least one entry; only index 0 is used.
        ImageHelper.with(getContext()).load(item.url.get(0), R.drawable.seat_goods231x231).into(imageView);
        describe.setText(item.title);
        // An empty or null link sets a null listener, which also clears a listener left by the
        // item that last used this recycled view.
        convertView.setOnClickListener(TextUtils.isEmpty(item.link) ? null : new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The item is final and captured here, so the click opens the link of the entry
                // bound at this moment.
                WebViewActivity.pushBusUrl(getContext(), item.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
