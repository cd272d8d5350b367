/*
 * Binds a home-page icon row. The row's layout is picked from the group's data, and its height is
 * scaled to the window width. Each icon slot is filled with a name, an image and a click target.
 * onModelCreate must supply the context before views are created, because sizing reads the window
 * width. onData supplies the list that getGroupViewCreate uses to choose between the two layouts.
 * Subclasses give the icon count and the layout ids.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapterExt;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName AbsIconModelAdapter
 * @Des ICON适配器
 */
abstract class AbsIconModelAdapter implements GroupModelAdapterExt<HomePageGroupModel> {

    /**
     * Set by onData and used only to choose the layout. While it is null, the ordinary layout is
     * used.
     */
    private List<HomePageGroupModel> list;

    /**
     * Set by onModelCreate. It is needed for sizing, image loading and navigation.
     */
    protected Context context;

    @Override
    public void onData(List<HomePageGroupModel> list) {
        this.list = list;
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        ///根据需求去获取不同的布局
        boolean isAbroadSpecial = list != null && list.get(position) != null && list.get(position).native_same_model_count > 1;
        // The special layout is chosen only when a model exists at this position and its
        // native_same_model_count is above 1. For example, a count of 2 selects
        // inflaterLayout(true), while a count of 1 or a null list selects inflaterLayout(false).
        View convertView = inflater.inflate(inflaterLayout(isAbroadSpecial), null);
        onMeasureConvertView(convertView);
        return convertView;
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel model, View convertView) {
        List<ImageTextVo> figures = model.content_obj.img_content_list;
        // A null or empty figure list hides the whole group with GONE.
        if (figures != null && figures.size() >= 1) {
            convertView.setVisibility(View.VISIBLE);
            ImageView ivIconBackground = ViewHolder.get(convertView, R.id.iv_icon_background);

            // With no background image URL the background is plain white. Otherwise the image is
            // loaded with placeholder 0.
            if (TextUtils.isEmpty(model.module_bgimg)) {
                ivIconBackground.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                ImageHelper.with(context).load(model.module_bgimg, 0).into(ivIconBackground);
            }

            final int size = figures.size();

            final LinearLayout llIconsLayout = ViewHolder.get(convertView, R.id.ll_icons_layout);
            int childCount = llIconsLayout.getChildCount();
            // The loop runs over the layout's fixed children, not over the figures. Figures beyond
            // the child count are ignored. Spare children become INVISIBLE, so the shown icons
            // keep their positions, and they lose any listener left from a recycled view. For
            // example, 5 children and 3 figures leave children 3 and 4 invisible.
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View child = llIconsLayout.getChildAt(childIndex);

                if (childIndex >= size) {
                    child.setVisibility(View.INVISIBLE);
                    child.setOnClickListener(null);
                } else {
                    child.setVisibility(View.VISIBLE);
                    ImageView ivIconImg = ViewHolder.get(child, R.id.iv_icon_img);
                    final ImageTextVo imageTextVo = figures.get(childIndex);
                    TextView tvIconName = ViewHolder.get(child, R.id.tv_icon_name);
                    tvIconName.setText(imageTextVo.name);
                    if (!TextUtils.isEmpty(model.main_title_color)) {
                        // parseColor throws on a malformed string. The exception is swallowed, so
                        // the name simply keeps its current color.
                        try {
                            int nameColor = Color.parseColor(model.main_title_color);
                            tvIconName.setTextColor(nameColor);
                        } catch (Exception e) {

                        }
                    }
                    if (imageTextVo.image != null) {
                        ImageHelper.with(context).load(imageTextVo.image.url, R.drawable.seat_goods231x231).into(ivIconImg);
                        // Captured as final so the click listener can use it.
                        final String link = imageTextVo.image.link;
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CrashTrail.getInstance().onClickEventEnter(view, AbsIconModelAdapter.class);
                                // A link naming the near-store activity path is rewritten to the
                                // store-list path before navigation. Any other link, including
                                // null, is passed on unchanged.
                                if (link != null && link.contains("address.AddressNearStoreActivity")) {
                                    String replaceLink = link.replace("address.AddressNearStoreActivity", "store.StoreListActivity");
                                    WebViewActivity.pushBusUrl(context, replaceLink);
                                } else {
                                    WebViewActivity.pushBusUrl(context, link);
                                }
                                // The tracking event is sent after navigation and is keyed by the
                                // icon's name.
                                Map<String, Object> map = new HashMap<>();
                                map.put("target", imageTextVo.name);
                                AppTrackHelper.INSTANCE.onEvent(context, "home_icon_click", map);
                            }
                        });
                    } else {
                        // An icon without an image gets no click action.
                        child.setOnClickListener(null);
                    }
                }

            }
        } else {
            convertView.setVisibility(View.GONE);
        }
    }

    /**
     * ICON个数
     *
     * @return
     */
    protected abstract int getIconSize();

    /**
     * 获取布局
     *
     * @param isAbroadSpecial 是否是跨境专享的布局
     * @return
     */
    protected abstract int inflaterLayout(boolean isAbroadSpecial);

    /**
     * Height is scaled from a 750-wide design width: 140 for five icons and 148 otherwise. For
     * example, a 1080 window with 5 icons gives 1080*140/750 = 201 after integer division, and
     * with 4 icons it gives 213. The params are AbsListView ones, so the row must sit in an
     * AbsListView.
     */
    protected void onMeasureConvertView(View groupView) {
        int windwidth = DeviceUtil.getWindowWidth(context);
        int measureHeight;
        switch (getIconSize()) {
            case 4:
                measureHeight = windwidth * 148 / 750;
                break;
            case 5:
                measureHeight = windwidth * 140 / 750;
                break;
            default:
                measureHeight = windwidth * 148 / 750;
                break;
        }
        groupView.setLayoutParams(new AbsListView.LayoutParams(windwidth, measureHeight));
    }

}
