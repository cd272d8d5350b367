/*
 * Binds the user's booking rows: shop image, shop name, booking code and time, an expandable
 * remarks section and a call button. Remarks are joined into one text block, which the remarks
 * header toggles open or shut, and the open flag is stored on the item. The phone button dials the
 * shop's number through DeviceUtil.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.MyBookingVo;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

/**
 * 我的预约列表 Adapter
 *
 */
public class O2oMyBookingAdapter extends BasePagingFrameAdapter<MyBookingVo> {

	public O2oMyBookingAdapter(Context context) {
		super(context);
	}

	@Override
	public View onViewCreate(final int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_o2o_booking_list_item, parent, false);
	}

	@Override
	public void onViewAttach(int position, final MyBookingVo item, View contentView) {

		TextView goodsTime = ViewHolder.get(contentView, R.id.time);
		ImageView goodsImage = ViewHolder.get(contentView, R.id.goods_img);
		TextView goodsName = ViewHolder.get(contentView, R.id.shop_name);
		TextView goodsAddress = ViewHolder.get(contentView, R.id.shop_address);
		TextView phoneButton = ViewHolder.get(contentView, R.id.phone_button);

		ImageHelper.with(getContext()).load(item.image.url, R.drawable.seat_adv288x231).into(goodsImage);

		final TextView remark_text = ViewHolder.get(contentView,R.id.remark_text);
		final LinearLayout remark_layout = ViewHolder.get(contentView,R.id.remark_layout);
		final ImageView remark_icon = ViewHolder.get(contentView,R.id.remark_icon);

		// Both views are hidden first because rows are reused; only items with at least one remark
		// make the header visible again.
		remark_layout.setVisibility(View.GONE);
		remark_text.setVisibility(View.GONE);

		if (item.remarks != null && item.remarks.size() > 0){
			remark_layout.setVisibility(View.VISIBLE);
			String remark = "";
			// Remarks are joined with a newline between each one and none at the end, so ["A",
			// "B"] becomes "A\nB".
			for (int i=0; i < item.remarks.size(); ++i){
				remark += item.remarks.get(i)+ ((i == item.remarks.size()-1)?"":"\n");
			}
			remark_text.setText(remark);
			remark_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The expanded flag lives on the item itself, and the icon's selected state
					// mirrors it.
					item.isSelect = !item.isSelect;
					remark_icon.setSelected(item.isSelect);
					if (item.isSelect){
						remark_text.setVisibility(View.VISIBLE);
					}else {
						remark_text.setVisibility(View.GONE);
					}
				}
			});
		}

		goodsTime.setText(item.createtime);
		goodsName.setText(item.shop_name);
		// Each part is left out when its field is empty, and the newline only follows a code that
		// is present. For example, code A1 with an empty time gives 预约码：A1 followed by a newline,
		// and both fields empty give empty text.
		goodsAddress.setText((TextUtils.isEmpty(item.code) ? "" : ("预约码：" + item.code + "\n")) + (TextUtils.isEmpty(item.createtime) ? "" : ("预约时间：" + item.createtime)));
		phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceUtil.call(getContext(), item.shop_tel);
			}
		});

	}
}
