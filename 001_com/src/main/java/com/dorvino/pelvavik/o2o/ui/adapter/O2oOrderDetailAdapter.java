/*
 * Binds one order's verification codes, with each row showing the code, the validity and use
 * times, and a status label. Only status-1 rows offer a refund button. Tapping it calls the
 * OnRefundListener set through setOnRefundListener with the row's position and validate_id, and
 * without a listener the tap does nothing.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.ValidateInfoVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;

/**
 * ---------- 订单详情 Adapter ----------
 * 
 */
public class O2oOrderDetailAdapter extends BasePagingFrameAdapter<ValidateInfoVo> {

	/**
	 * The listener is public and may be null; clicks check it for null before calling it.
	 */
	public OnRefundListener listener;

	public O2oOrderDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_o2o_orderdetail_item, parent, false);
	}

	public void setOnRefundListener(OnRefundListener listener){
		this.listener = listener;
	}

	@Override
	public void onViewAttach(final int position, final ValidateInfoVo item, View contentView) {

		TextView verification_code = ViewHolder.get(contentView, R.id.verification_code);

		String codeStr = "验证码：" + item.validate_code;
		// Tints the prefix up to and including the full-width colon. In 验证码：123 the colon is at
		// index 3, so the range 0 to 4 covers 验证码：.
		verification_code.setText(SpannableUtil.setTextColor(getContext(), codeStr, 0,codeStr.indexOf("：") + 1, R.color.le_color_text_tertiary));

		TextView valid_time = ViewHolder.get(contentView, R.id.valid_time);
		if (!TextUtils.isEmpty(item.validity_time)){
			valid_time.setText("有效时间：" + item.validity_time);
		}

		TextView usage_time = ViewHolder.get(contentView, R.id.usage_time);
		if (!TextUtils.isEmpty(item.use_time)){
			usage_time.setText("使用时间：" + item.use_time);
		}

		TextView goods_status = ViewHolder.get(contentView, R.id.goods_status);
		// setBackground exists from API 16, and older versions use setBackgroundDrawable. Clearing
		// the background and text resets a reused row before the status styling below is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			goods_status.setBackground(null);
		} else {
			goods_status.setBackgroundDrawable(null);
		}
		goods_status.setText("");
		// Statuses 1 and 4 also get button styling and a text color, while 2, 3 and 5 change only
		// the text. Any other value leaves the label empty.
		switch (item.use_status){
			case 1:
				goods_status.setText("退款");
				goods_status.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
				goods_status.setBackgroundResource(R.drawable.button_150gray);
				break;
			case 2:
				goods_status.setText("已使用");
				break;
			case 3:
				goods_status.setText("已过期");
				break;
			case 4:
				goods_status.setText("退款中");
				goods_status.setTextColor(getContext().getResources().getColor(R.color.le_color_text_tertiary));
				goods_status.setBackgroundResource(R.drawable.button_150grayfull);
				break;
			case 5:
				goods_status.setText("已退款");
				break;
		}

		goods_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// use_status is checked again at click time, so only refundable rows trigger the
				// listener.
				if (item.use_status == 1 && listener != null){
					listener.onRefund(position,item.validate_id);
				}
			}
		});
	}

	/**
	 * The host implements this to start a refund for a given row position and validate ID.
	 */
	public interface OnRefundListener {
		void onRefund(int i, int validate_id);
	}
}
