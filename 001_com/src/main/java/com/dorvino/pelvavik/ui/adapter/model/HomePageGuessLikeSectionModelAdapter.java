/*
 * Shows the guess-you-like topic group as a grid of title buttons. onGroupViewAttach creates a
 * BrandAdapter on the grid the first time and afterwards only resets its data from the model's
 * img_content_list, so one adapter serves the view across rebinds. Each title tap either starts a
 * product search by the title or hands the item link to UrlParser.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;

/**
 *  猜你喜欢-专题
 */
public class HomePageGuessLikeSectionModelAdapter extends BaseHomePageModelAdapter {


    /**
     * Written by the two-argument BrandAdapter constructor with the most recent track ID, and
     * shared by every BrandAdapter of this outer adapter.
     */
    private String appTrackIds;

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_GUESS_YOU_LIKE_SECTION;
    }

    @Override
    public View getGroupViewCreate(int groupIndex, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_homepage_model_guess_section_item, null);
    }

    @Override
    public void onGroupViewAttach(int groupIndex, HomePageGroupModel model, View convertView) {
        GridView gv_brand = (GridView) ViewHolder.get(convertView, R.id.gv_brand);

        BrandAdapter adapter = (BrandAdapter) gv_brand.getAdapter();
        // The grid keeps its adapter across rebinds, so only the first attach builds one, with a
        // track ID such as "3_" plus the model ID for group index 3.
        if (adapter==null){
            adapter = new BrandAdapter(context,groupIndex+"_"+getGroupModelID());
            gv_brand.setAdapter(adapter);
        }
        // Replaces the grid items on each attach.
        adapter.resetData(model.content_obj.img_content_list);
    }


    private class BrandAdapter extends BaseFrameAdapter<ImageTextVo> {

        public BrandAdapter(Context context) {
            super(context);
        }
        public BrandAdapter(Context context,String trackIds) {
            super(context);
            appTrackIds = trackIds;
        }


        @Override
        public View onViewCreate(int itemIndex, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_homepage_model_section_brand_item,null);
        }

        @Override
        public void onViewAttach(int itemIndex, final ImageTextVo item, View convertView) {
            TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);

            tv_name.setText(item.title);

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HomePageGuessLikeSectionModelAdapter.class);
                    // With no link, a product search runs with the title as both keyword
                    // arguments; otherwise the link goes to UrlParser with the outer adapter's
                    // context.
                    if (ObjectUtils.isNull(item.link)){
                        ProductSearchActivity.jump(getContext(),item.title,item.title,"comblex");
                    }else{
                       UrlParser.getInstance().parser(HomePageGuessLikeSectionModelAdapter.this.context,item.link);
                    }

                }
            });
        }
    }
}
