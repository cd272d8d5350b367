/*
 * Fills the super-member cash-back section of the order submit page from the first entry of the
 * cash-back list. The entry's style chooses between a member layout, a non-member layout and
 * hiding the section. A SubmitOrderView built from the same context is kept only to open the
 * cash-back explanation dialog.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.OrderSvipVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;

import java.util.List;

public class SubmitOrderOther {

    /**
     * Created once in the constructor and used only by the explanation icon's click handler.
     */
    private SubmitOrderView submitOrderView;

    public SubmitOrderOther(Context context) {
        this.context = context;
        submitOrderView = new SubmitOrderView(context);
    }

    /**
     * Public, and set by the constructor; used to load the tag icons through ImageHelper.
     */
    public Context context;

    /**
     * svip返现
     * svip_gift_list_array：返现数组
     *
     * 1：会员身份，展示返现金额和描述
     * 2：是非会员，可以充值会员了
     * 其他：隐藏
     *
     */
    public void initSvip(View view,  List<OrderSvipVo> svip_gift_list_array) {
        // All views are looked up before the empty check, so the passed view must contain every
        // one of these IDs.
        RelativeLayout rl_svip_cash_back_layout = (RelativeLayout) view.findViewById(R.id.rl_svip_cash_back_layout);
        RelativeLayout rl_svip_cash_back_yes = (RelativeLayout) view.findViewById(R.id.rl_svip_cash_back_yes);
        LinearLayout ll_svip_cash_back_no = (LinearLayout) view.findViewById(R.id.ll_svip_cash_back_no);

        //是会员
        TextView tv_cash_back_title = (TextView) view.findViewById(R.id.tv_cash_back_title);
        ImageView iv_cash_back_icon = (ImageView) view.findViewById(R.id.iv_cash_back_icon);
        ImageView iv_cash_back_desc_icon = (ImageView) view.findViewById(R.id.iv_cash_back_desc_icon);
        TextView tv_cash_back_price = (TextView) view.findViewById(R.id.tv_cash_back_price);
        TextView tv_cash_back_desc = (TextView) view.findViewById(R.id.tv_cash_back_desc);

        //不是会员
        ImageView iv_cash_back_icon_no = (ImageView) view.findViewById(R.id.iv_cash_back_icon_no);
        TextView tv_cash_back_desc_no = (TextView) view.findViewById(R.id.tv_cash_back_desc_no);

        //没有返现数据，隐藏
        if (svip_gift_list_array == null || svip_gift_list_array.size() <= 0) {
            rl_svip_cash_back_layout.setVisibility(View.GONE);
            return;
        }


        //显示返利数据
        rl_svip_cash_back_layout.setVisibility(View.VISIBLE);

        // Only the first entry is shown; any later entries are ignored.
        final OrderSvipVo item = svip_gift_list_array.get(0);

        int style = item.style;
        if (style == 1) {

            //是会员样式
            rl_svip_cash_back_yes.setVisibility(View.VISIBLE);
            ll_svip_cash_back_no.setVisibility(View.GONE);

            //是会员
            iv_cash_back_desc_icon.setVisibility(View.VISIBLE);
            tv_cash_back_title.setText(item.title);
            tv_cash_back_price.setText(PriceUtils.getPrice(item.price));
            tv_cash_back_desc.setText(item.content);

            // The member and non-member layouts each load the same user_icon_tag into their own
            // icon view.
            ImageHelper.with(context).load(item.user_icon_tag, R.drawable.lecard_label_super).into(iv_cash_back_icon);

            iv_cash_back_desc_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The info text is checked at click time. With no text the first tap hides the
                    // icon instead of opening a dialog, and it stays hidden until initSvip runs
                    // again with style 1.
                    if (TextUtils.isEmpty(item.info)) {
                        iv_cash_back_desc_icon.setVisibility(View.GONE);
                    } else {
                        if(submitOrderView!=null){
                            submitOrderView.showOrderSubmitSvipDialog(item.info);
                        }
                    }
                }
            });
        } else if (style == 2) {

            //是非会员
            rl_svip_cash_back_yes.setVisibility(View.GONE);
            ll_svip_cash_back_no.setVisibility(View.VISIBLE);

            // The non-member style shows only the icon and uses the title as its description;
            // price and content are not used.
            ImageHelper.with(context).load(item.user_icon_tag, R.drawable.lecard_label_super).into(iv_cash_back_icon_no);
            tv_cash_back_desc_no.setText(item.title);
        } else {
            //默认不显示
            rl_svip_cash_back_layout.setVisibility(View.GONE);
        }

    }



}
