/*
 * Shows a single full-width image group built from the first entry of the model's
 * img_content_list. When that entry has an image, the view is resized to the window width with the
 * image's aspect ratio kept, and the image is loaded with a placeholder. A tap opens the image
 * link after SensorsUtils adds home page origin data to it. With no list, no first entry or no
 * image, the image view is hidden.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

/**
 * 1、单张图片
 * 顶部图
 */
public class Image1ModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    /**
     * Set in onModelCreate and used for loading, sizing and navigation, so that call has to come
     * before any attach.
     */
    private Context context;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_ONE_GROUP;
    }

    @Override
    public View getGroupViewCreate(int groupIndex, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_model_image_multiple_group, null);
    }

    @Override
    public void onGroupViewAttach(int groupIndex, final HomePageGroupModel item, final View convertView) {

        List<ImageTextVo> list = item.content_obj.img_content_list;

        ImageVo imageVo = null;
        // Only the first entry is read; any later items in the list are ignored.
        if (list != null && list.size() > 0) {
            ImageTextVo resImageTextVo = list.get(0);
            if (resImageTextVo != null){
                imageVo = resImageTextVo.image;
            }
        }

        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image_view);
        if (imageVo != null) {
            final String link = imageVo.link;
            iv_image.setVisibility(View.VISIBLE);
            final int imageWidth = imageVo.width;
            final int imageHeight = imageVo.high;
            onMeasureImageView(iv_image,imageWidth, imageHeight);
            final String url = imageVo.url;

            ImageHelper.with(context)
                    .load(url,R.drawable.bg_logo_place_holder)
                    .centerCrop(false)
                    .into(iv_image);

            // The listener goes on the whole group view, not on the image view, so a tap anywhere
            // on the group opens the link.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, Image1ModelAdapter.class);
                    String sensorLink = SensorsUtils.dealUrl(link, new SensorsOriginVo("首页", item.native_category_title , "图片-banner"));
                    WebViewActivity.pushBusUrl(context, sensorLink);
                }
            });
        } else {
            iv_image.setVisibility(View.GONE);
        }

    }

    private void onMeasureImageView(ImageView iv_image,int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        int maxWidth = DeviceUtil.getWindowWidth(context);
        lp.width = maxWidth;
        // Height keeps the aspect ratio through integer division: a 1080 window with a 750 by 400
        // image gives 1080 * 400 / 750 = 576. A zero or negative size falls back to a fixed height
        // of 220.
        if (width > 0 && height > 0) {
            lp.height = Integer.valueOf(maxWidth * height / width);
        } else {
            lp.height = 220;
        }

        iv_image.setLayoutParams(lp);
    }


}
