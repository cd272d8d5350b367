/*
 * Renders a two-pic row: two image views side by side that share one height, bound to the row's
 * twoPicList. The host calls onModelCreate to store the context, and onGroupViewAttach reads that
 * context for sizing, image loading and navigation. The shared height is scaled from the first
 * item's image size, or falls back to a fixed value. Tapping an image opens a search or a web
 * page, depending on that item's scene_type.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.HomePageModelType;

public class SceneTwoPicModelAdapter implements GroupModelAdapter<SceneRealModel> {
    /**
     * Set in onModelCreate; onGroupViewAttach uses it for sizing, image loading and starting
     * activities, so onModelCreate has to run before any attach.
     */
    private Context context;


    @Override
    public String getGroupModelID() {
        // A row reaches this adapter when this ID equals the type string the fragment builds from
        // the row's scene_style.
        return HomePageModelType.MODEL_SCENE_TWO_PIC;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {

        // Passing the parent with attachToRoot false gives the row root layout params from the
        // list, while the list adds the view itself.
        return layoutInflater.inflate(R.layout.adapter_scene_two_pic_model, parent, false);
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }


    private class SceneTwoPicAdapter extends BaseFrameAdapter<SceneDetailModel> {

        SceneTwoPicAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater layoutInflater, ViewGroup parent) {
            final View view = layoutInflater.inflate(R.layout.item_scene_two_pic, null, false);

            return view;
        }

        @Override
        public void onViewAttach(int position, @NonNull final SceneDetailModel model, View convertView) {
            ImageView imageViewImage = ViewHolder.get(convertView, R.id.imageview_image);
            ImageHelper.with(getContext())
                    .load(model.scene_main_image, R.color.white)
                    .transform(new GlideRoundTransform(SceneTwoPicModelAdapter.this.context, 4))
                    .into(imageViewImage);
            imageViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (model.scene_type == 1) {
                        SearchActivity.invokeActivity(SceneTwoPicModelAdapter.this.context, model.content, null, null, null);
                    } else {
                        WebViewActivity.pushBusUrl(SceneTwoPicModelAdapter.this.context, model.content);
                    }


                }
            });
        }
    }

    @Override
    public void onGroupViewAttach(int position, final SceneRealModel model, View convertView) {

       //左边图片设置
        float showWidth = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 16 + 12)) / 2;
        // Only the first item's dimensions are used, so a 996 x 600 first image gives a ratio of
        // 0.5 and a height of 300 px for both slots.
        float showratio = showWidth / model.twoPicList.get(0).main_image_width;
        //如果main_image_height 为 0  给一个默认值
        float showHeight = 0f;
        if (model.twoPicList.get(0).main_image_height != 0) {
            showHeight = model.twoPicList.get(0).main_image_height * showratio;
        } else {
            // When the first image reports no height, the fallback of 86.4 dp is used instead of a
            // scaled height.
            showHeight = ViewUtil.dip2px(context, 86.4f);
        }


        ImageView img1 = ViewHolder.get(convertView, R.id.imageview_left);
        // Both slots take the same height so the row stays aligned; centerCrop below fills a slot
        // even when the second image's ratio differs.
        setImageHeight(img1, showHeight);
        ImageView img2 = ViewHolder.get(convertView, R.id.imageview_right);
        setImageHeight(img2, showHeight);
        ImageView[] imgViews = new ImageView[]{img1, img2};

        // Slots without data are cleared so a recycled view keeps no earlier image or click target.
        for (int i = model.twoPicList.size(); i < imgViews.length; i++) {
            imgViews[i].setImageDrawable(null);
            imgViews[i].setOnClickListener(null);
        }

        // Only the slots that have data are bound.
        for (int i = 0; i < model.twoPicList.size(); i++) {
            ImageHelper.with(context)
                    .load(model.twoPicList.get(i).scene_main_image, R.color.white)
                    .transform(new GlideRoundTransform(context, 4))
                    .centerCrop(true)
                    .into(imgViews[i]);

            // The loop index is copied into a final local so each click listener keeps its own
            // slot.
            final int index = i;
            imgViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A scene_type of 1 opens a search for the item's content; any other value
                    // opens content in the web view.
                    if (model.twoPicList.get(index).scene_type == 1) {
                        SearchActivity.invokeActivity(context, model.twoPicList.get(index).content, null, null, null);
                    } else {
                        WebViewActivity.pushBusUrl(context, model.twoPicList.get(index).content);
                    }


                }
            });


        }

    }

    private void setImageHeight(ImageView imageView, float height) {
        ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
        // The cast drops the fraction, so a height of 300.9 becomes 300 px.
        linearParams.height = (int) height;
        imageView.setLayoutParams(linearParams);
    }

}
