/*
 * Renders the personal-center page: profile, membership badges, order counters, recent shipments,
 * balances, an ad image and two grids of function entries. On lazy creation, initUi registers this
 * fragment as click listener for the tappable views, starts the ad and grid requests, and
 * subscribes to the push-message bus event. On each lazy resume with a logged-in user,
 * requestOrderInfo fetches the user index, stores the body in mUserInfo and hands it to updateUi,
 * which fills every view from that one object. The clicks handled by onClick do nothing but
 * tracking until mUserInfo has been set by a completed response.
 */
package com.dorvino.pelvavik.ui.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.HomePageOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.UserCenterBoxVo;
import com.dorvino.pelvavik.model.response.UserCenterBoxResponse;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.o2o.utils.BitmapUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.message.NewMessageCenterActivity;
import com.dorvino.pelvavik.ui.activity.order.ExpressDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterListActivity;
import com.dorvino.pelvavik.ui.activity.user.AppSettingActivity;
import com.dorvino.pelvavik.ui.activity.user.UserBarCodeActivity;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.helper.RecyclerViewHelper;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.bus.BusStringFactory;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.ShipInfo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click handler for the header views and as a bus observer for the push-message
 * event; the nested adapter and logistics rows attach their own listeners.
 */
public class UserPersonalFragment extends BaseFragment implements View.OnClickListener, BusEventObserver {

	/**
	 * Latest user-index body. It stays null until the first response arrives, and onClick treats
	 * null as "not ready". A non-zero result code replaces it with an empty body so that clicks
	 * still proceed.
	 */
	private UserInfoResponse.UserInfoBody mUserInfo;

	/**
	 * Codes the server may send in user_tags; setUserTags maps each one to the badge views it
	 * reveals.
	 */
	private static final int USER_IDENTITY_PELVAVIK = 1;
	private static final int USER_IDENTITY_ENTERPRISE = 2;
	private static final int USER_IDENTITY_VIP_CARD = 3;
	private static final int USER_IDENTITY_LE_VIP_CARD = 4;
	private static final int USER_IDENTITY_LE_SVIP_CARD = 5;
	private static final int USER_IDENTITY_PREGNANCY_VIP_CARD = 6;

	private void initAd(){
		// The ad request fills this image itself; nothing in the fragment later reads or clears
		// it.
		ImageView bottomAd = (ImageView)findViewById(R.id.iv_bottom_ad);
		AdOperation.loadAdIntoImageView(getActivity(),O2OAdInfoVo.O2O_AD_TYPE_3,bottomAd);
	}
	private void initBox(){
		// The response's functional_list is keyed by string; the "1001" list feeds the box grid
		// and the "1002" list feeds the recommended grid, and a missing key reaches updateBoxUi as
		// null.
		HomePageOperation.requestFunctionalList(getActivity(),new BaseRequestOperation.OperationListener<UserCenterBoxResponse>() {
			@Override
			public void onCallBack(UserCenterBoxResponse boxBody) {
				updateBoxUi(boxBody.functional_list.get("1001"), boxBody.functional_list.get("1002"));
			}
		});
	}
	@Override
	protected int onLayoutInflate() {
		return R.layout.fragment_homepage_personal_header_layout;
	}

	@Override
	protected void onLazyCreate(View view) {
		super.onLazyCreate(view);
		initUi();
		// Subscribed once per lazy creation so onBusEvent can reveal the message indicator when a
		// push arrives.
		BusManager.getDefault().register("EVENT_PUSH_MESSAGE_KEY", this);
	}

	@Override
	public void onLazyOnResume(Context context) {
		super.onLazyOnResume(context);
		// Runs on every lazy resume, so returning from settings, orders or a web page re-fetches
		// the counts; a logged-out user keeps whatever the views already show.
		if (TokenOperation.isLogin(getActivity())) {
			requestOrderInfo(getActivity());
		}
	}

