/*
 * Review submission payload: order and review ids, review text, an image list of strings and three
 * rating strings, plus a source code and a second text field.
 */
package com.dorvino.pelvavik.model.request;

import java.util.List;

public class EvaluateSubmitRequest {

    public int order_id;
    public int review_id;
    public String prod_id;
    public String rev_text;//评价内容,
    public List<String> img_list;
    public String header_img_url;//先传商品评价的首图

    public String qual_rating;//质量评级,
    public String package_rating;//包装评级,
    public String logistics_rating;//物流评级,

    //轻松购
    public int source;
    public String rev_text_good;

}
