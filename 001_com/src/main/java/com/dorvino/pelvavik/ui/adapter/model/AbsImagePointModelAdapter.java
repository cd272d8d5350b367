/*
 * Binds a three-image block. One large image sits on one side and two on the other, and the
 * subclass's type decides which side gets the first item. Each slot is filled from the model or
 * cleared. Only the first slot's height is computed, from its image's ratio at half the window
 * width. onModelCreate must run first, because it caches the window width used in that
 * calculation. A tap opens the image's link with a tracking origin built from the group title and
 * the layout type.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

/**
 * @ClassName AbsImagePointModelAdapter
 * @Des 图片位置，封装AbsImagePointModelAdapter
 */
public abstract class AbsImagePointModelAdapter implements GroupModelAdapter<HomePageGroupModel> {
    /**
     * This and the next constant are the two values getPointModelType is compared against.
     */
    protected final int IMAGE_POINT_LEFT_MODEL_TYPE = 0; // 左一右二
    protected final int IMAGE_POINT_RIGHT_MODEL_TYPE = 1; // 左二右一
    protected Context context;
    /**
     * Cached once in onModelCreate and read by onMeasureImageView.
     */
    private int windowWidth;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
        windowWidth = DeviceUtil.getWindowWidth(context);
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View convertView) {
        // A null content object, a null list or an empty list hides the block.
        boolean isVisibility =
                item.content_obj != null && item.content_obj.img_content_list != null && item.content_obj.img_content_list.size() >= 1;
        if (!isVisibility) {
            convertView.setVisibility(View.GONE);
        } else {
            // Visibility is restored only when an earlier bind had hidden the view.
            if (convertView.getVisibility() == View.GONE) {
                convertView.setVisibility(View.VISIBLE);
            }
            List<ImageTextVo> datas = item.content_obj.img_content_list;
            final int size = datas.size();

            int[] imageIds = {R.id.iv_image_0, R.id.iv_image_1, R.id.iv_image_2};
            // There are always three image slots; slots with no matching data have their image
            // and listener cleared.
            for (int index = 0; index < imageIds.length; index++) {
                ImageView image = (ImageView) convertView.findViewById(imageIds[index]);
                ImageTextVo data = null;
                // 一左二右，左图的宽高
                if (getPointModelType() == IMAGE_POINT_LEFT_MODEL_TYPE) {
                    // In the left type, slot i shows item i.
                    if (index < size) {
                        data = datas.get(index);
                    }
                } else {
                    // 计算右侧对应坐标
                    int i = 3 - index - 1;
                    // In the right type, the slots are read in reverse: slot 0 takes item 2 and
                    // slot 2 takes item 0. With only 2 items, slot 0 has no data and is cleared.
                    if (i < size) {
                        data = datas.get(i);
                    }
                }

                ImageVo figure = (data == null ? null : data.image);
                // Only the first slot is measured. If it has no figure, it falls back to the
                // default ratio.
                if (imageIds[index] == R.id.iv_image_0) {
                    onMeasureImageView(image, (figure == null ? 0 : figure.width), (figure == null ? 0 : figure.high));
                }

                final String url = (figure == null ? "" : figure.link);
                if (figure != null) {
                    ImageHelper.with(context).load(figure.url, R.drawable.bg_logo_place_holder).centerCrop(false).into(image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, AbsImagePointModelAdapter.class);
                            // The tracking tag comes from the current layout type.
                            WebViewActivity
                                    .pushBusUrl(context, SensorsUtils.dealUrl(url, new SensorsOriginVo("首页", item.native_category_title, getFromSubTag((getPointModelType())))));
                        }
                    });
                } else {
                    // An empty slot loses both its picture and its listener, so a recycled view
                    // shows nothing stale.
                    image.setImageDrawable(null);
                    image.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Any value other than the left constant is treated as the right layout for slot mapping, and
     * it gets an empty tag unless it equals 1.
     */
    protected abstract int getPointModelType();

    /**
     * 计算View的高度(根据宽高比例)
     *
     * @param widthPixels
     * @param heightPixels
     */
    private void onMeasureImageView(View image, int widthPixels, int heightPixels) {
        // Missing or invalid dimensions fall back to a 1800x1008 ratio.
        if (widthPixels <= 0 || heightPixels <=0){ //宽高无效时使用默认比例
            widthPixels = 1800;
            heightPixels = 1008;
        }
        // The image spans half the window width, so its height is h * W / (2w). For example, a
        // 1080 window with the default ratio gives 1008*1080/3600 = 302. The cast requires the
        // image's parent to be a LinearLayout.
        int measureHeight = heightPixels * windowWidth / (widthPixels * 2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.height = measureHeight;
        image.setLayoutParams(params);
    }

    /**
     * Maps type 0 and type 1 to tracking tags. Any other type gives an empty string.
     */
    private String getFromSubTag(int itemType) {
        String fromSubTag = "";
        switch (itemType) {
            case 0:
                fromSubTag = "图片-左一右二";
                break;
            case 1:
                fromSubTag = "图片-左二右一";
                break;
        }
        return fromSubTag;
    }
}
