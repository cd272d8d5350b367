/*
 * Holds a product's detail as public fields. These are the name, and the price and sold count as
 * strings, the description, main and extra images, a merchant list and a single merchant, comments
 * with their total, share data and promotions.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.MerchantVo;
import com.dorvino.pelvavik.o2o.model.PromotionVo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.ShareVo;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailResponse {

    public String product_name;

    public String price;

    public String instructions;

    public String sell_num;

    public String product_desc;

    public List<ImageVo> main_image;

    public ArrayList<MerchantVo> merchants;

    public MerchantVo merchant;

    public List<ImageVo> images;

    public List<CommentVo> comments;

    public int comment_total;

    public ShareVo share;

    public List<PromotionVo> promotions;
}
