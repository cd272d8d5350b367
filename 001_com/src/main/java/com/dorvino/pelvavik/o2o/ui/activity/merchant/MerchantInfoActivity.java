/*
 * Shows a merchant's details as a grouped list. onCreate registers header, section and image model
 * adapters, reads the shop id from the intent and posts a request for the merchant info. On
 * success the response is flattened into MerchantInfoNativeVo rows, each tagged with a modelId
 * that is its row type. The toolbar share button appears only when the response carries share
 * data. On failure a message view offers a retry that reissues the same request, and invoke is the
 * entry point that stores the shop id as a string for onCreate to parse back.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.ColumnVo;
import com.dorvino.pelvavik.o2o.model.O2oMerchantInfoVo;
import com.dorvino.pelvavik.o2o.model.request.MerchantDetailRequest;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.group.MerchantModelHeaderAdapter;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.group.MerchantModelImageAdapter;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.group.MerchantModelSectionAdapter;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息页
 */
public class MerchantInfoActivity extends BaseListViewActivity {

    /**
     * Extra key for the shop id; invoke stores it as a decimal string, not an int, so it must be
     * read with getStringExtra.
     */
    private static final String INTENT_MERCHANT_SHOP_ID = "INTENT_MERCHANT_SHOP_ID";

    /**
     * Created in onCreate before requestData is called, so updateUi can always append to it.
     */
    private MerchantInfoAdapter mAdapter;

    /**
     * Row type keys written into MerchantInfoNativeVo.modelId by transformModelFromSeverData and
     * returned by getTypeByPosition.
     */
    public static final String MODEL_TYPE_HEADER = "MODEL_TYPE_HEADER";

    public static final String MODEL_TYPE_SECTION = "MODEL_TYPE_SECTION";

    public static final String MODEL_TYPE_IMAGES = "MODEL_TYPE_IMAGES";

    /**
     * Group adapter whose row type is the row's own modelId, letting one flat list mix header,
     * section and image rows.
     */
    private class MerchantInfoAdapter extends BaseGroupPagingAdapter<MerchantInfoNativeVo> {

        private MerchantInfoAdapter(Context context, List<GroupModelAdapter<MerchantInfoNativeVo>> adapters) {
            super(context, adapters);
        }

        @Override
        public String getTypeByPosition(List<MerchantInfoNativeVo> dataArray, int position) {
            return dataArray.get(position).modelId;
        }
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O商户信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("商户信息");

        View gvImages = findViewById(R.id.gv_tenant_images);
        View divider = findViewById(R.id.view_divider_line);
        ViewUtil.swapView(gvImages, divider);

        // One adapter per row type produced by transformModelFromSeverData: header, section and
        // image; they are registered before setAdapter.
        List<GroupModelAdapter<MerchantInfoNativeVo>> modelAdapters = new ArrayList<>();
        modelAdapters.add(new MerchantModelHeaderAdapter());
        modelAdapters.add(new MerchantModelSectionAdapter());
        modelAdapters.add(new MerchantModelImageAdapter());

        mAdapter = new MerchantInfoAdapter(this, modelAdapters);
        this.setAdapter(mAdapter);

        // Parses the string form written by invoke; the extra must be present and numeric, since
        // Integer.valueOf throws otherwise and no request is made.
        int shopId = Integer.valueOf(getIntent().getStringExtra(INTENT_MERCHANT_SHOP_ID));

        requestData(shopId);
    }

    @Override
    protected boolean hideDivider() {
        return true;
    }

    /**
     * The id is turned into a string with shopId + "", e.g. 42 becomes "42", matching the
     * getStringExtra read in onCreate.
     */
    public static void invoke(Context context, int shopId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_MERCHANT_SHOP_ID, shopId + "");