	private void setUserTags(UserInfoResponse.UserInfoBody body) {
		ImageView iv_vip_icon = (ImageView) findViewById(R.id.image_vip_icon);
		ImageView iv_user_tag = (ImageView) findViewById(R.id.image_user_tag);
		ImageView iv_old_vip = (ImageView) findViewById(R.id.image_old_vip);
		ImageView iv_le_vip = (ImageView) findViewById(R.id.image_le_vip);
		// Every badge is hidden before the tags are applied, so a badge from an earlier response
		// disappears when its tag is no longer sent.
		ViewUtil.setViewVisibility(View.GONE, iv_user_tag, iv_vip_icon, iv_old_vip, iv_le_vip);
		if (body.user_tags != null && body.user_tags.size() != 0) {
			// Tags are applied in list order, and unknown codes match no case and are ignored. For
			// tags [2, 1], the user tag ends with the user_center_le background because the later
			// tag overwrites the earlier one. For [1, 4], the user tag, the VIP icon and the
			// le_vip image are all shown.
			for (int i = 0; i < body.user_tags.size(); i++) {
				switch (body.user_tags.get(i)) {
					case USER_IDENTITY_PELVAVIK:
						iv_user_tag.setBackgroundResource(R.drawable.user_center_le);
						iv_user_tag.setVisibility(View.VISIBLE);
						break;
					case USER_IDENTITY_ENTERPRISE:
						iv_user_tag.setBackgroundResource(R.drawable.user_center_qi);
						iv_user_tag.setVisibility(View.VISIBLE);
						break;
					case USER_IDENTITY_VIP_CARD:
						iv_vip_icon.setVisibility(View.VISIBLE);
						iv_old_vip.setVisibility(View.VISIBLE);
						break;
					// These three card types share one look: the generic VIP icon plus the le_vip
					// image. Only type 3 shows the old-VIP image instead.
					case USER_IDENTITY_PREGNANCY_VIP_CARD:
					case USER_IDENTITY_LE_SVIP_CARD:
					case USER_IDENTITY_LE_VIP_CARD:
						iv_vip_icon.setVisibility(View.VISIBLE);
						iv_le_vip.setVisibility(View.VISIBLE);
						break;
				}
			}
		} else {
			iv_vip_icon.setVisibility(View.GONE);
			iv_user_tag.setVisibility(View.GONE);
			iv_old_vip.setVisibility(View.GONE);
		}


	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Before any user-index response, a tap is only reported to analytics. Checking first
		// keeps the settings intent and the level URL from reading a null mUserInfo.
		if (mUserInfo == null) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		switch (v.getId()) {
			case R.id.title_left_iv:
				// The settings screen receives the whole user body as an extra rather than
				// fetching it again.
				Intent intent = new Intent();
				intent.putExtra(AppSettingActivity.BUNDLE_USERINFO, mUserInfo);
				pushActivity(AppSettingActivity.class, intent);
				break;
			case R.id.title_right_iv:
				// Routed through the login check instead of being started directly.
				UserOperation.checkLoginAndIntent(getActivity(), new Intent(getActivity(), NewMessageCenterActivity.class));
				break;
			case R.id.imageView_sign:
				AppTrackUtils.tracknewSignInButtonClick(getActivity(),"个人中心位");

				WebViewActivity.push(getActivity(), LeSettingInfo.get().setting.le_sign_url, false, false);
				break;
			case R.id.textView_user_level:
			case R.id.imageView_into_vip_center:
				WebViewActivity.push(getActivity(), mUserInfo.user_level_url, true);
				break;
			case R.id.view_integral:
				WebViewActivity.push(getActivity(), LeSettingInfo.get().setting.points_mall, true);
				break;
			case R.id.linearLayout_logined_pend_payment:
				intent = new Intent();
				// The order list opens on the tab given by INTENT_SELECT_PAGE: 1 for pending
				// payment, 2 for to-receive, 3 for to-evaluate. The all-orders entry passes no
				// extra.
				intent.putExtra("INTENT_SELECT_PAGE", 1);
				pushActivity(OrderListActivity.class, intent);
				break;
			case R.id.linearLayout_logined_inbound:
				intent = new Intent();
				intent.putExtra("INTENT_SELECT_PAGE", 2);
				pushActivity(OrderListActivity.class, intent);
				break;
			case R.id.linearLayout_logined_evaluated:
				intent = new Intent();
				intent.putExtra("INTENT_SELECT_PAGE", 3);
				pushActivity(OrderListActivity.class, intent);
				break;
			case R.id.linearLayout_logined_order_all:
				pushActivity(OrderListActivity.class);
				break;
			case R.id.linearLayout_logined_help:
				pushActivity(SaleAfterListActivity.class);
				break;
			case R.id.layout_coupon:
				intent = new Intent();
				intent.putExtra("jump_coupon", "mine");
				pushActivity(SelectCouponActivity.class, intent);
				break;
			case R.id.view_red_bag:
				WebViewActivity.push(getActivity(), LeSettingInfo.get().setting.red_envelope_url, true, false);
				break;
			case R.id.ll_my_head_code:
				// The bar-code screen is opened through a bus URL built from its class rather than
				// through a direct intent.
				WebViewActivity.pushBusUrl(getActivity(), BusStringFactory
						.buildActivityUrl(UserBarCodeActivity.class));
				break;
			case R.id.view_le_cash:
			case R.id.imageView_vip_detail:
			case R.id.iv_user_buy_vip_card:
				WebViewActivity.pushBusUrl(getActivity(), LeSettingInfo.get().setting.le_vip_info_url);
				break;
			case R.id.image_old_vip:
				WebViewActivity.pushBusUrl(getActivity(), LeSettingInfo.get().setting.vip_info_url);
				break;
		}
		// Every click that passes the null check reaches this tracking call, including ids with no
		// case above.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


	private void initUi() {
		// Binds this fragment as the listener for all of these ids in one call. The avatar and
		// baby-info ids are bound even though onClick has no case for them, so tapping them only
		// records the click.
		ViewHelper.get(getActivity()).id(
				R.id.imageView_vip_detail, R.id.imageView_into_vip_center,

				R.id.linearLayout_logined_pend_payment, R.id.linearLayout_logined_inbound, R.id.linearLayout_logined_evaluated,
				R.id.linearLayout_logined_order_all, R.id.linearLayout_logined_help,
				R.id.layout_coupon, R.id.view_integral, R.id.view_red_bag, R.id.title_left_iv, R.id.title_right_iv,
				R.id.iv_userface, R.id.view_baby_info_layout, R.id.textView_user_level,
				R.id.ll_my_head_code, R.id.view_le_cash, R.id.iv_user_buy_vip_card, R.id.imageView_sign,
				R.id.image_old_vip
		)
				.listener(this);

		initAd();
		initBox();

		// Assumes the host is a BaseActivity; the cast fails for any other activity.
		BaseFrameActivity activity = (BaseActivity) getActivity();
		// When the activity draws under the system bar, the head view's top margin is increased by
		// the status bar height so the title row sits below it. With a 20 dp margin and a 24 dp
		// status bar, the margin becomes 44 dp.
		if (activity.isFitSystemBar()) {
			View mTitleView = findViewById(R.id.rl_logined_head);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
			lp.topMargin = lp.topMargin + DeviceUtil.getStatusHeight(activity);
			mTitleView.setLayoutParams(lp);
		}
		// The sign-in button shows an animated GIF resource instead of a static image.
		ImageHelper.with(getContext()).loadGif((ImageView)findViewById(R.id.imageView_sign),R.drawable.sign_gif_user);
	}

	private void requestOrderInfo(final Context activity) {
		UserOperation.getUserIndex(activity, new RequestListener() {
			@Override
			public void onHttpRequestComplete(@NonNull String jsonString, @NonNull HttpContext httpContext) {
				super.onHttpRequestComplete(jsonString, httpContext);
				// Cast from the HTTP context, where the response object is expected to have been
				// parsed as a UserInfoResponse.
				final UserInfoResponse info = (UserInfoResponse) httpContext.getResponseObject();
				// The fragment may have been detached while the request was in flight; touching
				// views or resources after that would fail, so the response is dropped.
				if (getActivity() == null)
					return;
				if (info.header.res_code == 0) {
					mUserInfo = info.body;
					// The avatar URL also goes to the baby helper and, below, as a 500x500 bitmap
					// to the XNHelper head icon.
					BabyHelper.setBabyImg(getActivity(), mUserInfo.avatar);
					ImageHelper.downloadFromUrl(activity, mUserInfo.avatar, 500, 500, new ImageHelper.ImageDownloadCallback() {
						@Override
						public void onImageDownload(Bitmap bitmap) {
							// A failed download yields null, so the bundled default picture is
							// converted to a bitmap and used instead, and setHeadIcon always
							// receives a bitmap.
							if (bitmap == null) {
								bitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.index_baby_userpic_sq));
							}
							XNHelper.getInstance().setHeadIcon(bitmap);

						}
					});
					updateUi(getActivity(), info.body);

				} else {
					// On a non-zero result code the views keep their previous contents, but an
					// empty body is stored so that onClick stops short-circuiting.
					mUserInfo = new UserInfoResponse.UserInfoBody();
				}
			}
		});

	}

	//所有的都添加图标
	private HashMap<Integer, LogisticsStatus> getLogisticsStatusMap() {
		// Maps express_tag codes to a label and an icon by position across three parallel arrays
		// of nine entries; the loop bound must match their length. Codes 3 and 12 share icon03,
		// and codes 4 and 13 share icon04. For tag 11, index 6 gives icon06 with its label.
		HashMap<Integer, LogisticsStatus> map = new HashMap<>();
		String[] statusStr = new String[]{"出库中", "已揽件", "运输中", "派送中", "已签收", "待接单", "骑手已接单", "派送中", "已签收"};
		int[] statusImage = new int[]{R.drawable.user_express_icon01, R.drawable.user_express_icon01, R.drawable.user_express_icon02, R.drawable.user_express_icon03, R.drawable.user_express_icon04,
				R.drawable.user_express_icon05, R.drawable.user_express_icon06, R.drawable.user_express_icon03, R.drawable.user_express_icon04};
		int[] statusInt = new int[]{0, 1, 2, 3, 4, 10, 11, 12, 13};
		for (int i = 0; i < 9; i++) {
			LogisticsStatus logisticsStatus = new LogisticsStatus();
			logisticsStatus.name = statusStr[i];
			logisticsStatus.imageId = statusImage[i];
			map.put(statusInt[i], logisticsStatus);
		}
		return map;
	}

	/**
	 * Value holder for a single map entry: a display label and a drawable resource id.
	 */
	public class LogisticsStatus {
		public String name;
		public int imageId;
	}

	private void setLogistics(final UserInfoResponse.UserInfoBody body) {
		LinearLayout ll_user_logistics = (LinearLayout)findViewById(R.id.ll_user_logistics);
		// Clearing the container first keeps repeated refreshes from stacking duplicate rows.
		ll_user_logistics.removeAllViews();
		// With no shipments the whole section is hidden and no rows are inflated.
		if (body.newest_express != null && body.newest_express.size() != 0) {
			ll_user_logistics.setVisibility(View.VISIBLE);
		} else {
			ll_user_logistics.setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < body.newest_express.size(); i++) {
			final UserInfoResponse.ExpressTraceVo item = body.newest_express.get(i);
			View logistics = ViewGroup.inflate(getActivity(), R.layout.view_user_logistics_item_layout, null);
			TextView tv_logistics_time = (TextView) logistics.findViewById(R.id.tv_logistics_time);
			RoundAngleImageView image_logistics_product = (RoundAngleImageView) logistics.findViewById(R.id.image_logistics_product);
			ImageView image_logistics_type_icon = (ImageView) logistics.findViewById(R.id.image_logistics_type_icon);
			TextView tv_logistics_type_name = (TextView) logistics.findViewById(R.id.tv_logistics_type_name);
			TextView tv_logistics_type_desc = (TextView) logistics.findViewById(R.id.tv_logistics_type_desc);
			tv_logistics_time.setText(item.express_time);
			// Stays empty when every product image is null or empty, in which case the loader
			// shows the seat_goods462x462 placeholder. Otherwise it takes the first non-empty URL,
			// so ["", "a.jpg", "b.jpg"] gives "a.jpg".
			String http = "";
			if (item.product_imgs != null && item.product_imgs.size() != 0) {
				for (int j = 0; j < item.product_imgs.size(); j++) {
					if (!TextUtils.isEmpty(item.product_imgs.get(j))) {
						http = item.product_imgs.get(j);
						break;
					}
				}
			}
			ImageHelper.with(getActivity()).load(http, R.drawable.seat_goods462x462).into(image_logistics_product);
			tv_logistics_type_desc.setText(item.express_desc);

			// A tag that is not in the map leaves the row's icon and name as the layout defines
			// them.
			if (getLogisticsStatusMap().get(item.express_tag) != null) {
				image_logistics_type_icon.setBackgroundResource(getLogisticsStatusMap().get(item.express_tag).imageId);
				tv_logistics_type_name.setText(getLogisticsStatusMap().get(item.express_tag).name);
			}
			logistics.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Each row captures its own item, and tapping it opens the express detail
					// screen with this shipment's traces copied into a ShipInfo.
					ShipInfo shipInfo = new ShipInfo();
					shipInfo.ship_id = item.ship_id;
					shipInfo.deliver_staff_name = item.express_company_name;
					shipInfo.express_is_not = item.express_is_not;
					shipInfo.expresstraces = item.express_traces;
					ExpressDetailActivity.jump(getActivity(), "订单追踪", shipInfo);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			ll_user_logistics.addView(logistics);
		}
	}

	private void updateUi(final Context context, final UserInfoResponse.UserInfoBody body) {
		// A null body leaves the page unchanged.
		if (body == null) {
			return;
		}
		// The cached user record gets the fresh nickname and avatar and is saved back, so other
		// screens see the same values; nothing is saved when no user is cached.
		UserVo u = TokenOperation.getUser(context);
		if (u != null) {
			u.nickname = body.nick_name;
			u.avatar = body.avatar;
			TokenOperation.saveUser(context, u);
		}
		//昵称,宝宝信息
		ViewHelper.get(getActivity()).id(R.id.tv_logined_nickname, R.id.tv_logined_baby, R.id.textView_user_level, R.id.textView_le_card_desc, R.id.tv_le_card_time_desc, R.id.tv_red_bag_amount).text(body.nick_name, body.baby_file, body.user_level, body.le_card_desc, body.renewal_card_str, TextUtils.isEmpty(body.user_envelope_all) ? "0.00" : body.user_envelope_all);

		//头像
		ImageView image = (ImageView) findViewById(R.id.iv_userface);
		// The avatar is drawn cropped to a circle, with index_baby_userpic as the placeholder.
		ImageHelper.with(context).load(body.avatar, R.drawable.index_baby_userpic).transform(new GlideCircleTransform(context)).into(image);

		setUserTags(body);

		//待付款 待收货 待评价 售后
		SparseIntArray order = new SparseIntArray();
		// Keyed by TextView id so one loop can format and show each counter.
		order.put(R.id.textView_account_sum, body.paying_num);
		order.put(R.id.textView_reciver_sum, body.receiving_num);
		order.put(R.id.textView_evaluate_sum, body.evaluating_num);
		order.put(R.id.textView_sale_after, body.sale_after_num);
		for (int i = 0; i < order.size(); i++) {
			TextView v = (TextView) findViewById(order.keyAt(i));
			// The count is formatted by the shopping-cart helper, and the badge is shown only for
			// positive counts. A paying_num of 0 hides the pending-payment badge, while 3 shows
			// it.
			v.setText(ShoppingCartOperation.getShoppingCartDisplayCount(order.valueAt(i)));
			ViewUtil.setViewVisibility(order.valueAt(i) > 0 ? View.VISIBLE : View.GONE, v);
		}

		//物流篇
		setLogistics(body);
		//优惠券
		TextView tv_coupon_count = (TextView) findViewById(R.id.tv_coupon_count);
		// Coupon count and points are plain ints printed as-is. Balance and cash-back are strings
		// that fall back to "0.00" when empty.
		tv_coupon_count.setText(body.coupon_num + "");
		//积分
		TextView integral = (TextView) findViewById(R.id.tv_integral_count);
		integral.setText(body.points + "");
		//余额
		TextView balanceCount = (TextView) findViewById(R.id.tv_balance_count);
		balanceCount.setText(TextUtils.isEmpty(body.balance) ? "0.00" : body.balance);
		// 乐返现
		TextView tv_le_cash_count = (TextView) findViewById(R.id.tv_le_cash_count);
		tv_le_cash_count.setText(TextUtils.isEmpty(body.back_cash_balance) ? "0.00" : body.back_cash_balance);

		final String angleUrl = body.shop_url;
		View angleSpaceTag = findViewById(R.id.iv_angle_tag);
		// The tag opens shop_url through the bus URL handler and is shown only when that URL is
		// non-empty. A new listener is set on every refresh and replaces the previous one.
		if(!TextUtils.isEmpty(angleUrl)){
			angleSpaceTag.setVisibility(View.VISIBLE);
			angleSpaceTag.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					WebViewActivity.pushBusUrl(getContext(),angleUrl);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}else{
			angleSpaceTag.setVisibility(View.GONE);
		}


	}

	@Override
	public void onBusEvent(String event, Object value) {
		if ("EVENT_PUSH_MESSAGE_KEY".equals(event)) {
			// Only the exact string "1" reveals the message indicator; other values leave it as it
			// is, and this method never hides it.
			if ("1".equals(value)) {
				ViewUtil.setViewVisibility(View.VISIBLE, findViewById(com.dalsaza.core_library.R.id.view_message));
			}
		}
	}
	/**
	 * Serves both grids. Each cell shows a remote icon when the item has a URL list and otherwise
	 * the bundled native icon, plus the title; a tap opens item.link and records a tracking event.
	 */
	private class MineBoxAdapter extends BaseRecyclerFrameAdapter<UserCenterBoxVo> {

		public MineBoxAdapter(Context context) {
			super(context);
		}

		@Override
		public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
			return inflater.inflate(R.layout.adapter_personal_grid_menu_item, null);
		}

		@Override
		public void onViewAttach(int position, @NonNull final UserCenterBoxVo item, @NonNull BaseRecyclerViewHolder helper) {
			ImageView icon = (ImageView) helper.findViewById(R.id.iv_icon);
			TextView name = (TextView) helper.findViewById(R.id.tv_name);
			if (ObjectUtils.isNotNull(item.url)) {
				// Only the first URL is used, with seat_goods231x231 as the placeholder.
				ImageHelper.with(getContext()).load(item.url.get(0), R.drawable.seat_goods231x231).into(icon);
			} else {
				icon.setImageResource(item.native_icon_resid);
			}
			name.setText(item.title);
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					WebViewActivity.pushBusUrl(getActivity(), item.link);
					appTrack(item);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}

	}
	private void appTrack(UserCenterBoxVo item) {
		HashMap<String, Object> customMp = new HashMap<>();
		String appTrackBtCat = "";
		// Both branches set a non-empty label, so the emptiness check below always passes and the
		// event is always sent. A "1002" item reports one category, and every other type_id
		// reports the other.
		if ("1002".equals(item.type_id)) {
			appTrackBtCat = "精选推荐";
		} else  {
			appTrackBtCat = "我的百宝箱";
		}
		if (!TextUtils.isEmpty(appTrackBtCat)) {
			customMp.put("buttonCategory", appTrackBtCat);
			customMp.put("contentName", item.title);
			AppTrackHelper.INSTANCE.onEvent(getContext(), "myPageClick", customMp);
		}
	}

	public void updateBoxUi(List<UserCenterBoxVo> box_list,List<UserCenterBoxVo> recommend){
		// Null lists become empty ones so the adapters and the isEmpty checks below work with
		// either the box list or the recommended list missing.
		if(box_list == null){
			box_list = new ArrayList<>();
		}
		if(recommend == null){
			recommend = new ArrayList<>();
		}
		RecyclerView rl_box = (RecyclerView) findViewById(R.id.rv_box);
		RecyclerView rl_recommend = (RecyclerView) findViewById(R.id.rv_recommend);
		// Called for both grids before their layout managers and adapters are set.
		RecyclerViewHelper.fixInScroll(rl_box,rl_recommend);
		// New adapters are created on every call, so the grids replace their old contents instead
		// of adding to them. Each grid has four columns, so nine items fill three rows.
		BaseRecyclerFrameAdapter<UserCenterBoxVo> adapter1 = new MineBoxAdapter(getActivity());
		BaseRecyclerFrameAdapter<UserCenterBoxVo> adapter2 = new MineBoxAdapter(getActivity());
		RecyclerViewHelper.setAdapter(rl_box,RecyclerViewHelper.createGridLayoutManager(getActivity(), 4),adapter1);
		RecyclerViewHelper.setAdapter(rl_recommend,RecyclerViewHelper.createGridLayoutManager(getActivity(), 4),adapter2);

		adapter1.addData(box_list);
		adapter2.addData(recommend);

		View box_layout = findViewById(R.id.view_box_layout);
		// Each section is hidden as a whole when its list is empty, so no empty header is left on
		// screen.
		ViewUtil.setViewVisibility(box_list.isEmpty() ? View.GONE :View.VISIBLE,box_layout);
		View recommend_layout = findViewById(R.id.view_recommend_layout);
		ViewUtil.setViewVisibility((recommend.isEmpty()) ? View.GONE: View.VISIBLE,recommend_layout);
	}

}
