/*
 * Personal-center tab. On lazy creation it pads for the status bar, sets up the recommendation
 * list and creates one logged-in child fragment and one logged-out child fragment. On each lazy
 * resume it puts the child that matches the login state into the content container. It also shows
 * or hides the title bar and sets its message icon. The swap relies on the children created in
 * onLazyCreate.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.ui.fragment.user.LoginDeniedFragment;
import com.dorvino.pelvavik.ui.fragment.user.UserPersonalFragment;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;

public class PersonalCenterFragment extends BaseFragment {

    /**
     * The child last loaded into fl_fg_content, compared by identity so that an unchanged login
     * state does not reload it.
     */
    private BaseFrameFragment currentFragment;
    private BaseFrameFragment mPassedFragment;
    private BaseFrameFragment mDeniedFragment;

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);

        navigationController.hideNavigation(true);
        View userTopCl = findViewById(R.id.rl_logined_title);
        // The host activity must be a BaseActivity for this cast to succeed.
        BaseFrameActivity baseActivity = (BaseActivity)getActivity();
        // When the activity fits the system bar, a spacer is given the status bar's height so the
        // content sits below it.
        if (baseActivity.isFitSystemBar()) {
            View view_system_bar = findViewById(R.id.view_system_bar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,0);

            layoutParams.height = DeviceUtil.getStatusHeight(baseActivity);
            view_system_bar.setLayoutParams(layoutParams);
        }
        CoordinatorLayout rl_content = findViewById(R.id.cl_content);

        new GuessLikeOperation.Builder().setType(ProductRecommendProvider.TYPE_MINE).build().initRecyclerView(requireContext(),(RecyclerView) findViewById(R.id.rv_good_list));

        // The logged-in title starts fully transparent.
        userTopCl.setAlpha(0);

        mPassedFragment = new UserPersonalFragment();
        mDeniedFragment = new LoginDeniedFragment();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_homepage_personal_layout;
    }

    /**
     * Does nothing once detached from the activity. Example: logged out, the denied child loads.
     * After login, the next resume loads the passed child. Further resumes in the same state load
     * nothing.
     */
    private synchronized void replace(Context context){
        if(getActivity() == null){
            return;
        }
        if(TokenOperation.isLogin(context)){
            if(currentFragment != mPassedFragment){
                currentFragment = mPassedFragment;
                loadRootFragment(R.id.fl_fg_content,mPassedFragment);
            }
        }else if(currentFragment != mDeniedFragment){
            currentFragment = mDeniedFragment;

            loadRootFragment(R.id.fl_fg_content,mDeniedFragment);

        }
    }

    @Override
    public void onLazyOnResume(Context context){
        super.onLazyOnResume(context);
        replace(context);
        View view=findViewById(R.id.rl_title);
        // Login state is checked again here, separately from replace.
        if(TokenOperation.isLogin(getActivity())) {
            ViewUtil.setViewVisibility(View.VISIBLE, view);
            ImageView mImageMessage= findViewById(R.id.title_right_iv);
            if (MessageOperation.hasNewMessage(getContext())) {
                mImageMessage.setBackgroundResource(R.drawable.user_center_message_unread);
            }else {
                mImageMessage.setBackgroundResource(R.drawable.user_center_message);
            }
            // The listener only switches the icon to unread when the count is positive. It never
            // switches it back.
            XNKFService.Companion.setOnUnReadmsgListener(new XNKFService.UnReadMessage() {
                @Override
                public void onMessageUnRead(String s, int i) {
                    if (i>0){
                        mImageMessage.setBackgroundResource(R.drawable.user_center_message_unread);
                    }
                }
            });
        }else {
            ViewUtil.setViewVisibility(View.GONE, view);
        }
    }
}
