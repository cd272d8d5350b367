/*
 * Models the user profile body. UserInfoBody holds account details, counters, balances as strings,
 * a favorite shop and a list of recent ExpressTraceVo shipments. UserInfoBody, ExpressTraceVo and
 * the favorite_shop type UserShopInfoResponse.ShopInfo each implement Serializable.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ExpressTraceInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse {
    /**
     * A shipment summary; as a non-static inner class, each instance holds a reference to an
     * enclosing UserInfoResponse.
     */
    public class ExpressTraceVo implements Serializable {
        public int express_company_id;
        public int order_id;
        public int express_tag;
        public int express_method;
//        express_status     取值范围text的string   groundpushing等表现不正确
//        pushing                  商品已经发货
//        groundpushing    商品运往配送点
//        pick                       商品在配送点待取
//        signed                  已签收
//        send_back            退货
        public String express_status;
        public String express_desc;
        public String express_time;
        public String express_company_name;
        public String express_mobile;
        /**
         * express_traces holds the ExpressTraceInfo steps, while product_imgs holds product image
         * strings.
         */
        public ArrayList<ExpressTraceInfo> express_traces;
        public ArrayList<String> product_imgs;
        public boolean express_is_not; //是否快递服务
        public String ship_id;
    }


    /**
     * Static, so serializing it does not pull in an enclosing response.
     */
    public static class UserInfoBody implements Serializable {
        public String avatar;
        public String mobile;
        public String email;
        public String nick_name;
        public String user_level;
        public String user_level_url;
        public int points;
        //强制使用的卡券数量
        public int coupon_num;
        public int bind_type;
        public String balance;
        public String back_cash_balance;
        public String shop_url;
        public int sale_after_num;
        /**
         * Reuses the ShopInfo type from UserShopInfoResponse, so changes there also change this
         * field's shape.
         */
        public UserShopInfoResponse.ShopInfo favorite_shop;
        public int evaluating_num;
        public int paying_num;
        public int receiving_num;
        public boolean has_baby;
        public String baby_file_url;
        public String activity;
        public String activity_url;

        /**
         * Boxed Integer, so it stays null when unset, unlike the int counters.
         */
        public Integer real_name_status;// 1:已实名认证 ,0:未知
        public ArrayList<ExpressTraceVo> newest_express;//只有一条物流信息后台返回的是
        public String baby_file;
        //    "invitation_url":"/front/htmls/user/invite_friend.htm#desc",//邀请好友赚积分
        //"invitation_url":"/front/htmls/user/invite_friends_improvement_page.htm"
        public String invitation_url;
        //Mine  "company_balance": "全辽宁地区都可使用，仅支持单笔购物",
        public String company_balance;
        //招财助手用户标签,可为空,["员工","作者","配送员","创业者","作坊","投资者"]
        public ArrayList<Integer> user_tags;
        public String le_card_desc;
        //会员卡即将到期提示
        public String renewal_card_str;
        //红包总额
        public String user_envelope_all;
    }
    public UserInfoBody body;
}
