/*
 * Fakes backend replies by leaving requests alone and, in the response stage, swapping the
 * response object for locally built sample data. onResponse compares the requested URL against a
 * fixed set of endpoint URLs and builds the matching response type: the home page module list,
 * liked-items feed, ads, function boxes, brand recommendations, seckill schedule or
 * frequently-bought list. Each handled branch sets the context code to CODE_OK and installs the
 * fake object. Home page modules are first created with only a content type, then filled with
 * common titles, image-text items, products and baby info by fillTestData2List. Many image fields
 * index TestImage.mUrls directly, so that array's length bounds the loops.
 */
package com.dorvino.pelvavik.comm.net.filter;

import android.os.Handler;

import com.dorvino.pelvavik.model.BrandRecommendVo;
import com.dorvino.pelvavik.model.HomePageCategory;
import com.dorvino.pelvavik.model.OftenBuyProductVo;
import com.dorvino.pelvavik.model.ScheduleVo;
import com.dorvino.pelvavik.model.UserCenterBoxVo;
import com.dorvino.pelvavik.model.response.CateGoryBrandRecommendResponse;
import com.dorvino.pelvavik.model.response.HomePageModelResponse;
import com.dorvino.pelvavik.model.response.ProductBuyFrequentlyResponse;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dorvino.pelvavik.model.response.UserCenterBoxResponse;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.handler.RequestHandler;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.TestImage;
import com.pelvavik.library.le_library.model.HomePageBrandVo;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelBabyInfoVo;
import com.pelvavik.library.le_library.model.HomePageModelContentVo;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.ProductSecKillVo;
import com.pelvavik.library.le_library.model.response.HomePageMayLikeResponse;
import com.pelvavik.library.le_library.model.response.O2OAdsListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 测试用拦截器，用于模拟后端给数据
 */
public class TestDataFilter implements RequestHandler {
    /**
     * Does nothing, so the real request is still sent; all substitution happens later in
     * onResponse.
     */
    @Override
    public void onRequest(String url, HttpContext httpContext, RequestListener requestListener, Handler mHandler) {

    }

