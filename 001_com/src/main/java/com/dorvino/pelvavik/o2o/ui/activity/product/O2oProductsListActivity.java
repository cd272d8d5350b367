/*
 * Lists one shop's products page by page and opens a product's detail page when a row is tapped.
 * invokeActivity passes the shop ID as an Intent extra. onCreate installs ProductListAdapter and
 * registers a paging listener, and each page the adapter asks for goes through requestData to
 * product/getProductList. On success, autoAdapter receives the response with a handler that
 * appends its products; on failure, a message view offers a retry of the same page.
 * ProductListAdapter binds the image, name, sales count, price and promotion tags for each row,
 * and uses the activity's shopId when it navigates.
 */
package com.dorvino.pelvavik.o2o.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.O2oProductVo;
import com.dorvino.pelvavik.o2o.model.PromotionVo;
import com.dorvino.pelvavik.o2o.model.request.O2oProductListRequest;
import com.dorvino.pelvavik.o2o.model.response.O2oProductListResponse;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;

/**
 * 商品列表
 * 
 */
public class O2oProductsListActivity extends BaseListViewActivity {

	// ================= Intent 常量 ===================
	/** Intent 携带的参数 */
	public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";

	// 商户ID
	private int shopId;

	/**
	 * 打开当前页面
	 * 
	 * @param context
	 * @param shopId
	 */
	public static void invokeActivity(Context context, int shopId) {
		// A shop ID of 0 opens nothing; any other value, including a negative one, starts the
		// page.
		if (shopId != 0) {
			Intent intent = new Intent(context, O2oProductsListActivity.class);
			intent.putExtra(INTENT_PRODUCT_ID_BUNDLE, shopId);
			NavigationUtil.navigationTo(context, intent);
		}
	}

	/**
	 * 网络请求
	 * 
	 * @param adapter
	 * @param pageIndex
	 */
	private void requestData(final BasePagingFrameAdapter<O2oProductVo> adapter, final int pageIndex) {
		RequestOptions requestOpt = new RequestOptions();
		requestOpt.setRequestType("post");
		O2oProductListRequest mRequest = new O2oProductListRequest();
		mRequest.shop_id = shopId;
		mRequest.page_index = pageIndex;
		// Each call asks for a fixed page of 20 products at the index the adapter supplied.
		mRequest.page_size = 20;
		LeHttpHelper mHttpHelper = new LeHttpHelper(this, requestOpt);
		mHttpHelper.post(
				LeConstant.API.URL_BASE_O2O + "product/getProductList", mRequest, O2oProductListResponse.class,
				new RequestListener() {
					@Override
					public void onHttpRequestComplete(String result, HttpContext context) {
						super.onHttpRequestComplete(result, context);
						// The dialog is dismissed on every completion, success or failure, before
						// the result is checked.
						getDialogHUB().dismiss();
						if (LeConstant.CODE.CODE_OK == context.code) {
							final O2oProductListResponse response = (O2oProductListResponse) context.getResponseObject();
							// When onNextPage is called, it adds this response's products to the
							// same adapter that requested the page.
							autoAdapter(adapter, response, new AdapterPagingHandler() {
								@Override
								public void onNextPage() {
									adapter.addData(response.products);
								}
							});
						} else {
							// The server's message is shown, and tapping it requests the same
							// adapter and pageIndex again, so a failed page 3 is retried as page
							// 3.
							getDialogHUB().showMessageView(context.message, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									requestData(adapter, pageIndex);
								}
							});
						}
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationController.setTitle("商品列表");
		BasePagingFrameAdapter<O2oProductVo> adapter = new ProductListAdapter(this);
		setAdapter(adapter);

		Intent mIntent = getIntent();
		// If the extra is missing, shopId stays at -1, and requestData sends that value as
		// shop_id.
		shopId = mIntent.getIntExtra(INTENT_PRODUCT_ID_BUNDLE, -1);

		// onCreate makes no request itself; a page is fetched only when the adapter calls
		// onNextPageRequest.
		adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<O2oProductVo>() {
			@Override
			public void onNextPageRequest(BasePagingFrameAdapter<O2oProductVo> adapter, int pageIndex) {
				requestData(adapter, pageIndex);
			}
		});

	}

	@Override
	protected boolean hideDivider() {
		return false;
	}

	/**
	 * 商品归属列表适配器
	 * 
	 */
	private class ProductListAdapter extends BasePagingFrameAdapter<O2oProductVo> {

		public ProductListAdapter(Context context) {
			super(context);
		}

		@Override
		public View onViewCreate(final int position, LayoutInflater inflater, ViewGroup parent) {
			return inflater.inflate(R.layout.adapter_o2o_product_list_item, null);
		}

		@Override
		public void onViewAttach(final int position, final O2oProductVo item, View contentView) {

			ImageView ivIcon = ViewHolder.get(contentView, R.id.iv_icon);
			TextView tvTitle = ViewHolder.get(contentView, R.id.tv_title);
			TextView tvSellNumber = ViewHolder.get(contentView, R.id.tv_sell_number);
			TextView tvPrice = ViewHolder.get(contentView, R.id.tv_price);
			LinearLayout llPromotions = ViewHolder.get(contentView, R.id.ll_promotions);

			ImageHelper.with(getContext()).load(item.image.url, R.drawable.seat_goods231x231).into(ivIcon);
			tvTitle.setText(item.product_name);
			// The sales count is wrapped as 已售N份, so a sell_num of 12 shows 已售12份.
			tvSellNumber.setText("已售" + item.sell_num + "份");
			tvPrice.setText(item.price);

			// Rows are reused, so the old tags are removed before this item's tags are added;
			// without this, tags from earlier items would pile up in the row.
			llPromotions.removeAllViews();
			if (ObjectUtils.isNotNull(item.promotions)) {
				for (PromotionVo promotion : item.promotions) {
					// One small text view is inflated per promotion, and it shows that promotion's
					// promotion_tag.
					View view = getInflater().inflate(R.layout.adapter_o2o_product_list_promotions_text_view, null);
					TextView tvTv = ViewHolder.get(view, R.id.tv_title);
					tvTv.setText(promotion.promotion_tag);
					llPromotions.addView(view);
				}
			}

			contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ObjectUtils.isNotNull(item)) {
						// Opens the detail page with this activity's shopId and the tapped row's
						// product_id.
						O2oProductDetailActivity.invokeActivity(getActivity(), shopId, item.product_id);
					}
				}
			});
		}
	}

	@Override
	public String getCustomPageTopic() {
		return "O2O商品列表";
	}
}
