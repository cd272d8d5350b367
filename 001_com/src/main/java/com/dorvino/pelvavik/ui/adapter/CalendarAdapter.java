/*
 * Adapter for one month of sign-in calendar cells that styles each cell by its numeric type and
 * reports taps through an optional callback. The nested TYPE table maps type codes 0 to 3 to a
 * background drawable and a text color. The unfold flag switches the row count between the whole
 * data set and its first half.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SignCellVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 单个月份日历的适配器
 */
public class CalendarAdapter extends BaseFrameAdapter<SignCellVo> {

    /**
     * Starts false, so a new adapter shows half the cells. Calling unfold() only sets the flag and
     * does not redraw the list.
     */
    private boolean unfold;
    private Callback callback;

    public CalendarAdapter(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Integer division: 14 cells folded show 7, and 15 cells folded also show 7.
        return unfold ? super.getCount() : super.getCount() / 2;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.adapter_sign_in_date_item, null);
    }

    /**
     * 展开收起
     */
    public void unfold(boolean unfold) {
        this.unfold = unfold;
    }

    @Override
    public void onViewAttach(int position, final SignCellVo item, View contentView) {
        int type = item.type;
        View layout = ViewHolder.get(contentView, R.id.rv_sign_in_date_layout);
        TextView tvDescribe = ViewHolder.get(contentView, R.id.tv_describe);
        TextView tvDate = ViewHolder.get(contentView, R.id.tv_date);
        View mark = ViewHolder.get(contentView, R.id.iv_mark);
        // A type outside 0 to 3 makes getType return null, and the next line then throws.
        final TYPE itemType = TYPE.getType(type);

        layout.setBackgroundResource(itemType.background);
        tvDescribe.setTextColor(Color.parseColor(itemType.color));
        tvDescribe.setText(item.describe);
        // Type 1 gets a pink circle behind its text. The else branch clears padding and background
        // because recycled rows may still carry the circle.
        if (type == 1) {
            tvDescribe.setBackgroundResource(R.drawable.shape_pink_circle_frame);
        } else {
            tvDescribe.setPadding(0, 0, 0, 0);
            tvDescribe.setBackgroundResource(0);
        }
        tvDate.setText(item.date);
        // The check mark appears only for type 2, the "done" style.
        mark.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        // With a null callback no listener is attached, so the cells are not clickable.
        if (null != this.callback) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    callback.callback(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Cell 类型
     */
    private enum TYPE {

        normal(0, R.drawable.shape_ochre_frame, "#666666"),
        todo(1, R.drawable.shape_ochre_frame, "#ff4f7d"),
        done(2, R.drawable.shape_pink_frame, "#ffffff"),
        special(3, R.drawable.shape_blue_frame, "#666666");

        public int type;
        public int background;
        public String color;

        TYPE(int type, int background, String color) {
            this.type = type;
            this.background = background;
            this.color = color;
        }

        /**
         * A linear scan over the four constants that returns the first one whose code matches.
         */
        public static TYPE getType(int type) {
            for (TYPE temp : values()) {
                if (temp.type == type) {
                    return temp;
                }
            }
            return null;
        }
    }

    /**
     * 点击回调
     */
    public interface Callback {
        void callback(SignCellVo cell);
    }

}
