/*
 * Turns a submitted or paid order into analytics events and recommendation-feedback reports, and
 * hands order details to a chat helper and to the next screen. initEvent stores the submit
 * request, the refresh request and a default add-to-cart location. Every other method that labels
 * the order type reads those stored requests, so initEvent must run first. Per-product methods
 * walk the cart lines from SubmitOrderProduct, look up each SKU's recorded origin through
 * AppTrackUtils and send one event per line, while order-level methods send a single event.
 * Payable amounts arrive as strings and are parsed to float, falling back to 0.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvino.pelvavik.model.SensorsOrderProductVo;
import com.dorvino.pelvavik.model.SensorsOrderVo;
import com.dorvino.pelvavik.model.request.RefreshOrderTrueRequest;
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
import com.dorvino.pelvavik.model.response.ConfirmOrderResponse;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dorvino.pelvavik.xiaoneng.model.SendOrderVo;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.grand.modle.GrandFieldVo;
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubmitOrderEvent {
	private Context context;
	private SubmitOrderRequest submitOrderRequest;
	private RefreshOrderTrueRequest refreshOrderTrueRequest;
	/**
	 * Default add-to-cart location written into every event; the per-product methods replace it
	 * with the product's own recorded location whenever that is non-zero.
	 */
	private int addCartLocation;

	public SubmitOrderEvent(Context context) {
		this.context = context;
	}

	/**
	 * 数据类型转换
	 */
	private List<SensorsOrderProductVo> transformPrductList(List<RefreshCartsInfo> list) {
		// Keeps the input order and gives one entry per cart line with its SKU and quantity; a
		// null list yields an empty list, never null.
		List<SensorsOrderProductVo> sensorsOrderProductVos = new ArrayList<>();
		if (list != null) {
			for (RefreshCartsInfo cartsInfo : list) {
				SensorsOrderProductVo sensorsOrderProductVo = new SensorsOrderProductVo(cartsInfo.sku, cartsInfo.qty);
				sensorsOrderProductVos.add(sensorsOrderProductVo);
			}
		}
		return sensorsOrderProductVos;
	}

	/**
	 * Only stores the values and checks nothing, so callers must pass the requests before any
	 * labelling or bundle method runs.
	 */
	public void initEvent(SubmitOrderRequest submitOrderRequest, RefreshOrderTrueRequest refreshOrderTrueRequest,
						  int addCartLocation) {
		this.submitOrderRequest = submitOrderRequest;
		this.refreshOrderTrueRequest = refreshOrderTrueRequest;
		this.addCartLocation = addCartLocation;
	}

	public void onEventPayOrder(int payOrderDeliveryMethod, ConfirmOrderResponse orderResponse) {
		String orderType = "";
		HashMap<String, Object> attrs = new HashMap<>();
		attrs.put("orderID", orderResponse.body.serial_num);
		// Delivery methods 4 and 2 map to fixed labels. Method 1 gets the "ms" courier label only
		// when the stored ship_method is "ms", so method 1 with ship_method "sf", or an unlisted
		// number such as 3, falls through to the default express label. The same chain appears in
		// the detail and submit methods.
		orderType = payOrderDeliveryMethod == 4 ? "闪送-新入口" :
				payOrderDeliveryMethod == 2 ? "门店自提" :
						payOrderDeliveryMethod == 1 && submitOrderRequest.ship_method.equals("ms") ? "美团快送" : "快递配送";
		attrs.put("orderType", orderType);
		float payable_amount = 0;
		// A missing or non-numeric amount makes Float.valueOf throw, the exception is swallowed
		// and 0 is reported; "12.50" gives 12.5.
		try {
			payable_amount = Float.valueOf(orderResponse.body.payable_amount);
		} catch (Exception e) {
		}
		attrs.put("actualPaymentAmount", payable_amount);
		attrs.put("paymentMethod", "余额支付");
		attrs.put("addCartLocation", this.addCartLocation);
		AppTrackHelper.INSTANCE.onEvent(this.context, "payOrder", attrs);
	}

	/**
	 * Sends one payOrderDetail event per cart line, and an empty cart sends nothing. The
	 * SensorsOrderVo built here only supplies the order ID and type to each event.
	 */
	public void onEventPayOrderDetail(int payOrderDeliveryMethod, ConfirmOrderResponse orderResponse, SubmitOrderProduct submitOrderProduct) {
		List<RefreshCartsInfo> productData = submitOrderProduct.getProductData();
		List<SensorsOrderProductVo> sensorsOrderProductVos = transformPrductList(productData);
		SensorsOrderVo sensorsOrderBundle = new SensorsOrderVo();
		sensorsOrderBundle.orderID = orderResponse.body.serial_num;
		String orderType = "";
		orderType = payOrderDeliveryMethod == 4 ? "闪送-新入口" :
				payOrderDeliveryMethod == 2 ? "门店自提" :
						payOrderDeliveryMethod == 1 && submitOrderRequest.ship_method.equals("ms") ? "美团快送" : "快递配送";
		sensorsOrderBundle.orderType = orderType;
		sensorsOrderBundle.products = sensorsOrderProductVos;

		for (int i = 0; i < productData.size(); i++) {
			RefreshCartsInfo cartsInfo = productData.get(i);
			SensorsOriginVo product = AppTrackUtils.INSTANCE.getProduct(this.context, cartsInfo.sku);
			HashMap<String, Object> attrs = new HashMap<>();
			// Origin data exists only for SKUs the tracker recorded; without it the event still
			// goes out with just the order, payment and location fields.
			if (product != null) {
				attrs.put("fromModule", product.fromModule);
				attrs.put("fromTag", product.fromTag);
				attrs.put("fromSubTag", product.fromSubTag);
				attrs.put("commodityID", product.commodityID);
				attrs.put("commodityName", product.commodityName);
				attrs.put("originalPrice", product.originalPrice);
				attrs.put("preferentialPrice", product.preferentialPrice);
				attrs.put("commodityNumber", cartsInfo.qty);
				attrs.put("commodityBrandID", product.commodityBrandID);
				attrs.put("commodityBrandName", product.commodityBrandName);
				attrs.put("secondCommodityName", product.secondCommodityName);
				attrs.put("secondCommodityID", product.secondCommodityID);
				attrs.put("forthCommodityName", product.forthCommodityName);
				attrs.put("forthCommodityID", product.forthCommodityID);
				attrs.put("sixthCommodityName", product.sixthCommodityName);
				attrs.put("sixthCommodityID", product.sixthCommodityID);
				attrs.put("timeInterval", product.timeInterval);
				attrs.put("intervalStatus", product.intervalStatus);
				attrs.put("mp_source", product.utmSource);
			}
			attrs.put("orderID", sensorsOrderBundle.orderID);
			attrs.put("orderType", sensorsOrderBundle.orderType);
			float payable_amount = 0;
			try {
				payable_amount = Float.valueOf(orderResponse.body.payable_amount);
			} catch (Exception e) {
			}
			attrs.put("totalPriceOfCommodity", payable_amount);
			attrs.put("paymentMethod", "余额支付");
			attrs.put("addCartLocation", this.addCartLocation);
			// HashMap.put replaces the earlier value: with the field at 3 and a product location
			// of 5 the event carries 5, while a product value of 0 or no product leaves 3.
			int addCartLocation = product != null ? product.addCartLocation : 0;
			if (addCartLocation != 0) {
				attrs.put("addCartLocation", addCartLocation);
			}
			AppTrackHelper.INSTANCE.onEvent(this.context, "payOrderDetail", attrs);
		}
	}

	/**
	 * Reports every purchased line to the recommendation service under the "buy" action. Each SKU
	 * gets one GrandFieldVo with its quantity plus the scene, request ID, keyword and search
	 * category recorded when the product was reached.
	 */
	public void onEventPaySuccess(SubmitOrderProduct submitOrderProduct) {
		List<RefreshCartsInfo> productData = submitOrderProduct.getProductData();
		List<GrandFieldVo> grandFieldVos = new ArrayList<>();
		for (RefreshCartsInfo data : productData) {
			SensorsOriginVo product = AppTrackUtils.INSTANCE.getProduct(this.context, data.sku);
			GrandFieldVo grandFieldVo = new GrandFieldVo();
			grandFieldVo.itemid = data.sku;
			grandFieldVo.action_num = data.qty;
			grandFieldVo.scene_type=product.sceneType;
			grandFieldVo.rec_requestid=product.requestId;
			grandFieldVo.keyword=product.keyword;
			grandFieldVo.search_cateid=product.searchTypeId;
			grandFieldVos.add(grandFieldVo);
		}
		GrandUtil.requestMultiple(context, "buy", grandFieldVos);
	}

	/**
	 * Does two jobs in one pass over the cart lines: it builds a submitOrderDetail event per line
	 * and collects GrandFieldVo entries. The entries are sent together under "submit_order" after
	 * the loop, so the recommendation call happens once even for many lines.
	 */
	public void onSubmitOrderDetailEvent(int submitOrderDeliveryMethod, ConfirmOrderResponse orderResponse, SubmitOrderProduct submitOrderProduct) {
		String orderType = "";
		List<RefreshCartsInfo> productData = submitOrderProduct.getProductData();
		List<GrandFieldVo> grandFieldVos = new ArrayList<>();
		for (int i = 0; i < productData.size(); i++) {
			RefreshCartsInfo data = productData.get(i);
			SensorsOriginVo product = AppTrackUtils.INSTANCE.getProduct(context, data.sku);
			GrandFieldVo grandFieldVo = new GrandFieldVo();
			grandFieldVo.itemid = data.sku;
			grandFieldVo.action_num = data.qty;
			grandFieldVo.action_num = data.qty;
			grandFieldVo.rec_requestid=product.requestId;
			grandFieldVo.keyword=product.keyword;
			grandFieldVo.search_cateid=product.searchTypeId;
			grandFieldVos.add(grandFieldVo);
			HashMap<String, Object> attrs = new HashMap<>();
			attrs.put("fromModule", product.fromModule);
			attrs.put("fromTag", product.fromTag);
			attrs.put("fromSubTag", product.fromSubTag);
			attrs.put("commodityID", product.commodityID);
			attrs.put("commodityName", product.commodityName);
			attrs.put("originalPrice", product.originalPrice);
			attrs.put("preferentialPrice", product.preferentialPrice);
			attrs.put("commodityBrandID", product.commodityBrandID);
			attrs.put("commodityBrandName", product.commodityBrandName);
			attrs.put("secondCommodityName", product.secondCommodityName);
			attrs.put("secondCommodityID", product.secondCommodityID);
			attrs.put("forthCommodityName", product.forthCommodityName);
			attrs.put("forthCommodityID", product.forthCommodityID);
			attrs.put("sixthCommodityName", product.sixthCommodityName);
			attrs.put("sixthCommodityID", product.sixthCommodityID);
			attrs.put("timeInterval", product.timeInterval);
			attrs.put("intervalStatus", product.intervalStatus);
			attrs.put("orderID", orderResponse.body.serial_num);
			attrs.put("mp_source", product.utmSource);
			// Depends only on the delivery method and the stored ship method, so every line in the
			// loop gets the same label.
			orderType = submitOrderDeliveryMethod == 4 ? "闪送-新入口" :
					submitOrderDeliveryMethod == 2 ? "门店自提" :
							submitOrderDeliveryMethod == 1 && submitOrderRequest.ship_method.equals("ms") ? "美团快送" : "快递配送";
			attrs.put("orderType", orderType);
			attrs.put("addCartLocation", this.addCartLocation);
			// Same override as in the pay detail event: a non-zero product location replaces the
			// default put just above.
			int addCartLocation = product.addCartLocation;
			if (addCartLocation != 0) {
				attrs.put("addCartLocation", addCartLocation);
			}
			AppTrackHelper.INSTANCE.onEvent(this.context, "submitOrderDetail", attrs);
		}
		GrandUtil.requestMultiple(context, "submit_order", grandFieldVos);
	}

	/**
	 * 提交订单埋点
	 */
	public void onSubmitOrderEvent(int submitOrderDeliveryMethod, ConfirmOrderResponse orderResponse, Integer selectSubmitOderDeliverInfo, AddressVo addressVo) {
		HashMap<String, Object> attrs = new HashMap<>();
		String orderType = "";
		orderType = submitOrderDeliveryMethod == 4 ? "闪送-新入口" :
				submitOrderDeliveryMethod == 2 ? "门店自提" :
						submitOrderDeliveryMethod == 1 && submitOrderRequest.ship_method.equals("ms") ? "美团快送" : "快递配送";
		attrs.put("orderID", orderResponse.body.serial_num);
		attrs.put("orderType", orderType);
		// For store pickup orders (is_o2o) the selected delivery info is turned into text and the
		// receiver province, city and area are left empty. Otherwise the address detail and region
		// fields come from addressVo.
		attrs.put("deliverInfo", refreshOrderTrueRequest.is_o2o ? "" + selectSubmitOderDeliverInfo : addressVo.add_detail);
		float payable_amount = 0;
		try {
			payable_amount = Float.valueOf(orderResponse.body.payable_amount);
		} catch (Exception e) {
		}
		attrs.put("orderAmount", payable_amount);
		attrs.put("receiverProvince", refreshOrderTrueRequest.is_o2o ? "" : addressVo.province);
		attrs.put("receiverCity", refreshOrderTrueRequest.is_o2o ? "" : addressVo.city);
		attrs.put("receiverArea", refreshOrderTrueRequest.is_o2o ? "" : addressVo.area);
		attrs.put("addCartLocation", this.addCartLocation);
		// Order source and location come from the first SKU in the submit request only, and an
		// empty source string is reported as the fallback label. With no SKUs, orderSource is not
		// set and the default location stays.
		if (submitOrderRequest != null && submitOrderRequest.skulist != null && !submitOrderRequest.skulist.isEmpty()) {
			SensorsOriginVo product = AppTrackUtils.INSTANCE.getProduct(context, submitOrderRequest.skulist.get(0).sku);
			if (!TextUtils.isEmpty(product.orderSource)) {
				attrs.put("orderSource", product.orderSource);
			} else {
				attrs.put("orderSource", "其他");
			}
			int addCartLocation = product.addCartLocation;
			if (addCartLocation != 0) {
				attrs.put("addCartLocation", addCartLocation);
			}
		}
		AppTrackHelper.INSTANCE.onEvent(this.context, "submitOrder", attrs);
	}

	/**
	 * Attaches a summary of the order, its ID, type label and SKU/quantity list, to the intent
	 * under the INTENT_SENSORS_ORDER_BUNDLE extra.
	 */
	public void setOrderInfoIntentBundle(ConfirmOrderResponse orderResponse, Intent intent, SubmitOrderProduct submitOrderProduct) {
		List<RefreshCartsInfo> productData = submitOrderProduct.getProductData();
		List<SensorsOrderProductVo> sensorsOrderProductVos = transformPrductList(productData);

		SensorsOrderVo sensorsOrderBundle = new SensorsOrderVo();
		sensorsOrderBundle.orderID = orderResponse.body.serial_num;
		String orderType = "";
		// Unlike the event methods, this label ignores the numeric delivery method. ship_method
		// "ms" wins first, then is_o2o picks the store-pickup label, and anything else gets the
		// express label.
		orderType = submitOrderRequest.ship_method.equals("ms") ? "美团快送" : refreshOrderTrueRequest.is_o2o ? "门店自提" : "快递配送";
		sensorsOrderBundle.orderType = orderType;
		sensorsOrderBundle.products = sensorsOrderProductVos;

		intent.putExtra("INTENT_SENSORS_ORDER_BUNDLE", sensorsOrderBundle);
	}

	/**
	 * Sends the submitted order to the chat helper with a fixed title, the order ID as text, the
	 * payable amount string unchanged and an order page address built from order_id and
	 * serial_num.
	 */
	public void submitOrderTrack(ConfirmOrderResponse orderResponse) {
		SendOrderVo sendOrderVo = new SendOrderVo();
		sendOrderVo.title = "提交订单成功";
		sendOrderVo.orderId = orderResponse.body.order_id + "";
		sendOrderVo.orderPrice = orderResponse.body.payable_amount;
		sendOrderVo.url = "https://m.store.example/user/order/order_id/"
				+ orderResponse.body.order_id + "/serial_id/"
				+ orderResponse.body.serial_num;
		XNHelper.getInstance().startAction_order(sendOrderVo);
	}
}
