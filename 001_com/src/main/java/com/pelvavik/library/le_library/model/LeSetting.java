package com.pelvavik.library.le_library.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器下发的全局设置（sys/getSetting 的 body），由 LeSettingInfo 持有
 */
public class LeSetting {

    /** 热搜词：search_type 1 按 search_content 搜索，2 打开 search_content 链接 */
    public static class HotSearch {
        public String search_display;
        public int search_type;
        public String search_content;
    }

    /** 邀请好友分享 */
    public static class InviteInfo {
        public String title;
        public String content;
        public String url;
        public String ico;
    }

    /** 首页第三个 tab：activity_type 1 原生，否则 H5 activity_url */
    public static class HomePageActivityInfo {
        public int activity_type;
        public String activity_url;
    }

    public HotSearch[] hot_search;
    public HotSearch[] manual_hot_search;
    public String high_light_word;
    public HomePageActivityInfo home_page_activity_info;
    public InviteInfo inviteInfo;
    /** 原生页面映射 url -> 页面 */
    public Map<String, String> bus_mapping;
    public Map<String, String> udesk_map;
    public HashMap<String, String> ship_desc;

    public String tel;
    public String about_url;
    public String le_sign_url;
    public String le_vip_info_url;
    public String vip_info_url;
    public String reg_info_url;
    public String points_mall;
    public String mother_zoo;
    public String le_brand_card_url;
    public String le_angel_url;
    public String le_activity_url;
    public String red_envelope_url;
    public String return_cycle_buy_url;
    public String presale_rule;
    public String cal_price_rule_url;
    public String ht_agreement_url;
    public String app_product_share_rule_url;

    public String wx_program_propath;
    public String wx_program_username;
    public String wx_program_webview_path;
    public String wx_share_url;
    public String product_share_url;
    public String haitao_share_url;
    public String share_active_prefix;
    public String share_active_image_url;
    public String web_qrcode_url;
    public String sku_qrcode_url;
    public String shop_qrcode_url;
    public String download_image;

    public String logistics_reminder;
    /** 物流提示显示位置，如 "1,2,3" */
    public String logistics_reminder_position;
    public String store_promotion_desc;
    public String prompt_html_info;
    public String invoice_note;
    public String[] invoices;
    public String after_sea_service_language;
    public List<String> haitao_html_tips;
    public List<String> kf_talk_name_map;
    public List<String> gd_filter_list;
    public String characters;

    public boolean return_switch;
    public boolean pro_is_play_video;
    /** 1 时首页置灰 */
    public int index_gray_flag;
}
