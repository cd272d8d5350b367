/*
 * Shows a home-page card with the logged-in user's baby details, fetched from
 * "/content/getBabyInfo/" and cached in babyInfoVo. mCurrentStatus is shared by every convert call
 * and moves from 0 to LOADING, when the spinner starts. It then moves to REQUEST once the post is
 * sent, and to READY on success. A failure returns it to LOADING, so the next bind retries.
 * fillDataByBabyInfo fills the views from the cached data. It runs both from the success callback
 * and from later READY binds. Logged-out users get the logged-out view, a hidden spinner and a
 * click that opens the login screen.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.comm.helper.AnimationHelper;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.filterView.FlipperView;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelBabyInfoVo;
import com.pelvavik.library.le_library.model.HomePageModelContentVo;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * One provider instance serves every row of the baby-house view type. Its status and cached info
 * therefore describe the user, not a single row.
 */
public class NewHomePageBabyHouseModelAdapter extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {

    /**
     * These are the values for mCurrentStatus. The state machine in convert only moves between
     * READY, LOADING and REQUEST.
     */
    private static final int STATUS_READY = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_REQUEST = 3;
    private static final int STATUS_FAILED = 4;
    /**
     * Starts at 0, which matches no status; the first convert sets STATUS_LOADING.
     */
    private int mCurrentStatus;
    /**
     * This is the baby info from the last successful response. It is null until then, and the
     * READY branch reuses it without sending a new request.
     */
    private HomePageModelBabyInfoVo babyInfoVo;


    public NewHomePageBabyHouseModelAdapter() {
    }

    private class BabyProvider {
        public void getBabyInfo(Context mContext) {
        }

        public void updateBabyInfo(Context mContext) {
        }
    }

    /**
     * babyInfoVo must not be null, because its fields are read directly. The method first hides
     * the loading view, then binds the avatar, name, age, record, gender icon and flipper messages
     * into itemView.
     */
    private void fillDataByBabyInfo(Context mContext, final HomePageModelBabyInfoVo babyInfoVo,View itemView) {
        View loadingView = ViewHolder.get(itemView, R.id.view_loading);
        ViewUtil.setViewVisibility(View.GONE, loadingView);
        FlipperView mFlipperView = ViewHolder.get(itemView,R.id.fv_flitter);
        // 渲染flipper 文字部分
        mFlipperView.setContentTextColor(mContext.getResources().getColor(R.color.le_color_white));
        mFlipperView.setContentTextSize(12);

        ImageView ivBabyIcon = ViewHolder.get(itemView,R.id.iv_icon);
        TextView tvBabyName = ViewHolder.get(itemView,R.id.tv_name);
        TextView tvBabyAge = ViewHolder.get(itemView,R.id.tv_age);
        TextView tvBabyRecord = ViewHolder.get(itemView,R.id.tv_record);
        ImageView ivGender = ViewHolder.get(itemView,R.id.iv_baby_sex);

        // The avatar URL comes from BabyHelper, not from babyInfoVo. The default drawable is used
        // as the placeholder, and the image is cropped to a circle.
        String babyImg = BabyHelper.getBabyImg(mContext);
        ImageHelper.with(mContext).load(babyImg,R.drawable.index_baby_userpic).transform(new GlideCircleTransform(mContext)).into(ivBabyIcon);
        tvBabyName.setText(babyInfoVo.baby_name);
        tvBabyAge.setText(babyInfoVo.baby_age);
        // The record line is hidden when baby_content is null. The text is still set, so it shows
        // again when content arrives.
        if (ObjectUtils.isNull(babyInfoVo.baby_content)) {
            ViewUtil.setViewVisibility(View.GONE,tvBabyRecord);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE,tvBabyRecord);
        }
        tvBabyRecord.setText(babyInfoVo.baby_content);
        // The boy icon is shown when BabyHelper.isBoy accepts baby_sex. Any other value shows the
        // girl icon.
        int logResId = BabyHelper.isBoy(babyInfoVo.baby_sex) ? R.drawable.index_baby_boy : R.drawable.index_baby_girl;
        ivGender.setImageResource(logResId);
        if (ObjectUtils.isNotNull(babyInfoVo.baby_msgs)) {
            List<String> mDataList = mFlipperView.getContentList();
            // The messages are loaded only while the flipper has no content list. Later rebinds
            // keep the first list and its click listener.
            if (ObjectUtils.isNull(mDataList)) {
                mDataList = new ArrayList<>();
                for (ImageTextVo imageTextVo : babyInfoVo.baby_msgs) {
                    mDataList.add(imageTextVo.name);
                }
                mFlipperView.setFlipperViewClickListener(new FlipperView.FlipperViewClickListener() {
                    @Override
                    public void onPositionClicked(int position) {
                        // The flipper position indexes baby_msgs directly. This relies on
                        // mDataList having been built in the same order as baby_msgs.
                        String link = babyInfoVo.baby_msgs[position].link;
                        WebViewActivity.pushBusUrl(mContext,link);
                    }
                });
                mFlipperView.setContentList(mDataList);
            }
        }
        // A tap on the avatar is only reported to analytics and opens nothing.
        ivBabyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int viewType() {
        // The view type is parsed from the string constant. It must match the type the home-page
        // data uses for this card.
        return Integer.valueOf(HomePageModelType.MODEL_BABY_HOUSE);
    }

