/*
 * Declares the view callbacks for a product detail screen. ProductPresenter calls them once its
 * requests finish, to push basic info, banner images, the address, reviews and recommendations,
 * and to switch the follow state, the size UI, the is_ht layout and the dialogs.
 */
package com.dorvino.pelvavik.ui.activity.product;

import com.dorvino.pelvavik.comm.dao.ProductStandardDao;
import com.dorvino.pelvavik.model.ChooseAreaInfo;
import com.dorvino.pelvavik.model.ProductBaseVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.List;

public interface ProductControl {
    void doInitBasicInfo(String marketing_title, String promotion_desc, String sale_price, String list_price, String discount, String minQuantity);

    void doInitService();

    void doInitTxtImage();

    void doInitStandard();

    void doSwitchFollow(boolean isFollow);

    void doInitSubmitButtonStatus(boolean isClickable);

    void doShowStandardDialog(ProductStandardDao dao, ProductStandardCache cache, boolean isFirst, boolean isHt);

    void doSkipReviewActivity(int skuId);

    void doInitBanner(List<String> mResult);

    void doShowAddressDialog(List<ChooseAreaInfo> chooseAreaInfo);

    void replaceFragment(BaseFragment fragment);

    void updateSizeLayout(String text);

    /**
     * Returns the size UI mode actually applied. The presenter stores this result as its textile
     * flag, which decides whether submit opens the standard dialog or adds to the cart directly.
     */
    boolean doSwitchSizeUi(boolean isTextile);

    void doShowTransparentDialog();

    void dismissDialog();

    /**
     * Receives true when the detail response is null or its res_code is not 0.
     */
    void isFetchFail(boolean isFail);

    void doInitReview(String discription, List<ProductReviewVo> product_review_list);

    void doInitRemind(ProductBaseVo[] results);

    /**
     * The presenter passes the formatted tax-rate percentage second and the ￥-prefixed tax amount
     * third.
     */
    void doSwitchHaiTaoUi(boolean is_ht, String string, String string2, String nation);

    void doInitAddress(String mResult, boolean isHt);

    void doShowDialog();


}
