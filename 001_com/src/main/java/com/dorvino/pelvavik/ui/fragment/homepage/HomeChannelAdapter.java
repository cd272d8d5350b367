package com.dorvino.pelvavik.ui.fragment.homepage;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.model.HomePageCategory;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

/**
 * 首页顶部的频道标签：文字标签（show_type 1）显示 show_name，图片标签（show_type 2）显示选中 / 未选中的图。
 * 选中的标签加粗并用选中色（setStyle 的颜色不合法时用默认文字色）。
 */
public class HomeChannelAdapter extends BaseQuickAdapter<HomePageCategory, BaseViewHolder> {
    private String color;
    private String selectColor;

    public HomeChannelAdapter() {
        super(0);
    }

    public void setStyle(String color, String selectColor) {
        this.color = color;
        this.selectColor = selectColor;
    }

    public void setCheckPosition(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).native_checked = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(parent.getContext());
        int padding = ViewUtil.dip2px(parent.getContext(), 10);
        item.setPadding(padding, 0, padding, 0);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(parent.getContext());
        item.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtil.dip2px(parent.getContext(), 24), Gravity.CENTER));
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageCategory item) {
        ViewGroup view = (ViewGroup) helper.itemView;
        TextView text = (TextView) view.getChildAt(0);
        ImageView image = (ImageView) view.getChildAt(1);
        boolean isImage = item.show_type == HomePageCategory.TYPE_IMAGE;
        text.setVisibility(isImage ? View.GONE : View.VISIBLE);
        image.setVisibility(isImage ? View.VISIBLE : View.GONE);
        if (isImage) {
            ImageHelper.with(mContext).load(item.native_checked ? item.show_image_checked : item.show_image_unchecked, R.color.le_transparent).into(image);
            return;
        }
        text.setText(item.show_name);
        String c = item.native_checked ? selectColor : color;
        text.setTextColor(ColorUtils.checkColor(c) ? ColorUtils.parseColor(c) : mContext.getResources().getColor(R.color.le_color_text_primary));
        text.setTypeface(item.native_checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.native_checked ? 16 : 14);
    }
}
