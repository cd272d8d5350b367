/*
 * Customizes the library's ChatActivity before the base screen is created: it registers two custom
 * message layouts, rebuilds the plus menu with picture, camera, order, goods and evaluate entries,
 * and installs a click listener. Order and goods clicks start picker activities for a result.
 * onActivityResult turns the returned string arrays into custom messages of type ORDER_TYPE or 2.
 * As OnCustomMsgListener, the same class then fills those layouts in setCustomViewFromDB, reading
 * array slots in the order onActivityResult puts them.
 */
package com.dorvino.pelvavik.xiaoneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uiapi.EPlusFunctionType;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnCustomMsgListener;
import cn.xiaoneng.uiapi.OnPlusFunctionClickListener;
import cn.xiaoneng.xpush.XPush;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.xiaoneng.R;
import com.dorvino.pelvavik.comm.utils.DateUtils;

public class LeChatActivity extends ChatActivity implements OnCustomMsgListener{
    /**
     * 自定义订单消息类型，2为标题栏商品样式
     */
    private static int ORDER_TYPE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setExtraFunc();
        // setExtraFunc runs before super.onCreate, so the listeners and menu entries are already
        // registered when the base chat activity's creation runs.
        super.onCreate(savedInstanceState);
    }


    private void setExtraFunc() {



        /**
         * 点击通知消息时进入聊天页面
         */
        XPush.setNotificationClickToActivity(this, LeChatActivity.class);

        /**
         * 设置自定义订单栏与标题栏,第一个参数为自定义界面类型，第二个参数为布局文件，第三个参数为自定义接口的实现
         */
        Ntalker.getExtendInstance().message().setOnCustomMsgListener(ORDER_TYPE,
                R.layout.customorder_demo, this);
        // Type 2 maps to the title bar layout. Both registrations pass this activity, so one
        // callback serves both types.
        Ntalker.getExtendInstance().message().setOnCustomMsgListener(2,
                R.layout.customtitlebar_demo, this);



        /**
         * 清空扩展菜单
         */
        Ntalker.getExtendInstance().extensionArea().removeAll();
        /**
         * 发送图片，CAMERA为拍摄，PICTRUE为图库
         */
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_PICTRUE);
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_CAMERA);


        /**
         * 增加自定义项目，第一个参数是枚举参数，第二个参数是显示的字符串，第三个是显示的图片的id
         */
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.SELFDEFINE
                , "订单", R.drawable.chat_tool_order);
        // The label strings passed here are the keys the click listener compares against, so
        // changing a label means changing it in both places.
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.SELFDEFINE
                , "商品", R.drawable.chat_tool_goods);

        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_EVALUATE);

        Ntalker.getExtendInstance().extensionArea().setOnPlusFunctionClickListener(new OnPlusFunctionClickListener() {
            @Override
            public void onPlusFunctionClick(String s) {
                // Dispatches by label. Request codes 10001 and 10011 are matched again in
                // onActivityResult, and any other label does nothing.
                if ("订单".equals(s)) {
                    Intent intent = new Intent();
                    intent.setClassName(LeChatActivity.this, "com.dorvino.pelvavik.ui.activity.order.XnOrderListActivity");
                    startActivityForResult(intent, 10001);
                } else if ("商品".equals(s)) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_PRODUCT_STATUS", 1);
                    intent.setClassName(LeChatActivity.this, "com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity");
                    startActivityForResult(intent, 10011);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; a message is sent only on RESULT_OK with a known
        // request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {

                String[] orders_list = data.getStringArrayExtra("intent_order");
                if (orders_list != null && orders_list.length > 0) {
                    // Prefixes the first three slots in place. For example, {"42",
                    // "1600000000000", "9.9", url} becomes the labelled order id, the formatted
                    // time and the labelled amount, while slot 3 stays the image URL that
                    // setCustomViewFromDB loads.
                    orders_list[0] = "订单号：" + orders_list[0];
                    orders_list[1] = "时间：" + DateUtils.stampToDate(orders_list[1]);
                    orders_list[2] = "金额：" + orders_list[2];
                    Ntalker.getExtendInstance().message().sendCustomMsg(ORDER_TYPE, orders_list);
                }

            }else if(requestCode == 10011){
                // The product pick is forwarded unchanged as a type 2 message.
                String[] productData = data.getStringArrayExtra("RESULT_SELECT_PRODUCT");
                 if(productData!= null && productData.length > 0){
                     Ntalker.getExtendInstance().message().sendCustomMsg(2,productData);
                 }
            }
        }
    }


    /*------------------下面为回调函数，给自定义消息填充商品订单等信息，注意判空------------*/
    @Override
    public void setCustomViewFromDB(View view, int type, String[] strings) {

        /**
         * 第一个参数为布局文件对象，第二个参数为自定义消息类型，第三个为消息内容
         * 通过判断类型，可以一个接口使用多个样式
         */

        if(type == ORDER_TYPE){
            TextView  tv_ordernum_demo,tv_ordertime_demo,tv_orderprice_demo,tv_orderid_demo;
            ImageView iv_icon_demo;
            iv_icon_demo= (ImageView) view.findViewById(R.id.iv_icon_demo);
            tv_ordernum_demo= (TextView) view.findViewById(R.id.tv_ordernum_demo);
            tv_ordertime_demo= (TextView) view.findViewById(R.id.tv_ordertime_demo);
            tv_orderprice_demo= (TextView) view.findViewById(R.id.tv_orderprice_demo);
            tv_orderid_demo= (TextView) view.findViewById(R.id.tv_orderid_demo);

            // Order slots are 0 order id, 1 time, 2 amount and 3 image URL, matching how
            // onActivityResult prepared them.
            if (strings != null && strings.length > 0) {
                tv_orderid_demo.setText(strings[0]);
                tv_ordertime_demo.setText(strings[1]);
                tv_orderprice_demo.setText(strings[2]);
                // Glide loads the image asynchronously and shows the placeholder drawable if
                // loading fails.
                Glide.with(this).load(strings[3]).error(R.drawable.seat_goods231x231).into(iv_icon_demo);
            }

        }else if(type == 2){
            ImageView iv_titlebar_icon;
            TextView tv_titlebar_title,tv_titlebar_price;
            iv_titlebar_icon= (ImageView) view.findViewById(R.id.iv_titlebar_icon);
            tv_titlebar_title= (TextView) view.findViewById(R.id.tv_titlebar_title);
            tv_titlebar_price= (TextView) view.findViewById(R.id.tv_titlebar_price);

            // The title bar uses slot 0 as the title, 2 as the price and 3 as the image; slot 1 is
            // not shown.
            if (strings != null && strings.length > 0) {
                tv_titlebar_title.setText(strings[0]);
                tv_titlebar_price.setText(strings[2]);
                Glide.with(this).load(strings[3]).error(R.drawable.seat_goods231x231).into(iv_titlebar_icon);
            }
        }


    }
}
