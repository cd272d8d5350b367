/*
 * Shows a scene group as up to two rounded images side by side and passes taps to the scene
 * presenter. The group framework uses getGroupModelID to match this adapter to MODEL_SCENE_TWO_PIC
 * groups. It calls onModelCreate to hand over the Context, then inflates and binds rows.
 * onModelCreate has to run before binding, because image loading uses the stored context.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter.IScenePresenter;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SceneTwoPicModelAdapter implements GroupModelAdapter<SceneRealModel> {

    /**
     * Null until onModelCreate runs; every image load depends on it.
     */
    private Context context;
    private IScenePresenter presenter;

    public SceneTwoPicModelAdapter(IScenePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_SCENE_TWO_PIC;
    }

    @Override
    public View getGroupViewCreate(int row, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_scene_two_pic_model, parent, false);
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onGroupViewAttach(int rowPosition, final SceneRealModel item, View contentView) {


        // There are only two slots, so twoPicList is expected to hold at most two entries.
        ImageView[] imageViews = {ViewHolder.<ImageView>get(contentView, R.id.imageview_left), ViewHolder.<ImageView>get(contentView, R.id.imageview_right)};
        // Slots without data are cleared so a recycled view keeps no earlier image or click target.
        for (int i = item.twoPicList.size(); i < imageViews.length; i++) {
            imageViews[i].setImageDrawable(null);
            imageViews[i].setOnClickListener(null);
        }
        for (int i = 0; i < item.twoPicList.size(); i++) {
            // Each image gets a white placeholder and rounded corners with a radius of 4 through
            // GlideRoundTransform.
            ImageHelper.with(context).load(item.twoPicList.get(i).scene_main_image, R.color.white).transform(new GlideRoundTransform(context, 4)).into(imageViews[i]);
            // Copied into a final local so each listener reports its own slot; for example, the
            // right image passes 1.
            final int itemPosition = i;
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The presenter receives the slot index and the whole scene model, not just
                    // the tapped entry.
                    presenter.onTwoPicItemClick(itemPosition, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


    }
}
