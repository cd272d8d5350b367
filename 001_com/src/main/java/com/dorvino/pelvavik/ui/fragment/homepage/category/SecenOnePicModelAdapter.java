/*
 * Renders a row holding one scene image for rows whose type string is "1". The host calls
 * onModelCreate first to store the context, and each bind then sets the image's top margin, loads
 * the picture with rounded corners and sets the tap handler. A tap opens a search or a web page,
 * depending on scene_type.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

public class SecenOnePicModelAdapter implements GroupModelAdapter<SceneRealModel> {

    private Context context;

    /**
     * Must equal String.valueOf(1), the type string the fragment gives to one-pic rows, or those
     * rows would not reach this adapter.
     */
    private static final String TYPE_ONE_PIC = "1";

    @Override
    public String getGroupModelID() {
        return TYPE_ONE_PIC;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflating without a parent leaves the row root without layout params from the list.
        View view = layoutInflater.inflate(R.layout.adapter_scene_one_pic_model, null);

        return view;
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onGroupViewAttach(int position, final SceneRealModel model, View view) {

        final SceneDetailModel onePicModel = model.onePicModel;

        ImageView imageViewOnePic = ViewHolder.get(view, R.id.imageview_one_pic);
        // The cast requires the image view's parent in this layout to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageViewOnePic.getLayoutParams();
        // The first list row gets a 10 dp top gap and every other row gets 19 dp; both branches
        // set the margin, so a recycled view keeps no earlier value.
        if (position == 0) {
            linearParams.topMargin = ViewUtil.dip2px(context, 10);
            imageViewOnePic.setLayoutParams(linearParams);
        } else {
            linearParams.topMargin = ViewUtil.dip2px(context, 19);
            imageViewOnePic.setLayoutParams(linearParams);
        }

        ImageHelper.with(context)
                .load(onePicModel.scene_main_image, R.color.white)
                .transform(new GlideRoundTransform(context, 4))
                .into(imageViewOnePic);
        imageViewOnePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A scene_type of 1 opens a search for content; any other value opens content in
                // the web view.
                if (onePicModel.scene_type == 1) {
                    SearchActivity.invokeActivity(context, onePicModel.content, null, null, null);
                } else {
                    WebViewActivity.pushBusUrl(context, onePicModel.content);
                }
            }
        });
    }
}
