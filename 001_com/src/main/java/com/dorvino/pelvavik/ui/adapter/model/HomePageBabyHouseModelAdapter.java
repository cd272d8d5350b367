/*
 * Renders the home page baby card, loading the baby's details once over the network and reusing
 * them on later binds. onModelCreate sets the status to loading, and getGroupViewCreate inflates
 * the card with a spinning loader. Each onGroupViewAttach then picks a branch from the login state
 * and the status: start a request, redraw from the cached babyInfoVo, or keep the loader showing
 * while a request is in flight. The status and babyInfoVo are instance state shared by the attach
 * calls and the request callbacks. fillDataByBabyInfo is the one place that writes the baby fields
 * into the views.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.quanzi.ui.release.PersonalEditorActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dalsaza.libs.core.comm.helper.AnimationHelper;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.filterView.FlipperView;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelBabyInfoVo;
import com.pelvavik.library.le_library.model.HomePageModelContentVo;
import com.pelvavik.library.le_library.model.ImageTextVo;

import java.util.ArrayList;
import java.util.List;

public class HomePageBabyHouseModelAdapter implements GroupModelAdapter<HomePageGroupModel> {


    private Context context;
    /**
     * Request state: LOADING means no data and no request in flight (set on creation and after a
     * failed request), REQUEST means a request is pending, and READY means babyInfoVo holds a
     * successful response.
     */
    private int mCurrentStatus;

    private static final int STATUS_READY = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_REQUEST = 3;
    private static final int STATUS_FAILED = 4;
    /**
     * Cached baby_info from the last successful response; it stays null until then, which is why
     * the click handlers check it.
     */
    private HomePageModelBabyInfoVo babyInfoVo;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
        // Starting in LOADING makes the first logged-in attach issue the request.
        mCurrentStatus = STATUS_LOADING;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_BABY_HOUSE;
    }

    @Override
    public View getGroupViewCreate(int groupIndex, LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.adapter_homepage_model_baby_house_item, null);
        // The loader is shown and its icon spun from creation, so the card shows progress before
        // any data arrives; fillDataByBabyInfo hides it again.
        ViewUtil.setViewVisibility(View.VISIBLE,inflate.findViewById(R.id.view_loading));
        View iv_loading = inflate.findViewById(R.id.iv_loading);
        AnimationHelper.rotate(iv_loading, 1000).start();
        return inflate;
    }


    @Override
    public void onGroupViewAttach(int groupIndex, HomePageGroupModel model, final View convertView) {

        View loginOn = ViewHolder.get(convertView, R.id.view_login_on);
        View loginOff = ViewHolder.get(convertView, R.id.view_login_off);
        View loadingBot = ViewHolder.get(convertView, R.id.view_loading);

        // Login is rechecked on every attach, so a card bound while logged out switches to the
        // baby view on a later attach once the user has logged in.
        if (TokenOperation.isLogin(context)) {//登录了
            ViewUtil.swapView(loginOff,loginOn);

            if (mCurrentStatus == STATUS_LOADING) {

                ViewUtil.setViewVisibility(View.VISIBLE,loadingBot);

                // Moving to REQUEST before posting sends any attach during the round trip to the
                // final else branch, so no second request is posted.
                mCurrentStatus = STATUS_REQUEST;
                //请求
                BaseRequest request = new BaseRequest();
                // Posts an empty BaseRequest and maps the reply to HomePageModelContentVo.
                HttpHelperBuilder.getSilentHttpHelper(context).post(
                        UrlProvider.Companion.getB2cUrl("/content/getBabyInfo/"),
                        request, HomePageModelContentVo.class,new LeRequestListener() {

                            @Override
                            public void onRequestSuccess(@NonNull String tag, @NonNull HttpContext httpContext) {
                                mCurrentStatus = STATUS_READY;
                                HomePageModelContentVo vo = (HomePageModelContentVo) httpContext.getResponseObject();
                                babyInfoVo = vo.baby_info;
                                // Draws into the convertView that was passed to the attach which
                                // started the request.
                                fillDataByBabyInfo(context, babyInfoVo, convertView);
                            }

                            @Override
                            public void onRequestFailed(@NonNull String tag, @NonNull HttpContext httpContext) {
                                // Going back to LOADING rather than to a failure state lets the
                                // next attach retry the request, and the loader stays visible
                                // meanwhile.
                                mCurrentStatus = STATUS_LOADING;
                            }
                        });
            }else if (mCurrentStatus==STATUS_READY){
                // Redraws from the cache with no network call; an empty baby_name shows the
                // logged-out view instead of the baby view.
                fillDataByBabyInfo(context,babyInfoVo,convertView);

                if (TextUtils.isEmpty(babyInfoVo.baby_name)){
                    ViewUtil.swapView(loginOn,loginOff);
                }else {
                    ViewUtil.swapView(loginOff,loginOn);
                }
            } else {
                // A request is still pending, so only the loader is kept visible.
                ViewUtil.setViewVisibility(View.VISIBLE, loadingBot);
            }

            loginOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HomePageBabyHouseModelAdapter.class);
                    // babyInfoVo is null until the first request succeeds, so a tap before then
                    // does nothing.
                    if (babyInfoVo != null) {
                        WebViewActivity.pushBusUrl(context, babyInfoVo.link);
                    }
                }
            });
        } else {//没有登录
            // Logged out: shows the prompt view and hides the loader, since no request is made in
            // this state.
            ViewUtil.swapView(loginOn,loginOff);
            ViewUtil.setViewVisibility(View.GONE, loadingBot);
        }


        // Bound in both states because the logged-out view also appears for a cached baby with an
        // empty name; a tap opens login if the user is still logged out, otherwise the baby link
        // once data exists.
        loginOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageBabyHouseModelAdapter.class);
                if (!TokenOperation.isLogin(context)) {
                    NavigationUtil.navigationTo(context, LoginActivity.class);
                } else if (babyInfoVo != null) {
                    WebViewActivity.pushBusUrl(context, babyInfoVo.link);
                }
            }
        });


    }

    /**
     * Writes the baby fields into the card and hides the loader; it runs after the first success
     * and again on every READY attach, so repeat calls on the same view are normal.
     */
    private void fillDataByBabyInfo(Context context, HomePageModelBabyInfoVo babyInfoVo,View convertView) {

        ViewUtil.setViewVisibility(View.GONE,ViewHolder.get(convertView,R.id.view_loading));
        FlipperView fv_flitter = (FlipperView) ViewHolder.get(convertView, R.id.fv_flitter);
        fv_flitter.setContentTextColor(context.getResources().getColor(R.color.le_color_white));
        fv_flitter.setContentTextSize(12);
        ImageView iv_icon = (ImageView) ViewHolder.get(convertView, R.id.iv_icon);
        TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_age = (TextView) ViewHolder.get(convertView, R.id.tv_age);
        TextView tv_desc = (TextView) ViewHolder.get(convertView, R.id.tv_desc);
        ImageView iv_baby_sex = (ImageView) ViewHolder.get(convertView, R.id.iv_baby_sex);


        // The avatar comes from BabyHelper, not from the response, and is drawn in a circle with a
        // placeholder drawable.
        String headPortrait = BabyHelper.getBabyImg(context);

        ImageHelper.with(context).load(headPortrait, R.drawable.index_baby_userpic).transform(new GlideCircleTransform(context)).into(iv_icon);
        tv_name.setText(babyInfoVo.baby_name);
        tv_age.setText(babyInfoVo.baby_age);

        // The description is hidden when ObjectUtils.isNull reports baby_content as null, but its
        // text is set either way.
        if (ObjectUtils.isNull(babyInfoVo.baby_content)) {
            ViewUtil.setViewVisibility(View.GONE, tv_desc);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, tv_desc);
        }
        tv_desc.setText(babyInfoVo.baby_content);

        // BabyHelper.isBoy picks the icon; any value it rejects shows the girl icon.
        iv_baby_sex.setImageResource(BabyHelper.isBoy(babyInfoVo.baby_sex) ? R.drawable.index_baby_boy : R.drawable.index_baby_girl);


        if (ObjectUtils.isNotNull(babyInfoVo.baby_msgs)) {
            // The message list is built only while the flipper has no content list, so later binds
            // keep the first set of messages and the click listener registered with them.
            if (ObjectUtils.isNull(fv_flitter.getContentList())) {
                List<String> contentList = new ArrayList<>();

                for (ImageTextVo vo : babyInfoVo.baby_msgs) {
                    contentList.add(vo.name);
                }

                fv_flitter.setFlipperViewClickListener(new FlipperView.FlipperViewClickListener() {
                    @Override
                    public void onPositionClicked(int position) {
                        // position indexes baby_msgs directly, which works because contentList was
                        // built in the same order from the same array.
                        String link = babyInfoVo.baby_msgs[position].link;
                        WebViewActivity.pushBusUrl(context, link);

                    }
                });

                fv_flitter.setContentList( contentList);
            }
        }


        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageBabyHouseModelAdapter.class);
                if (TokenOperation.isLogin(context)) {
                    Intent intent = new Intent(context, PersonalEditorActivity.class);
                    intent.putExtra("hearphoto", BabyHelper.getBabyImg(context));
                    intent.putExtra("name", TokenOperation.getUser(context).nickname);
                    NavigationUtil.navigationTo(context, intent);
                }
            }
        });
    }


    private class BabyProvider {
        //数据提供
        public void getBabyInfo(Context context) {

        }

        public void updateBabyInfo(Context context) {

        }
    }

}
