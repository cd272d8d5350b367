/*
 * Binds a section title row of the merchant info list, showing nativeVo.section as plain text and
 * nativeVo.section_desc rendered from HTML beneath it.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant.group;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.MerchantInfoActivity;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;

public class MerchantModelSectionAdapter implements GroupModelAdapter<MerchantInfoActivity.MerchantInfoNativeVo> {

    @Override
    public View getGroupViewCreate(int turns, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.adapter_o2o_merchant_section_group_item, null);
    }

    /**
     * This row only sets text and needs no context, so nothing is stored here.
     */
    @Override
    public void onModelCreate(Context context) {
    }

    @Override
    public void onGroupViewAttach(int position, MerchantInfoActivity.MerchantInfoNativeVo nativeVo, View convertView) {
        TextView tvSection = (TextView) ViewHolder.get(convertView, R.id.tv_section);
        TextView tvSectionDesc = (TextView) ViewHolder.get(convertView, R.id.tv_section_desc);
        tvSection.setText(nativeVo.section);
        // A missing description clears the text but leaves the view visible, unlike the image row,
        // which hides its description view.
        if (ObjectUtils.isNotNull(nativeVo.section_desc)) {
            tvSectionDesc.setText(Html.fromHtml(nativeVo.section_desc));
        } else {
            tvSectionDesc.setText("");
        }
    }

    /**
     * Fixed key for this row type; each of the three merchant adapters returns a different one.
     */
    @Override
    public String getGroupModelID() {
        return "MODEL_TYPE_SECTION";
    }
}