    /**
     * Runs per response; URLs matching none of the branches, and the sign-info URL, keep whatever
     * response the real request produced.
     */
    @Override
    public void onResponse(final String url, HttpContext httpContext, RequestListener requestListener, Handler mHandler) {
        // Matching uses exact string equality against base URL plus path, so any extra query
        // string or missing trailing slash skips the fake data.
        if (url.equals(LeConstant.API.URL_BASE + "content/getNewIndex/")) {

            // Order of insertion is the order modules appear in module_list, with each module's
            // index later used in its generated titles.
            List<HomePageGroupModel> list = new ArrayList<HomePageGroupModel>();

            HomePageGroupModel group = new HomePageGroupModel();
            group.content_type = HomePageModelType.MODEL_IMAGE_BANNER_GROUP;
            list.add(group);
            HomePageGroupModel group2 = new HomePageGroupModel();
            group2.content_type = HomePageModelType.MODEL_ICON_4_GROUP;
            list.add(group2);
            HomePageGroupModel group3 = new HomePageGroupModel();
            group3.content_type = HomePageModelType.MODEL_ICON_5_GROUP;
            list.add(group3);

            HomePageGroupModel group4 = new HomePageGroupModel();
            group4.content_type = HomePageModelType.MODEL_PRODUCT_LIST;
            list.add(group4);
            HomePageGroupModel group5 = new HomePageGroupModel();
            group5.content_type = HomePageModelType.MODEL_PRODUCT_GRID;
            list.add(group5);
            HomePageGroupModel group6 = new HomePageGroupModel();
            group6.content_type = HomePageModelType.MODEL_PRODUCT_4_CELL;
            list.add(group6);
            HomePageGroupModel group7 = new HomePageGroupModel();
            group7.content_type = HomePageModelType.MODEL_PRODUCT_HORIZONTAL_SCROLLED;
            list.add(group7);

            HomePageGroupModel group11 = new HomePageGroupModel();
            group11.content_type = HomePageModelType.MODEL_IMAGE_POINT_LEFT_GROUP;
            list.add(group11);
            HomePageGroupModel group12 = new HomePageGroupModel();
            group12.content_type = HomePageModelType.MODEL_IMAGE_POINT_RIGHT_GROUP;
            list.add(group12);
            HomePageGroupModel group13 = new HomePageGroupModel();
            group13.content_type = HomePageModelType.MODEL_IMAGE_ONE_GROUP;
            list.add(group13);
            HomePageGroupModel group14 = new HomePageGroupModel();
            group14.content_type = HomePageModelType.MODEL_IMAGE_TWO_GROUP;
            list.add(group14);
            HomePageGroupModel group15 = new HomePageGroupModel();
            group15.content_type = HomePageModelType.MODEL_IMAGE_THREE_GROUP;
            list.add(group15);
            HomePageGroupModel group16 = new HomePageGroupModel();
            group16.content_type = HomePageModelType.MODEL_IMAGE_FOUR_GROUP;
            list.add(group16);
            HomePageGroupModel group17 = new HomePageGroupModel();
            group17.content_type = HomePageModelType.MODEL_BABY_HOUSE;
            list.add(group17);

            // These modules use raw string content types instead of HomePageModelType constants;
            // they are passed through unchanged.
            HomePageGroupModel group18 = new HomePageGroupModel();
            group18.content_type = "8";
            list.add(group18);
            HomePageGroupModel group19 = new HomePageGroupModel();
            group19.content_type = "9";
            list.add(group19);
            HomePageGroupModel group20 = new HomePageGroupModel();
            group20.content_type = "10";
            list.add(group20);

            HomePageGroupModel group101 = new HomePageGroupModel();
            group101.content_type = "52";
            list.add(group101);

            HomePageGroupModel group102 = new HomePageGroupModel();
            group102.content_type = "51";
            list.add(group102);

            HomePageGroupModel group103 = new HomePageGroupModel();
            group103.content_type = "53";
            list.add(group103);

            HomePageGroupModel group104 = new HomePageGroupModel();
            group104.content_type = "14";
            list.add(group104);

            HomePageGroupModel group105 = new HomePageGroupModel();
            group105.content_type = "15";
            list.add(group105);

            HomePageGroupModel group106 = new HomePageGroupModel();
            group106.content_type = "23";
            list.add(group106);

            // Must run after every module is added, because it only fills modules already in the
            // list.
            fillTestData2List(list);

            HomePageModelResponse response = new HomePageModelResponse();
            response.category_list = new ArrayList<HomePageCategory>();
            // Builds categories with ids "0" to "9", each holding one text entry such as "首页0".
            for (int i = 0; i < 10; i++) {
                HomePageCategory c = new HomePageCategory();
                c.category_id = ("" + i);
                c.content = new ArrayList<String>();
                c.content.add("首页" + i);
                response.category_list.add(c);
            }
            HomePageCategory c2 = new HomePageCategory();
            c2.category_id = ("" + 550);
            c2.content = new ArrayList<String>();
            c2.content.add(TestImage.mUrls[0]);
            c2.content.add(TestImage.mUrls[1]);
            // Inserting at index 3 shifts the former fourth category down, giving 11 entries: ids
            // 0, 1, 2, 550, 3, 4 … 9; this one carries the first two test image URLs instead of
            // text.
            response.category_list.add(3, c2);

            response.module_list = list;
            // Setting both the code and the response object makes the caller see a successful
            // reply whatever the server returned.
            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        } else if (url.equals(LeConstant.API.URL_BASE + "content/getLikeInfo/")) {
            // Ten brands each link to the product search screen with the brand name as the search
            // key.
            HomePageMayLikeResponse response = new HomePageMayLikeResponse();

            response.brand_list = new ArrayList<HomePageBrandVo>();
            for (int i = 0; i < 10; i++) {
                HomePageBrandVo b = new HomePageBrandVo();
                b.name = ("品牌标题" + i);
                b.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity&intent_search_key=" + b.name);
                response.brand_list.add(b);
            }
            response.product_list = new ArrayList<HomePageModelProductVo>();
            for (int i = 0; i < 10; i++) {
                HomePageModelProductVo p = new HomePageModelProductVo();
                p.name = ("猜你喜欢品名" + i);
                // String concatenation, not addition: i = 0 gives sku "H560370400", i = 9 gives
                // "H560370409".
                p.sku = ("H56037040" + i);
                p.price = ("￥8.99");
                // A fresh Random is created per product, so image choice differs between calls.
                p.url = (TestImage.mUrls[new Random().nextInt(TestImage.mUrls.length)]);
                p.desc = ("描述" + i);
                response.product_list.add(p);
            }
            response.is_end = (true);

            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        } else if (url.equals(LeConstant.API.URL_BASE + "content/getAdvertisement/")) {

            // Six ads read mUrls[0] to mUrls[5], so the test image array needs at least six
            // entries.
            O2OAdsListResponse response = new O2OAdsListResponse();
            response.ad_list = new ArrayList<O2OAdInfoVo>();
            for (int i = 0; i < 6; i++) {
                O2OAdInfoVo ad = new O2OAdInfoVo();
                // Concatenation gives types "10011001" through "10011006".
                ad.type = ("1001100" + (i + 1));
                ad.url = (TestImage.mUrls[i]);
                ad.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http%3A%2F%2Fwww.baidu.com");
                response.ad_list.add(ad);
            }
            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        } else if (url.equals(LeConstant.API.URL_BASE + "content/getFunctional/")) {
            // Function boxes are grouped in a map keyed by type id; each entry's type_id equals
            // the key it is stored under.
            UserCenterBoxResponse response = new UserCenterBoxResponse();
            response.functional_list = new HashMap<String, List<UserCenterBoxVo>>();

            List<UserCenterBoxVo> vos0 = new ArrayList<UserCenterBoxVo>();
            for (int i = 0; i < 10; i++) {
                UserCenterBoxVo vo = new UserCenterBoxVo();
                vo.type_id = ("1001");
                vo.title = ("百宝箱" + i);
                // Appends to vo.url directly, so UserCenterBoxVo must start with a non-null list;
                // ten entries read mUrls[0] to mUrls[9].
                vo.url.add(TestImage.mUrls[i]);
                vo.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http%3A%2F%2Fwww.baidu.com");
                vos0.add(vo);
            }
            response.functional_list.put("1001", vos0);
            List<UserCenterBoxVo> vos1 = new ArrayList<UserCenterBoxVo>();
            for (int i = 0; i < 5; i++) {
                UserCenterBoxVo vo = new UserCenterBoxVo();
                vo.type_id = ("1002");
                vo.title = ("为你推荐" + i);
                vo.url.add(TestImage.mUrls[i]);
                vo.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http%3A%2F%2Fwww.baidu.com");
                vos1.add(vo);
            }
            response.functional_list.put("1002", vos1);
            List<UserCenterBoxVo> vos4 = new ArrayList<UserCenterBoxVo>();
            for (int i = 0; i < 5; i++) {
                UserCenterBoxVo vo = new UserCenterBoxVo();
                vo.type_id = ("1004");
                vo.title = ("首页底部按钮" + i);
                vo.url.add(TestImage.mUrls[i]);
                vo.url.add(TestImage.mUrls[i + 5]);
                vo.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http%3A%2F%2Fwww.baidu.com");
                vos4.add(vo);
            }

            // Each entry gets two adjacent images, so neighbours share one: entry 0 gets images 0
            // and 1, entry 1 gets 1 and 2.
            List<UserCenterBoxVo> vos2 = new ArrayList<UserCenterBoxVo>();
            for (int i = 0; i < 4; i++) {
                UserCenterBoxVo vo = new UserCenterBoxVo();
                vo.type_id = ("1003");
                vo.title = ("签到" + i);
                vo.url.add(TestImage.mUrls[i]);
                vo.url.add(TestImage.mUrls[i + 1]);
                vo.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http%3A%2F%2Fwww.baidu.com");
                vos2.add(vo);
            }
            response.functional_list.put("1003", vos2);

            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        } else if (url.equals(LeConstant.API.URL_BASE + "content/getBrandRecommend/")) {
            CateGoryBrandRecommendResponse response = new CateGoryBrandRecommendResponse();
            // All ten keys "10" to "19" map to the same voList instance, so a change made through
            // one key shows under every key.
            response.brand_list = new HashMap<String, List<BrandRecommendVo>>();
            List<BrandRecommendVo> voList = new ArrayList<BrandRecommendVo>();
            for (int i = 0; i < 7; i++) {
                BrandRecommendVo v = new BrandRecommendVo();
                v.url = TestImage.mUrls[i];
                v.name = "品牌" + i;
                voList.add(v);
            }
            for (int i = 0; i < 10; i++) {
                response.brand_list.put("" + (10 + i), voList);
            }

            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        } else if (url.equals(LeConstant.UrlConstant.PHP_URL_BASE + "user/getSignInfo/")) {
            // 签到信息不做模拟
        } else if (url.equals(LeConstant.API.URL_BASE + "content/getSeckillInfo/")) {
            // Four schedules each hold ten products.
            SecKillResponse response = new SecKillResponse();

            List<ScheduleVo> vos = new ArrayList<ScheduleVo>();
            for (int i = 0; i < 4; i++) {
                ScheduleVo v = new ScheduleVo();
                // Produces names "5:00开抢" through "8:00开抢" for i = 0 to 3.
                v.name = (i + 5) + ":00开抢";
                List<ProductSecKillVo> pvos = new ArrayList<ProductSecKillVo>();
                for (int j = 0; j < 10; j++) {
                    ProductSecKillVo pv = new ProductSecKillVo();
                    pv.desc = "desc" + i + ":" + j;
                    pv.name = "name" + i + ":" + j;
                    // The largest index is 3 + 9 = 12, so mUrls needs at least 13 entries.
                    pv.url = TestImage.mUrls[i + j];
                    pvos.add(pv);
                    v.product_list = pvos;
                }
                vos.add(v);
            }
            response.schedule_list = vos;
            response.link = ("http://www.baidu.com");

            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        } else if (url.equals(LeConstant.API.URL_BASE + "content/getAlwaysBuyList/")) {
            // Twenty products share one sku; num runs "10" to "29" and price "99" to "118" as
            // plain strings.
            ProductBuyFrequentlyResponse response = new ProductBuyFrequentlyResponse();
            List<OftenBuyProductVo> vos = new ArrayList<OftenBuyProductVo>();
            for (int i = 0; i < 20; i++) {
                OftenBuyProductVo v = new OftenBuyProductVo();
                v.is_haitao = false;
                v.name = "常购商品" + i;
                v.num = String.valueOf(i + 10);
                v.price = String.valueOf(i + 99);
                v.sku = "J008520701";
                // Reads mUrls[0] to mUrls[19], requiring at least 20 test images; a shorter array
                // throws ArrayIndexOutOfBoundsException here.
                v.url = TestImage.mUrls[i];
                vos.add(v);
            }
            response.product_list = vos;
            response.is_end = (true);

            httpContext.code = LeConstant.CODE.CODE_OK;
            httpContext.setResponseObject(response);
        }
    }

