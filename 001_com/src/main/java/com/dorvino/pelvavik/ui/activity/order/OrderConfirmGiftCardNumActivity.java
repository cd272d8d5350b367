/*
 * Shows the gift card number and amount chosen on the previous screen, and when the submit button
 * is tapped it hands the card to listeners and closes. initData rebuilds a GiftCardInfo from the
 * "cardnum", "cardpwd" and "cardmoney" intent extras, so initView must have found the text views
 * first. The click posts that object on the event_submit_order_giftcard_info bus event.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.GiftCardInfo;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderConfirmGiftCardNumActivity extends BaseActivity implements
	View.OnClickListener {
    /**
     * Holds the looked-up text views; it is filled by initView before initData uses it.
     */
    private ViewHolder mView = new ViewHolder();
    private GiftCardInfo giftCardInfo;

    public class ViewHolder {
	public TextView giftCardNumTextView;
	public TextView giftCardMoneyTextView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	navigationController.setTitle("使用礼金卡");

	initView();
	initData();

    }

    @Override
    protected int onLayoutInflate() {
	return R.layout.activity_confirm_card_num;
    }

    public void initData() {
	giftCardInfo = new GiftCardInfo();
	// The password extra is copied into the object as received and is never displayed.
	giftCardInfo.cardPwd = getIntent().getStringExtra("cardpwd");
	giftCardInfo.cardNum = getIntent().getStringExtra("cardnum");
	giftCardInfo.cardMoney = getIntent().getStringExtra("cardmoney");
	mView.giftCardNumTextView.setText("卡号：" + giftCardInfo.cardNum);
	// The amount is shown as received; when it comes from OrderEditGiftCardActivity it already
	// carries its unit suffix.
	mView.giftCardMoneyTextView.setText(giftCardInfo.cardMoney);
    }

    public void initView() {
	mView.giftCardNumTextView = (TextView) this
		.findViewById(R.id.textview_confirm_giftcard_num);
	mView.giftCardMoneyTextView = (TextView) this
		.findViewById(R.id.textview_confirm_giftcard_money);

	ViewHelper.get(OrderConfirmGiftCardNumActivity.this)
		.id(R.id.button_submit_giftcard)
		.listener(OrderConfirmGiftCardNumActivity.this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
	// Only the submit button is registered, so this posts the card object and finishes.
	BusManager.getInstance().postEvent(
		"event_submit_order_giftcard_info",
		giftCardInfo);
	finish();
    
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
