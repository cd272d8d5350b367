/*
 * Turns a baby dress mode on and off, keeping its state in BabyHelper, and shows three sample
 * drawables in a banner that turns every 3000 ms. The mode can change only while BabyHelper holds
 * a baby image. A tap toggles the mode directly when an image exists; otherwise it opens
 * PersonalEditorActivity, and the Avatar it returns is stored in onActivityResult before the same
 * check runs. changeButtonText keeps the button's selection, text and colour in line with isOpen.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.quanzi.ui.release.PersonalEditorActivity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkBabyDressHolderView;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝装扮
 */

public class BabyDressActivity extends BaseActivity {
    /**
     * Passed as the request code to startActivityForResult; onActivityResult checks only the
     * result code, not this value.
     */
    private static int BABY_DRESS_RESULT_CODE = 100;
    /**
     * Loaded from BabyHelper in onCreate and flipped only by checkBabyImg, which saves the new
     * status right away.
     */
    Boolean isOpen;
    TextView button;

    /**
     * The selected state mirrors isOpen. The toast is suppressed on the initial call from onCreate
     * and shown after a user toggle.
     */
    private void changeButtonText(boolean isToast) {
        if (!isOpen) {
            button.setSelected(false);
            button.setText(getResources().getString(R.string.open_baby_dress));
            button.setTextColor(getResources().getColor(R.color.le_color_white));
            if (isToast)
                ToastUtils.showMessage(this, "已关闭宝宝装扮");
        } else {
            button.setSelected(true);
            button.setText(getResources().getString(R.string.close_baby_dress));
            button.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
            if (isToast)
                ToastUtils.showMessage(this, "开启成功，随便点点体验一下吧");
        }
    }

    /**
     * An empty stored image leaves isOpen unchanged and shows a failure message chosen by the
     * current state; otherwise the flag flips, is saved, and the button updates. Example: with
     * isOpen false and no image, the open-failure toast appears and the mode stays off.
     */
    private void checkBabyImg() {
        if (TextUtils.isEmpty(BabyHelper.getBabyImg(this))) {
            if (isOpen) {
                ToastUtils.showMessage(this, "关闭失败，稍候再试");
            } else {
                ToastUtils.showMessage(this, "开启失败，稍候再试");
            }
        } else {
            isOpen = !isOpen;
            BabyHelper.setBabyDressStatus(this, isOpen);
            changeButtonText(true);
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_baby_dress_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (null != data) {
                String babyImg = data.getStringExtra("Avatar");
                // A missing Avatar extra is stored as an empty string, so the following check
                // reports failure rather than toggling.
                babyImg = TextUtils.isEmpty(babyImg) ? "" : babyImg;
                BabyHelper.setBabyImg(this, babyImg);
                checkBabyImg();
            }
        }
    }

    private void clickBabyImg() {
        // With no stored image, a click opens the profile editor to pick one; its "Avatar" comes
        // back to onActivityResult.
        if (!TextUtils.isEmpty(BabyHelper.getBabyImg(this))) {
            checkBabyImg();
        } else {
            startActivityForResult(new Intent(this, PersonalEditorActivity.class), BABY_DRESS_RESULT_CODE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("宝宝装扮");
        ConvenientBanner convenientBanner = findViewById(R.id.view_cb_banner);
        convenientBanner.startTurning(3000);
        List<Integer> urls = new ArrayList<>();
        urls.add(R.drawable.babydress_1);
        urls.add(R.drawable.babydress_2);
        urls.add(R.drawable.babydress_3);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkBabyDressHolderView>() {
            @Override
            public NetworkBabyDressHolderView createHolder() {
                return new NetworkBabyDressHolderView(R.drawable.seat_goods1080x1080);
            }
        }, urls);


        button = findViewById(R.id.button_baby_dress);
        isOpen = BabyHelper.getBabyDressStatus(this);
        changeButtonText(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickBabyImg();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Each position maps to the view at the same index of the list. instantiateItem adds that view
     * to the ViewPager and returns the view itself as the page key, which is why isViewFromObject
     * compares by identity and destroyItem removes the same list entry.
     */
    public class BabyDressAdapter extends PagerAdapter {
        List<View> viewLists;

        public BabyDressAdapter(List<View> views) {
            viewLists = views;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

    }


}
