/*
 * Lists orders awaiting evaluation and opens the evaluation page for the one tapped. Each row
 * shows the product image, name and use date. The row's evaluate button passes the order ID, the
 * product image URL and the product name to O2oEvaluationActivity.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.OrderVo;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oEvaluationActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

/**
 * 评价成功Adapter
 * 
 */
public class O2oEvaluationSuccessAdapter extends BasePagingFrameAdapter<OrderVo> {

	public O2oEvaluationSuccessAdapter(Context context) {
		super(context);
	}

	@Override
	public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_evaluation_success_item, parent, false);
	}

	@Override
	public void onViewAttach(int position, final OrderVo item, View contentView) {

		ImageView goodsImage = ViewHolder.get(contentView, R.id.goods_img);
		TextView goodsName = ViewHolder.get(contentView, R.id.goods_name);
		TextView goodsTime = ViewHolder.get(contentView, R.id.usage_time);
		TextView tvGoEvaluation = ViewHolder.get(contentView, R.id.go_evaluation);

		ImageHelper.with(getContext()).load(item.image.url, R.drawable.seat_goods462x462).into(goodsImage);
		goodsName.setText(item.product_name);
		goodsTime.setText(item.use_date);

		tvGoEvaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two zero arguments are fixed values, and the image URL and name reuse what
				// this row already displays.
				O2oEvaluationActivity.invokeActivity(getContext(), item.order_id, 0, 0, item.image.url,
						item.product_name);
			}
		});
	}
}
