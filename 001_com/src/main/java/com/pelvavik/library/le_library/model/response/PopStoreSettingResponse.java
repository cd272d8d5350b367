/*
 * Holds store page settings: a topic id, a url, a net monitor entry, the top and bottom navigation
 * lists and the brand classifications. The numeric fields are boxed Integers, so each one stays
 * null when the payload omits it.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BrandHouseVo;

import java.util.List;

public class PopStoreSettingResponse {
    public Integer topic_id;
    public String url;
    public NetMonitor net_monitor;
    public List<NavigationVo> top_list;
    public List<NavigationVo> bot_list;
    public List<BrandHouseVo> brand_classify_list;

    /**
     * One navigation entry with a name, an int type, an image, a sort value, a url, a status and
     * two staff ids. It is a non-static inner class of the settings response.
     */
    public class NavigationVo {
        public Integer id;
        public String navigation_name;
        public Integer navigation_type;
        public String navigation_image;
        public Integer sort;
        public String url;
        public Integer status;
        public Integer create_staff_id;
        public Integer update_staff_id;
    }

    /**
     * Pairs a url with an image string for the net monitor entry.
     */
    public class NetMonitor {
        public String url;
        public String image;
    }
}
