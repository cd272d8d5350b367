/*
 * Binds a paged list of search results in which each item is either a shop heading or a staff row.
 * getItemViewType picks the row kind from whether the item has a shop name. onViewCreate and
 * onViewAttach both branch on that same result to inflate and fill the matching layout. Staff rows
 * pass follow taps to the listener given to setFollowListener and open the staff detail screen on
 * a tap anywhere else.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SearchStaffVo;
import com.dorvino.pelvavik.model.ShopAndStaffModel;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchStaffListAdapter extends BasePagingFrameAdapter<ShopAndStaffModel> {

    /**
     * Row type ids; getViewTypeCount must stay above the larger of these two.
     */
    public static final int TYPE_TITLE = 97;
    public static final int TYPE_CONTENT = 98;
    /**
     * Receives follow taps and may stay null, in which case a follow tap is only tracked.
     */
    public OnFollowClickListener onFollowListener;

    public SearchStaffListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty shop_name marks a heading, so an item carrying both a shop name and staff
        // info still renders as a heading; a null item falls back to the base type.
        if (getItem(position) != null) {
            if (!TextUtils.isEmpty(getItem(position).shop_name)) {
                return TYPE_TITLE;
            } else {
                return TYPE_CONTENT;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View onViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                view = layoutInflater.inflate(R.layout.adapter_search_guide_title_layout, parent, false);
                break;
            case TYPE_CONTENT:
                view = layoutInflater.inflate(R.layout.adapter_search_guide_body_layout, parent, false);
                break;
            // Any type other than the two known ids yields no view.
            default:
                view = null;
        }
        return view;
    }


    public void setFollowListener(OnFollowClickListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    @Override
    public void onViewAttach(int position, final ShopAndStaffModel staffVo, View view) {
        switch (getItemViewType(position)) {
            case TYPE_TITLE: {
                ((TextView) ViewHolder.get(view, R.id.store_title)).setText(staffVo.shop_name);
                break;
            }
            case TYPE_CONTENT: {
                ImageView guideIcon = (ImageView) ViewHolder.get(view, R.id.guide_icon);
                TextView guideName = (TextView) ViewHolder.get(view, R.id.guide_name);
                TextView guideSummary = (TextView) ViewHolder.get(view, R.id.guide_summary);

                // Joins nickname and id with a slash, e.g. nick_name "Ann" and staff_id 42 give
                // "Ann/42"; staffInfo is read without a null check, so content items must have it
                // set.
                guideName.setText(staffVo.staffInfo.nick_name + "/" + staffVo.staffInfo.staff_id);
                ImageHelper.with(getContext())
                        .transform(new GlideCircleTransform(getContext()))
                        .load(staffVo.staffInfo.staff_icon, R.drawable.small_head_no)
                        .into(guideIcon);
                guideSummary.setText(staffVo.staffInfo.staff_summary);

                TextView guide_follow = (TextView) ViewHolder.get(view, R.id.tv_follow);

                // Listeners are set on every bind so a recycled row never keeps a listener tied to
                // an earlier item's staffVo.
                guide_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onFollowListener != null) {
                            onFollowListener.onClick(staffVo.staffInfo);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Tapping the row outside the follow button opens the detail screen for
                        // this staff id.
                        GuideInfoActivity.invokeActivity(getContext(), staffVo.staffInfo.staff_id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Android adapter views expect each view type to lie between zero and this count minus
        // one, so 99 keeps ids 97 and 98 valid.
        return 99;
    }

    /**
     * Callback for follow taps; it receives the tapped row's staffInfo rather than the whole list
     * item.
     */
    public interface OnFollowClickListener {
        void onClick(SearchStaffVo staffVo);
    }
}
