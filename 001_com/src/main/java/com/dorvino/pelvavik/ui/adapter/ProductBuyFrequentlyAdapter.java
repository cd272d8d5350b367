/*
 * Binds each frequently bought product into a row with image, name, price and a purchase-count
 * line, and gives it three actions: open the detail page, buy again, and add to cart. Both cart
 * actions build a request for the item's sku with cart type 1 for is_haitao products, else 0. Each
 * then shows the hosting activity's transparent progress, sends the request through a new
 * ShoppingCartOperation and dismisses the progress in the callback. The adapter must be created
 * with a ProductBuyFrequentlyActivity as its context, since both actions cast getContext() to it.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.OftenBuyProductVo;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest;
import com.dorvino.pelvavik.ui.activity.product.ProductBuyFrequentlyActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProductBuyFrequentlyAdapter extends BasePagingFrameAdapter<OftenBuyProductVo> {
    public ProductBuyFrequentlyAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int type, LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.adapter_buy_frequently_item, container, false);
    }

    @Override
    public void onViewAttach(int position, final OftenBuyProductVo item, View convertView) {
        ImageView imageView_product_display = ViewHolder.get(convertView, R.id.imageView_product_display);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_product_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_product_list_price);
        TextView buyCount = ViewHolder.get(convertView, R.id.buy_count);
        TextView buyAgain = ViewHolder.get(convertView, R.id.buy_again);
        TextView addCartButton = ViewHolder.get(convertView, R.id.add_cart_button);


        // The ad placeholder image is passed as the default for url.
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_adv288x231).into(imageView_product_display);
        tvName.setText(item.name);
        // With an empty price the view is cleared, so a recycled row shows no price.
        if (!TextUtils.isEmpty(item.price)) {
            tvPrice.setText(PriceUtils.getPrice(item.price));
        } else {
            tvPrice.setText("");
        }

        // Places num between the two literals, e.g. 5 gives 已购5次.
        buyCount.setText("已购" + item.num + "次");

        // Tapping the row outside its two buttons opens the detail page for item.sku.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                ProductDetailActivity.invokeActivity(getContext(), item.sku);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        buyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Buy-again sends a list with a single HandlerCart: quantity 1, hander_type 1,
                // is_check 1, and cart_type 1 for is_haitao items or 0 otherwise.
                List<ShoppingCartBuyAgainRequest.HandlerCart> goods = new ArrayList<>();
                ShoppingCartBuyAgainRequest.HandlerCart buyAgainProduct = new ShoppingCartBuyAgainRequest.HandlerCart();
                buyAgainProduct.sku = item.sku;
                buyAgainProduct.quantity = 1;
                buyAgainProduct.hander_type = 1;
                buyAgainProduct.cart_type = item.is_haitao ? 1 : 0;
                buyAgainProduct.is_check = 1;
                goods.add(buyAgainProduct);

                // The cast throws ClassCastException unless the adapter was created with a
                // ProductBuyFrequentlyActivity context.
                ProductBuyFrequentlyActivity activity = (ProductBuyFrequentlyActivity) getContext();
                activity.getDialogHUB().showTransparentProgress();
                ShoppingCartOperation requestOperation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
                // The progress shown above is dismissed only in onCallBack, so it stays up until
                // the operation reports back; the activity is cast again there rather than
                // captured.
                requestOperation.buyAgain(getContext(), 1, 0, goods, new BaseRequestOperation.OperationListener<BaseResponse>() {
                    @Override
                    public void onCallBack(BaseResponse result) {
                        ProductBuyFrequentlyActivity activity = (ProductBuyFrequentlyActivity) getContext();
                        activity.getDialogHUB().dismiss();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ProductBuyFrequentlyActivity activity = (ProductBuyFrequentlyActivity) getContext();
                activity.getDialogHUB().showTransparentProgress();
                // Uses the same cart type rule as buy-again; the response is not inspected, and
                // the callback only dismisses the progress.
                PostShoppingCartRequest request = new PostShoppingCartRequest(item.sku, null, 1, item.is_haitao ? 1 : 0);
                ShoppingCartOperation operation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
                operation.postShoppingCart(getContext(), request, new BaseRequestOperation.OperationListener<BaseResponse>() {
                    @Override
                    public void onCallBack(BaseResponse result) {
                        ProductBuyFrequentlyActivity activity = (ProductBuyFrequentlyActivity) getContext();
                        activity.getDialogHUB().dismiss();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
