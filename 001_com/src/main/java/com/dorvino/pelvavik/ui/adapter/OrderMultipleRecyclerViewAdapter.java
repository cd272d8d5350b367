/*
 * Binds order products into rows with a rounded image, status text, name with an optional gift
 * badge, price, spec text and quantity. orderType, set through setOrderType, picks which price
 * field is shown and affects only rows bound after it is set. Gift products, product_type 1, show
 * a zero price and a gift drawable beside the name.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.OrderDefaultProductVo;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;

public class OrderMultipleRecyclerViewAdapter extends BaseRecyclerFrameAdapter<OrderDefaultProductVo> {

    public OrderMultipleRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * Boxed so that "never set" stays null; in that case, and for any value other than 2,
     * original_price is shown.
     */
    private Integer orderType;

    @Override
    public View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_order_product_image_frame, parent, false);
    }

    public void setOrderType(int status){
        this.orderType = status;
    }

    @Override
    public void onViewAttach(int position, @NonNull OrderDefaultProductVo item, @NonNull BaseRecyclerViewHolder holder) {
        {
            //商品Logo
            RoundAngleImageView mImageViewProductLogo = (RoundAngleImageView) holder.findViewById(R.id.imageView_product_logo);
            // 5dp is converted to pixels once and applied to all four corners.
            int dip5 = ViewUtil.dip2px(getContext(), 5);
            mImageViewProductLogo.rightTopRadius = dip5;
            mImageViewProductLogo.rightBottomRadius = dip5;
            mImageViewProductLogo.leftTopRadius = dip5;
            mImageViewProductLogo.leftBottomRadius = dip5;
            ImageHelper.with(getContext()).load(ImageUrlUtils.getImageUrl(item.le_image),R.drawable.seat_goods231x231).into(mImageViewProductLogo);

        }
        {
            //退货状态
            TextView mTextViewReturnStatus = (TextView) holder.findViewById(R.id.textView_return_status);
            // When both texts are present, group_desc is written last and wins; when neither is,
            // the text is cleared so a recycled row doesn't keep an old status.
            if(!TextUtils.isEmpty(item.application_status_desc) || !TextUtils.isEmpty(item.group_desc)){
                if (!TextUtils.isEmpty(item.application_status_desc))
                    mTextViewReturnStatus.setText(item.application_status_desc);
                if (!TextUtils.isEmpty(item.group_desc))
                    mTextViewReturnStatus.setText(item.group_desc);
            }else{
                mTextViewReturnStatus.setText("");
            }
        }
        {
            //商品名称
            TextView mTextviewProductName = (TextView) holder.findViewById(R.id.textview_product_name);

            mTextviewProductName.setText(item.product_name);
            Drawable left = getProductNameLeftDrawable(getContext(), item.product_type);
            mTextviewProductName.setCompoundDrawablesWithIntrinsicBounds(left,null,null,null);
            // The padding is set even when there is no drawable.
            mTextviewProductName.setCompoundDrawablePadding(ViewUtil.dip2px(getContext(),3));
        }
        {
            //商品颜色和标签 和价格
            TextView mTextviewProductLabel = (TextView) holder.findViewById(R.id.textview_product_label);
            TextView mTextViewProductPrice = (TextView) holder.findViewById(R.id.textview_product_price);
            // An empty original_price yields an empty price string rather than a formatted zero.
            String specs = TextUtils.isEmpty(item.original_price) ? "" : PriceUtils.getPrice(item.original_price);
            //orderType为2时使用price
            if(orderType != null && orderType == 2){
                specs = TextUtils.isEmpty(item.price) ? "" : PriceUtils.getPrice(item.price);
            }
            // Gift items always show the formatted "0" price, whichever price field orderType
            // picked.
            if (item.product_type == 1) {
                mTextViewProductPrice.setText(PriceUtils.getPrice("0"));
            }else{
                mTextViewProductPrice.setText(specs);
            }
            SpecsUtils.setSpecs(item.sku_attribute_str,mTextviewProductLabel);

        }
        {
            //商品数量
            TextView mTextviewProductQuantity = (TextView) holder.findViewById(R.id.textview_product_quantity);
            // Quantity is shown with an x prefix, e.g. 3 becomes "x3".
            mTextviewProductQuantity.setText("x"+item.quantity);
        }

    }

    /**
     * Returns null for every non-gift type, which clears any left drawable left on a recycled
     * view.
     */
    private Drawable getProductNameLeftDrawable(Context context, int productType) {

        if (productType == 1) {
            return context.getResources().getDrawable(R.drawable.order_goods_gift);
        }
        return null;
    }
    /**
     * Maps return status codes "1" to "9" and "11" to fixed labels; any other code gives an empty
     * string, and a null argument throws, as a switch on a null String does.
     */
    private String getReturnStatusStr(String returnStatus) {
        switch (returnStatus) {
            case "1":
                return "待审核";
            case "2":
                return "待退货";
            case "3":
                return "退货中";
            case "4":
                return "待退款";
            case "5":
                return "退款成功";
            case "6":
                return "审核不通过";
            case "7":
                return "已取消";
            case "8":
                return "已关闭";
            case "9":
                return "客服取消退款";
            case "11":
                return "已关闭申请";
            default:
                return "";
        }
    }
}
