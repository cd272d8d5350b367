/*
 * Shows a grid of sub-categories whose contents arrive only through the event bus. Lazy creation
 * looks up the views, builds the adapter and hides the navigation bar, and each lazy resume hides
 * it again and subscribes the fragment to the "sub_list" tag. When an event arrives, its list
 * replaces the grid's data, so the grid stays empty until something posts to that tag.
 */
package com.dorvino.pelvavik.ui.fragment.user;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SubCategoryVo;
import com.dorvino.pelvavik.ui.adapter.ProTypeAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FragmentProType extends BaseFragment implements BusEventObserver {
    private List<SubCategoryVo> subCategoryVos;
    private ProTypeAdapter adapter;
    private ViewHolder holder;
    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_pro_type;
    }

    /**
     * Looks up both views in the inflated layout, so it must run after inflation, as it does from
     * onLazyCreate; the local holder is returned and stored in the field by the caller.
     */
    public ViewHolder initData() {
        ViewHolder holder=new ViewHolder();
        holder.mImageViewHint= (ImageView) findViewById(R.id.hint_img);
        holder.mGridViewProducts= (GridView) findViewById(R.id.listView);
        return holder;
    }
    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        // Navigation is hidden here and again on every lazy resume, so it stays hidden after
        // returning from another screen.
        navigationController.hideNavigation(true);
        holder=initData();
        adapter=new ProTypeAdapter(getActivity());
        holder.mGridViewProducts.setAdapter(adapter);
        // Item clicks only report the position to Sensors analytics; no navigation or selection
        // happens here.
        holder.mGridViewProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        navigationController.hideNavigation(true);
        // Registers the fragment itself on every resume, which the bus keeps once and
        // BaseFrameFragment.onDestroy removes, so the adapter must already exist from onLazyCreate.
        BusManager.getInstance().register("sub_list", this);
    }

    /** The event object is cast straight to a SubCategoryVo list and replaces the adapter's data. */
    @Override
    public void onBusEvent(String eventTag, Object object) {
        // The eventTag is not checked, which works because this observer is registered only under
        // "sub_list"; the list is also kept in the field.
        subCategoryVos= (java.util.List<com.dorvino.pelvavik.model.SubCategoryVo>) object;
        adapter.resetData(subCategoryVos);
    }

    /**
     * Groups the grid and the hint image that initData finds by id.
     */
    private class ViewHolder {
        private GridView mGridViewProducts;
        private ImageView mImageViewHint;
        
    }
}
