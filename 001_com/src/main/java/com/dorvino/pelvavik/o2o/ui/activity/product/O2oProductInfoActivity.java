/*
 * Shows a product's image-and-text detail as a list of images for one shop and product.
 * invokeActivity puts both IDs into the Intent, and onCreate reads them back, pads the list and
 * calls requestProductInfo, which posts them to product/getProductImageDesc. ProductInfoListener
 * shows a progress overlay while the request runs. When it completes, the listener either fills
 * the list through doInitList or shows a warning view whose click repeats the same request.
 */
package com.dorvino.pelvavik.o2o.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.o2o.model.request.O2oProductInfoRequest;
import com.dorvino.pelvavik.o2o.model.response.O2oProductInfoResponse;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oProductInfoAdapter;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;

import java.util.List;

/**
 * 图文详情
 */
public class O2oProductInfoActivity extends BaseListViewActivity {

	/** Intent 携带的参数-商户ID */
	public static final String INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle";
	/** Intent 携带的参数-产品ID */
	public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";

	// 商户ID
	private int shopId;
	// 产品ID
	private int productId;

	/**
	 * 初始化 ListView 数据
	 * 
	 * @param result
	 */
	private void doInitList(List<ImageVo> result) {
		// A new adapter is built on each successful load, so a later successful load replaces the
		// previous adapter rather than appending to it.
		BaseFrameAdapter<ImageVo> adapter = new O2oProductInfoAdapter(this);
		adapter.addData(result);
		setAdapter(adapter);
	}

	/**
	 * 打开当前页面
	 * 
	 * @param context
	 * @param shopId
	 *            商户ID
	 * @param productId
	 *            产品ID
	 */
	public static void invokeActivity(Context context, int shopId, int productId) {
		// Both IDs travel as int extras under the two keys declared above, and onCreate reads them
		// back with the same keys.
		Intent intent = new Intent(context, O2oProductInfoActivity.class);
		intent.putExtra(INTENT_TENANT_ID_BUNDLE, shopId);
		intent.putExtra(INTENT_PRODUCT_ID_BUNDLE, productId);
		NavigationUtil.navigationTo(context, intent);
	}

	/**
	 * 请求产品集合数据
	 */
	private void requestProductInfo() {
		RequestOptions requestOpt = new RequestOptions();
		requestOpt.setRequestType("post");
		// The request constructor takes the product ID first and the shop ID second.
		O2oProductInfoRequest mRequestVo = new O2oProductInfoRequest(productId,shopId);
		LeHttpHelper httpHelper = new LeHttpHelper(this, requestOpt);
		httpHelper.post(LeConstant.API.URL_BASE_O2O + "product/getProductImageDesc", mRequestVo,
				O2oProductInfoResponse.class, new ProductInfoListener());
	}

	/**
	 * 请求服务器-Listener
	 */
	private class ProductInfoListener extends RequestListener {

		@Override
		public void onHttpRequestBegin(String taskId) {
			super.onHttpRequestBegin(taskId);
			getDialogHUB().showTransparentProgress();
		}

		@Override
		public void onHttpRequestComplete(String result, HttpContext context) {
			super.onHttpRequestComplete(result, context);
			getDialogHUB().dismiss();
			// Only code 0 counts as success; any other code leaves mResponse null, which falls
			// through to the warning view.
			int code = context.code;
			O2oProductInfoResponse mResponse = null;
			if (code == 0) {
				mResponse = (O2oProductInfoResponse) context.getResponseObject();
			}
			List<ImageVo> mArrays = null;
			if (mResponse != null) {
				mArrays = mResponse.images;
			}
			// A null response, null images or an empty list all end in the same retryable warning
			// view, so a successful call that returns zero images still shows it.
			if (mArrays != null && mArrays.size() > 0) {
				doInitList(mArrays);
			} else {
				showWarnLayout();
			}
		}
	}

	private void showWarnLayout() {
		getDialogHUB().showNotErrorView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry reuses the shopId and productId that onCreate already read, so it
				// sends exactly the same request again.
				requestProductInfo();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationController.setTitle("图文详情");
		Intent mIntent = getIntent();
		// Missing extras fall back to -1, and that value is sent to the server unchanged.
		shopId = mIntent.getIntExtra(INTENT_TENANT_ID_BUNDLE, -1);
		productId = mIntent.getIntExtra(INTENT_PRODUCT_ID_BUNDLE, -1);

		ListView lv = getListView();
		// With clipping turned off, rows scroll through the 6-pixel top and 40-pixel bottom
		// padding instead of being cut off at its edge.
		lv.setClipToPadding(false);
		lv.setPadding(0, 6, 0, 40);
		/* 请求产品集合数据 */
		requestProductInfo();
	}

	@Override
	protected boolean hideDivider() {
		return true;
	}

}