        NavigationUtil.navigationTo(context, MerchantInfoActivity.class, intent);
    }

    /**
     * Shows a progress HUD and posts the shop id to the merchant info endpoint. On CODE_OK it
     * dismisses the HUD and renders the parsed O2oMerchantInfoVo. Any other code replaces the HUD
     * with a message view whose click calls this method again with the same id.
     */
    private void requestData(final int shopId) {

        getDialogHUB().showProgress();

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        final LeHttpHelper httpHelper = new LeHttpHelper(this, options);

        MerchantDetailRequest request = new MerchantDetailRequest(shopId);

        httpHelper.post(LeConstant.API.URL_BASE_O2O + "merchant/getMerchantInfo", request, O2oMerchantInfoVo.class,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String url, HttpContext context) {
                        super.onHttpRequestComplete(url, context);
                        if (LeConstant.CODE.CODE_OK == context.code) {

                            getDialogHUB().dismiss();
                            O2oMerchantInfoVo vo = (O2oMerchantInfoVo) context.getResponseObject();
                            updateUi(vo);
                        } else {
                            // Rows are only appended on success, so a failed attempt followed by a
                            // successful retry adds the rows once.
                            getDialogHUB().showMessageView(context.message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestData(shopId);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Flattens the response into rows in display order: one header holding the whole response,
     * then for each column a section row followed by one image row per image. Example: a column A
     * with no images and a column B with 5 images give 1 + 1 + 1 + 5 = 8 rows. Null columns or
     * null images are skipped, so a response without columns yields only the header.
     */
    private List<MerchantInfoNativeVo> transformModelFromSeverData(O2oMerchantInfoVo data) {
        List<MerchantInfoNativeVo> array = new ArrayList<>();
        //构造头部数据
        MerchantInfoNativeVo infoVo = new MerchantInfoNativeVo();
        infoVo.modelId = MODEL_TYPE_HEADER;
        infoVo.merchantInfoVo = data;
        array.add(infoVo);
        if (ObjectUtils.isNotNull(data.columns)) {
            for (ColumnVo columnVo : data.columns) {
                MerchantInfoNativeVo sectionVo = new MerchantInfoNativeVo();
                sectionVo.modelId = MODEL_TYPE_SECTION;
                sectionVo.section = columnVo.column_title;
                sectionVo.section_desc = columnVo.column_desc;
                array.add(sectionVo);

                if (ObjectUtils.isNotNull(columnVo.images)) {
                    for (ImageVo imageVo : columnVo.images) {
                        MerchantInfoNativeVo nativeVo = new MerchantInfoNativeVo();
                        nativeVo.modelId = MODEL_TYPE_IMAGES;
                        nativeVo.imageVo = imageVo;

                        array.add(nativeVo);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Appends rows rather than replacing them, then sets the right toolbar button: a share icon
     * when share data exists, otherwise the button is hidden.
     */
    private void updateUi(final O2oMerchantInfoVo data) {
        mAdapter.addData(transformModelFromSeverData(data));

        if (ObjectUtils.isNotNull(data.share)) {
            navigationController.hideRightButton(false);
            LinearLayout parentLayout = new LinearLayout(getActivity());

            ImageView ivShare = new ImageView(getActivity());
            ivShare.setImageResource(R.drawable.toolbar_share);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share data is converted to a URL and handed to UrlParser together with
                    // this activity.
                    UrlParser.getInstance().parser(getActivity(), data.share.toUrl());
                }
            });
            parentLayout.addView(ivShare);

            // An 11dp wide, zero-height spacer after the icon keeps it away from the toolbar's
            // right edge.
            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(),11), 0));
            parentLayout.addView(space);
            navigationController.setRightButton(parentLayout);
        } else {
            navigationController.hideRightButton(true);
        }
    }

    /**
     * One row of the flattened list; only the fields for its modelId are set: merchantInfoVo for a
     * header, section and section_desc for a section, imageVo for an image.
     */
    public class MerchantInfoNativeVo {
        /**
         * Private, yet still readable by the enclosing activity's adapter because it is a nested
         * class member.
         */
        private String modelId;

        public O2oMerchantInfoVo merchantInfoVo;

        public String section;

        public String section_desc;

        public ImageVo imageVo;
    }

    /**
     * Builds a fixed O2oMerchantInfoVo with three columns: an intro with no images, then two
     * columns of five images each. transformModelFromSeverData would turn it into 1 + 1 + 6 + 6 =
     * 14 rows.
     */
    private O2oMerchantInfoVo getTestData() {
        O2oMerchantInfoVo vo = new O2oMerchantInfoVo();
        vo.shop_name = "示例商户(示例店)";
        vo.point = 6;
        vo.address = "示例区示例路1号";
        vo.contact_number = "13000000000";
        vo.average_price = "￥599/人";

        vo.columns = new ArrayList<>();

        ColumnVo columnVo = new ColumnVo();
        columnVo.column_title = "商户简介";
        columnVo.column_desc = "示例商户描述示例商户描述示例商户描述示例商户描述示例商户描述示例商户描述示例商户描述示例商户描述示例商户描述\\n\\n示例商户描述\\n\\n示例商户描述";

        vo.columns.add(columnVo);

        columnVo = new ColumnVo();
        columnVo.column_title = "特色服务";
        columnVo.column_desc = "特色服务 描述";
        columnVo.images = new ArrayList<>();

        ImageVo imageVo;

        for (int i = 0; i < 5; i++) {
            imageVo = new ImageVo();
            imageVo.desc = "特色服务 图片描述" + i;
            imageVo.url = "http://img4.imgtn.bdimg.com/it/u=3855030288,490211828&fm=23&gp=0.jpg";
            columnVo.images.add(imageVo);
        }

        vo.columns.add(columnVo);

        columnVo = new ColumnVo();
        columnVo.column_title = "商户介绍";
        columnVo.column_desc = "商户介绍 描述";
        columnVo.images = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            imageVo = new ImageVo();

            imageVo.url = "http://img1.imgtn.bdimg.com/it/u=1575504693,608006254&fm=23&gp=0.jpg";
            columnVo.images.add(imageVo);
        }

        vo.columns.add(columnVo);

        return vo;
    }
}
