/*
 * Shows a scene group as one rounded image and passes a tap on it to the presenter, together with
 * the row position. The Context comes in through onModelCreate before any row is bound.
 * getGroupModelID returns TYPE_ONE_PIC, the key that ties this adapter to one-picture groups.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter.IScenePresenter;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SecenOnePicModelAdapter implements GroupModelAdapter<SceneRealModel> {

    /**
     * The group id returned by getGroupModelID, written here as a literal.
     */
    private static final String TYPE_ONE_PIC = "1";
    private Context context;
    public IScenePresenter presenter;

    public SecenOnePicModelAdapter(IScenePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getGroupViewCreate(int row, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so this call applies no layout parameters from a parent
        // ViewGroup.
        return inflater.inflate(R.layout.adapter_scene_one_pic_model, null);
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onGroupViewAttach(int inPosition, final SceneRealModel item, View contentView) {

        // onePicModel has to be non-null, since its scene_main_image is read directly.
        final SceneDetailModel mSceneDetailModel =  item.onePicModel;


        ImageView imageView = ViewHolder.get(contentView, R.id.imageview_one_pic);
        // White placeholder and corners rounded with a radius of 4, as in the two-picture adapter.
        ImageHelper.with(context).load(mSceneDetailModel.scene_main_image, R.color.white).transform(new GlideRoundTransform(context, 4)).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // inPosition is captured at bind time, so the position reported is the one this
                // row had when it was last bound.
                presenter.onItemClick(inPosition, item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public String getGroupModelID() {
        return TYPE_ONE_PIC;
    }
}