    @Override
    public void convert(final LeBaseViewHolder helper, HomePageGroupModel item, int position) {
        View loadingView;
        // The spinner is started only while the status is still the initial 0. Otherwise the
        // current status is left as it is.
        if (mCurrentStatus == 0) {
            mCurrentStatus = STATUS_LOADING;
            loadingView = helper.getView(R.id.view_loading);
            ViewUtil.setViewVisibility(View.VISIBLE, loadingView);
            AnimationHelper.rotate(helper.getView(R.id.iv_loading), 1000L).start();
        } else {
            loadingView = helper.getView(R.id.view_loading);
        }

        final View loginView = helper.getView(R.id.view_login_on);
        final View unLoginView = helper.getView(R.id.view_login_off);
        if (TokenOperation.isLogin(mContext)) {
            // 已经登录
            ViewUtil.swapView(unLoginView,loginView);
            // The status becomes REQUEST before the post is sent. Binds that happen while the
            // response is pending fall through to the spinner branch and send no duplicate
            // request.
            if (mCurrentStatus == STATUS_LOADING) {
                ViewUtil.setViewVisibility(View.VISIBLE, loadingView);
                mCurrentStatus = STATUS_REQUEST;
                HttpHelperBuilder.getSilentHttpHelper(mContext).post(UrlProvider.Companion.getB2cUrl("/content/getBabyInfo/")
                        , new BaseRequest(), HomePageModelContentVo.class, new LeRequestListener() {
                            @Override
                            public void onRequestFailed(@NonNull String tag, @NonNull HttpContext httpContext) {
                                // Going back to LOADING means the next convert call sends the
                                // request again. Nothing here retries on its own.
                                mCurrentStatus = STATUS_LOADING;
                            }

                            @Override
                            public void onRequestSuccess(@NonNull String tag, @NonNull HttpContext httpContext) {
                                // The data binds into helper.itemView, the view captured when this
                                // request was sent.
                                mCurrentStatus = STATUS_READY;

                                // The cast relies on the post having been given
                                // HomePageModelContentVo.class as the response type.
                                HomePageModelContentVo contentVo = (HomePageModelContentVo) httpContext.getResponseObject();
                                babyInfoVo =contentVo.baby_info;
                                fillDataByBabyInfo(mContext,babyInfoVo,helper.itemView);
                            }
                        });
            } else if (mCurrentStatus == STATUS_READY) {
                // 保持原状态不变化   获取本地缓存的信息给UI赋值
                fillDataByBabyInfo(mContext,babyInfoVo,helper.itemView);
                // An empty baby name means no baby has been chosen. The logged-out view is then
                // shown, and its click listener below opens the link for logged-in users.
                if (TextUtils.isEmpty(babyInfoVo.baby_name) ) {
                    ViewUtil.swapView(loginView,unLoginView);
                } else {
                    ViewUtil.swapView(unLoginView,loginView);
                }
            } else {
                // REQUEST keeps the spinner showing until the response arrives.
                ViewUtil.setViewVisibility(View.VISIBLE, loadingView);
            }
            // A new listener is set at each bind of a logged-in row. It reads the babyInfoVo field
            // when clicked, not at bind time.
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // babyInfoVo is null before the first successful response, so a click in that
                    // window does nothing.
                    if (babyInfoVo != null) {
                        WebViewActivity.pushBusUrl(mContext,babyInfoVo.link);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // 没有登录
            ViewUtil.swapView(loginView,unLoginView);
            // The status is left unchanged here. A later login therefore resumes the load from
            // wherever it stopped.
            ViewUtil.setViewVisibility(View.GONE, loadingView);
        }
        // 如果是未选择宝宝  收否登录都走这一段
        unLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Login is checked at click time, so a user who logged in after the last bind gets
                // the link instead of the login screen.
                if (TokenOperation.isLogin(mContext)) {
                    // Reached by logged-in users with no baby chosen; does nothing until
                    // babyInfoVo is loaded.
                    if (babyInfoVo != null) {
                        WebViewActivity.pushBusUrl(mContext,babyInfoVo.link);
                    }
                } else {
                    // Logged-out users are sent to LoginActivity. The card refreshes on a later
                    // bind, not from here.
                    NavigationUtil.navigationTo(mContext, LoginActivity.class);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int layout() {
        // The layout must contain every view id that convert and fillDataByBabyInfo look up.
        return R.layout.adapter_homepage_model_baby_house_item;
    }
}
