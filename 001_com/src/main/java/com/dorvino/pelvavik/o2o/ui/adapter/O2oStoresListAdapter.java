/*
 * Binds each merchant in a paged store list to a row with image, name, rating, area, category,
 * average price and distance. A tap on the row opens the merchant detail screen for that shop_id.
 * Each of the merchant's products becomes a PromotionLayout in a tag container, with a divider
 * line shown only when there is at least one product.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.MerchantVo;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.MerchantDetailActivity;
import com.dorvino.pelvavik.o2o.view.PromotionLayout;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

public class O2oStoresListAdapter extends BasePagingFrameAdapter<MerchantVo> {
	public O2oStoresListAdapter(Context context) {
		super(context);
	}

	@Override
	public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_store_item_layout, parent, false);
	}

	@Override
	public void onViewAttach(int position, final MerchantVo item, View v) {

		ImageView ivGood = ViewHolder.get(v, R.id.imageView_store);
		TextView tvName = ViewHolder.get(v, R.id.textView_store_name);
		RatingBar tvStar = ViewHolder.get(v, R.id.rbar_review);
		TextView tvArea = ViewHolder.get(v, R.id.textView_area);
		TextView tvType = ViewHolder.get(v, R.id.textView_category);
		TextView tvPrice = ViewHolder.get(v, R.id.textView_price);
		TextView tvDistance = ViewHolder.get(v, R.id.textView_distance);

		// A missing image object passes a null URL to ImageHelper instead of throwing here.
		ImageHelper.with(getContext()).load(item.image != null ? item.image.url : null, R.drawable.seat_goods462x462).into(ivGood);
		tvName.setText(item.shop_name);
		// point is halved for the rating bar, so a point of 9 shows as 4.5.
		tvStar.setRating(item.point / 2.0f);
		tvArea.setText(item.area);
		tvType.setText(item.least_category);
		// With a unit the price reads like "80/人"; without one only average_price is shown.
		if (TextUtils.isEmpty(item.unit)) {
			tvPrice.setText(item.average_price);
		} else {
			tvPrice.setText(item.average_price + "/" + item.unit);
		}
		tvDistance.setText(item.distance);

		ImageView line = ViewHolder.get(v, R.id.shop_line);
		LinearLayout layout = ViewHolder.get(v, R.id.tag_layout);
		// The divider starts hidden on every bind and is switched back on below only when products
		// is non-empty, so a recycled row does not keep it.
		line.setVisibility(View.GONE);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MerchantDetailActivity.invokeActivity(getContext(), item.shop_id);
			}
		});
		// Emptied before adding, otherwise a reused row would keep the previous merchant's
		// promotions next to the new ones.
		layout.removeAllViews();
		if (item.products != null && item.products.size() > 0) {
			line.setVisibility(View.VISIBLE);
			for (int i = 0; i < item.products.size(); i++) {
				// A fresh PromotionLayout is built for each product on every bind, and setDate
				// fills it from that product.
				PromotionLayout promotionLayout = new PromotionLayout(getContext());
				promotionLayout.setDate(item.products.get(i));
				layout.addView(promotionLayout);
			}
		}
	}

	
}
