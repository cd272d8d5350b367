/*
 * Binds one image row of the merchant info list: an optional HTML description above an image
 * loaded from nativeVo.imageVo.url. ImageHelper is built from the context saved in onModelCreate,
 * so that call must come before any binding.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant.group;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.MerchantInfoActivity;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

public class MerchantModelImageAdapter implements GroupModelAdapter<MerchantInfoActivity.MerchantInfoNativeVo> {

    private Context context;

    @Override
    public View getGroupViewCreate(int turns, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.adapter_o2o_merchant_image_group_item, null);
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onGroupViewAttach(int position, MerchantInfoActivity.MerchantInfoNativeVo nativeVo, View convertView) {
        TextView tvText = (TextView) ViewHolder.get(convertView, R.id.tv_text);
        ImageView ivImage = (ImageView) ViewHolder.get(convertView, R.id.iv_image);
        // With a description, the HTML is rendered as styled text and the view is shown. Without
        // one, the text is cleared and the view hidden, so a view bound earlier with a description
        // does not keep showing it.
        if (ObjectUtils.isNotNull(nativeVo.imageVo.desc)) {
            tvText.setText(Html.fromHtml(nativeVo.imageVo.desc));
            ViewUtil.setViewVisibility(View.VISIBLE, tvText);
        } else {
            tvText.setText("");
            ViewUtil.setViewVisibility(View.GONE, tvText);
        }
        // Passes a local drawable resource to ImageHelper along with the image URL.
        ImageHelper.with(context).load(nativeVo.imageVo.url, R.drawable.seat_adv1026x288).into(ivImage);
    }

    @Override
    public String getGroupModelID() {
        return "MODEL_TYPE_IMAGES";
    }
}
