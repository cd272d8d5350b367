/*
 * Binds each SubCategoryVo of a paged list into a row showing c_name and sub_category_image, with
 * the launcher icon passed to the image loader as the default. Each row gets a click listener
 * whose only effect is the analytics click record.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SubCategoryVo;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProTypeAdapter extends BasePagingFrameAdapter<SubCategoryVo> {

    private Context context;

    public ProTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onViewCreate(int type, LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.list_pro_type_item, container, false);
    }

    @Override
    public void onViewAttach(int position, final SubCategoryVo item, View convertView) {
        ImageView typeicon = (ImageView) convertView.findViewById(R.id.typeicon);
        TextView typename = (TextView) convertView.findViewById(R.id.typename);
        typename.setText(item.c_name);

        ImageHelper.with(getContext()).load(item.sub_category_image, R.mipmap.ic_launcher).into(typeicon);
        // The listener reports the tap to the analytics helper and starts no navigation.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
