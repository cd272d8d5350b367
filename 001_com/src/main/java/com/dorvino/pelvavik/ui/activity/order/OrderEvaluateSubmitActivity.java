/*
 * Lets the user rate and review one product of an order and submits the review to
 * product/addComments/. Callers supply the order id, product id, name and image under the INTENT_
 * keys. onCreate shows the name and image and wires the submit button. invokeCommit checks the ids
 * and the text, converts the star rating to a fraction, posts the request, and closes the screen
 * on a zero result code.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.OrderEvaluateSubmitRequest;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.RatingBarView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderEvaluateSubmitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the extra keys read in onCreate; the two ids are read as ints.
     */
    public static final String INTENT_PRODUCT_ID = "intent_product_id";
    public static final String INTENT_ORDER_ID = "intent_order_id";
    public static final String INTENT_PRODUCT_NAME = "intent_product_name";
    public static final String INTENT_PRODUCT_IMAGE = "intent_product_image";

    // data
    private int orderId;
    private int productId;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_evaluate_submit_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("提交评价");

        Intent intent = getIntent();
        // -1 marks a missing id, and invokeCommit then refuses to submit.
        orderId = intent.getIntExtra(INTENT_ORDER_ID, -1);
        productId = intent.getIntExtra(INTENT_PRODUCT_ID, -1);
        String productName = intent.getStringExtra(INTENT_PRODUCT_NAME);
        String productImage = intent.getStringExtra(INTENT_PRODUCT_IMAGE);

        ImageView icon = (ImageView) findViewById(R.id.icon);

        // A missing name is shown as empty text rather than null.
        ViewHelper.get(this).id(R.id.textview_title).text(productName == null ? "" : productName);
        // seat_adv288x231 is passed to the image loader as the fallback drawable for the product
        // image.
        ImageHelper.with(this).load(productImage, R.drawable.seat_adv288x231).into(icon);
        ViewHelper.get(this).id(R.id.button_submit).listener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_submit) {
            invokeCommit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //提交评论内容
    private void invokeCommit() {
        // Returns without any message when either id was missing from the intent.
        if (orderId == -1 || productId == -1) {
            return;
        }

        RatingBarView rb_review = (RatingBarView) findViewById(R.id.view_rbv_review);
        EditText edit_evaluate = (EditText) findViewById(R.id.edit_evaluate);

        // Empty input stops with a toast; text made only of spaces passes this check.
        if (edit_evaluate.getText() == null || edit_evaluate.getText().toString().length() == 0) {
            ToastUtils.showMessage(this, "评论不能为空哦");
            return;
        }


        String text = edit_evaluate.getText().toString();

        // Length is counted in chars: 300 is accepted and 301 is rejected.
        if (text.length() > 300) {
            ToastUtils.showMessage(this, "300字就够了");
            return;
        }

        RequestOptions option = new RequestOptions();
        option.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, option);

        OrderEvaluateSubmitRequest request = new OrderEvaluateSubmitRequest();
        // The rating is divided by 5 and sent as a string, so 4 stars becomes "0.8" and 5 stars
        // becomes "1.0".
        request.qual_rating = String.valueOf(rb_review.getRating() / 5.0F);
        request.rev_text = text;
        request.order_id = orderId;
        request.prod_id = productId;

        httpHelper.doPost(LeConstant.API.URL_BASE + "product/addComments/", request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String content, HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                BaseResponse response = (BaseResponse) httpContext.getResponseObject();
                // A null response or a non-zero code keeps the screen open with no feedback; only
                // success shows a toast and finishes.
                if (response == null) {
                    return;
                }
                if (response.header.res_code == 0) {
                    ToastUtils.showMessage(OrderEvaluateSubmitActivity.this, "评价成功");

                    finish();
                }
            }
        });
    }
}
