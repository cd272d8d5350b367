package com.pelvavik.library.le_library.service;

import android.content.Context;

import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.Coupon;

import java.util.List;

/**
 * 用户相关页面的入口（登录、地址、导购、选券），由应用在 ModuleManager 中设置
 */
public class UserService extends BaseService {

    public interface Service {
        void login(Context context);

        boolean checkAndLogin(Context context);

        void logout(Context context);

        void pushAddressManageActivity(Context context, boolean receipt);

        void pushAddressManageActivity(Context context, boolean receipt, String redirectPage);

        void pushAddressNewActivity(Context context, String redirectPage);

        void pushAddressEditActivity(Context context, AddressVo addressVo);

        void pushGuiderRecommendListActivity(Context context, String guiderUid);

        void pushGuideInfoActivity(Context context, String guiderUid);

        void pushSelectCouponActivity(Context context, String jumpCoupon, String selectedCouponId,
                                      List<? extends Coupon> couponDetail, List<? extends Coupon> unSelectedCouponDetail);
    }

    private Service service;

    public void setService(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
