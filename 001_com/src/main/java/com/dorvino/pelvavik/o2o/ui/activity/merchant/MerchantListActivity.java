/*
 * Shows a list of merchants handed over by the caller, with no network request of its own. invoke
 * puts the list into the intent as a parcelable array list. onCreate reads it back and appends it
 * to an adapter that inflates one item layout per merchant and binds its image, name, rating,
 * area, category and price. Tapping a row opens MerchantDetailActivity for that merchant's
 * shop_id.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.MerchantVo;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;

import java.util.ArrayList;

/**
 * 商户列表页
 */
public class MerchantListActivity extends BaseListViewActivity {
    /**
     * Extra key shared by invoke and onCreate for the parcelable merchant list.
     */
    public static final String INTENT_MERCHANT_LIST_BUNDLE = "INTENT_MERCHANT_LIST_BUNDLE";

    private class MerchantListAdapter extends BaseFrameAdapter<MerchantVo> {

        private MerchantListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            // Inflated with a null parent, so layout_ attributes on the item layout's root are not
            // applied.
            return inflater.inflate(R.layout.adapter_o2o_merchant_info_item, null);
        }


        @Override
        public void onViewAttach(int position, final MerchantVo item, View view) {
            ImageView ivIcon = ViewHolder.get(view, R.id.iv_icon);
            TextView tvTitle = ViewHolder.get(view, R.id.tv_title);
            RatingBar mRatingBar = ViewHolder.get(view, R.id.rb_rating);
            TextView tvAddress = ViewHolder.get(view, R.id.tv_address);
            TextView tvCategory = ViewHolder.get(view, R.id.tv_category);
            TextView tvPrice = ViewHolder.get(view, R.id.tv_price);
            // A merchant without an image loads a null url, leaving the placeholder drawable.
            ImageHelper.with(getContext()).load(item.image != null ? item.image.url : null, R.drawable.seat_goods462x462).into(ivIcon);
            tvTitle.setText(item.shop_name);
            // The shown rating is half of point, e.g. a point of 6 gives 3 stars.
            mRatingBar.setRating(item.point / 2);
            tvAddress.setText(item.area);
            tvCategory.setText(item.least_category);
            // Price and unit are joined with a slash, e.g. average_price "￥50" and unit "人" show
            // as "￥50/人".
            tvPrice.setText(item.average_price + "/" + item.unit);

            // A new listener is set on every bind, so a recycled view always opens the merchant it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantDetailActivity.invokeActivity(getContext(), item.shop_id);
                }
            });
        }
    }

    /**
     * MerchantVo must be Parcelable for putParcelableArrayListExtra; onCreate reads the list back
     * under the same key.
     */
    public static void invoke(Context context, ArrayList<MerchantVo> merchantList) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(INTENT_MERCHANT_LIST_BUNDLE, merchantList);
        NavigationUtil.navigationTo(context, MerchantListActivity.class, intent);
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O商户列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("商户列表");

        // The list comes only from the intent, so the page shows exactly what invoke was given.
        ArrayList<MerchantVo> merchantVoList = getIntent().getParcelableArrayListExtra(INTENT_MERCHANT_LIST_BUNDLE);

        MerchantListAdapter adapter = new MerchantListAdapter(this);
        setAdapter(adapter);
        adapter.addData(merchantVoList);

    }

    @Override
    protected boolean hideDivider() {
        return true;
    }
}