    /**
     * Overwrites each module's titles and content in place, replacing any content object it
     * already had, using the list index in titles, for example "模块 0 主标题" for the first module.
     */
    private void fillTestData2List(List<HomePageGroupModel> list) {
        for (int i = 0; i < list.size(); i++) {
            HomePageGroupModel m = list.get(i);
            m.main_title = ("模块 " + i + " 主标题");
            m.vice_title = ("模块 " + i + " 副标题");
            m.content_obj = new HomePageModelContentVo();
            m.topic_modular_public_infos = new ArrayList<ImageTextVo>();

            // Five image-text items per module, each linking to product search with its own title
            // as the search key.
            for (int j = 0; j < 5; j++) {
                ImageTextVo imageDescVo = new ImageTextVo();
                imageDescVo.title = ("图文标题" + j);
                imageDescVo.content = ("图文内容" + j);
                imageDescVo.desc = ("图文描述" + j);
                imageDescVo.link = ("pelvavik://native?native=com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity&intent_search_key=" + imageDescVo.title);
                imageDescVo.price = ("￥6.99");

                imageDescVo.image = new ImageVo();
                // A new Random per item picks any test image, so repeated modules rarely show
                // identical pictures.
                imageDescVo.image.url = TestImage.mUrls[new Random().nextInt(TestImage.mUrls.length)];
                imageDescVo.image.desc = ("图文描述" + j);

                m.topic_modular_public_infos.add(imageDescVo);

            }

            // Five sample products per module regardless of content type, so each layout finds
            // product data if it reads it.
            m.content_obj.product_content_list = new ArrayList<HomePageModelProductVo>();
            for (int j = 0; j < 5; j++) {
                HomePageModelProductVo p = new HomePageModelProductVo();
                p.name = ("品名" + j);
                p.sku = ("H56037040" + j);
                p.price = ("￥8.99");
                p.url = (TestImage.mUrls[new Random().nextInt(TestImage.mUrls.length)]);
                p.desc = ("描述" + j);
                m.content_obj.product_content_list.add(p);
            }

            // Every module gets the same baby info block, not just the baby-house type.
            m.content_obj.baby_info = new HomePageModelBabyInfoVo();
            m.content_obj.baby_info.baby_age = ("3岁4个月");
            m.content_obj.baby_info.baby_name = ("宝宝名字");
            m.content_obj.baby_info.baby_sex = ("男");
            m.content_obj.baby_info.baby_content = ("宝宝介绍");
            m.content_obj.baby_info.baby_img = (TestImage.mUrls[new Random().nextInt(TestImage.mUrls.length)]);

        }
    }

    /**
     * Builds a content object holding four image-text entries whose images come from mUrls[i %
     * 10], which for i = 0 to 3 is simply mUrls[0] to mUrls[3], each linking to the same fixed web
     * page.
     */
    private HomePageModelContentVo getIconDate() {
        List<ImageTextVo> list = new ArrayList<ImageTextVo>();
        for (int i = 0; i < 4; i++) {
            ImageVo image = new ImageVo();
            image.url = TestImage.mUrls[i % 10];
            image.desc = ("描述" + i);

            ImageTextVo desc = new ImageTextVo();
            desc.image = image;
            desc.link = ("http://www.baidu.com");
            list.add(desc);
        }
        HomePageModelContentVo content_obj = new HomePageModelContentVo();
        content_obj.img_content_list = list;

        return content_obj;
    }

}
