/*
 * Shows the user's point total with two swipeable pages, income and expenses, and a link to the
 * points exchange page. The total comes from an intent string and can later be replaced by any bus
 * post under EVENT_INTEGRAL_TOTAL_CHANGED. The tab labels and the ViewPager stay in step in both
 * directions through selectType. A tab click moves the pager, and a page swipe restyles the tabs.
 * The exchange link opens a web view whose URL depends on the build mode.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.fragment.user.UserIntegralListFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter;
import com.pelvavik.library.le_library.LeAppBuildController;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserIntegralActivity extends BaseActivity implements View.OnClickListener,BusEventObserver {
    /**
     * Bus key whose message replaces the shown total as text.
     */
    public static final String EVENT_INTEGRAL_TOTAL_CHANGED ="EVENT_INTEGRAL_TOTAL_CHANGED";
    /**
     * Intent key under which the launching screen passes the point total as a String.
     */
    public static final String BUNDLE_USERINFO = "intent_userinfo";

    /**
     * Tab ids used by selectType. TYPE_INCOME maps to pager position 0, and TYPE_EXPENSES to
     * position 1.
     */
    private final int TYPE_INCOME = 1;
    private final int TYPE_EXPENSES = 2;

    /**
     * Starts at 0, which matches neither type, so the first selectType call always runs. No tab is
     * styled until the first click or page change.
     */
    private int mCurrentSelect;
    private ViewPager mViewPager;

    @Override
    public void onBusEvent(String hashCode,Object message) {
        if(EVENT_INTEGRAL_TOTAL_CHANGED.equals(hashCode)){
            Log.e("data===","message" +message);
            ViewHelper.get(this).id(R.id.textview_point_total).text(""+message);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_income:
                selectType(TYPE_INCOME);
                break;
            case R.id.textview_expense:
                selectType(TYPE_EXPENSES);
                break;
            case R.id.tv_exchange_integral:
                Intent intent = new Intent(this,WebViewActivity.class);
                // Builds other than "RELEASE" and "RC" open a fixed test URL. Release and RC
                // builds use points_mall from the app settings.
                if (!LeAppBuildController.getBuildMode().equals("RELEASE")&&!LeAppBuildController.getBuildMode().equals("RC")) {
                    intent.putExtra("url", "https://test-shop.example/benefits?page=integral");
                } else {
                    intent.putExtra("url", LeSettingInfo.get().setting.points_mall);
                }
                pushActivity(intent);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_user_integral_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("我的积分");
        Intent intent = getIntent();
        String points = intent.getStringExtra(BUNDLE_USERINFO);
        Log.e("data===","points = "+ points +"-------------"+ TextUtils.isEmpty(points));
        // A missing or empty extra shows an empty total rather than "null".
        ViewHelper.get(this).id(R.id.textview_point_total).text(TextUtils.isEmpty(points) ? "" : points);

        ViewHelper.get(this).id(R.id.textview_income,R.id.textview_expense,R.id.tv_exchange_integral).listener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager_main);

        ViewPagerPublicAdapter viewPagerPublicAdapter = new ViewPagerPublicAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerPublicAdapter);

        // Builds two pages, given types 0 and 1 in pager order. Position 0 is the page the income
        // tab shows.
        for(int i=0;i<2;i++){
            UserIntegralListFragment fragment = new UserIntegralListFragment();
            fragment.setNavigationController(navigationController);
            fragment.setType(i);
            viewPagerPublicAdapter.addFragment(fragment);
        }

        // Fragments are added after setAdapter, so the adapter is told its page list changed.
        viewPagerPublicAdapter.notifyDataSetChanged();


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe goes through selectType too, keeping tab styling in step with the page.
                // When the pager already shows the target page, setCurrentItem there has nothing
                // to change.
                selectType(position == 0 ? TYPE_INCOME : TYPE_EXPENSES);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        BusManager.getInstance().register(EVENT_INTEGRAL_TOTAL_CHANGED,this);
    }

    public void selectType(int type) {
        // The guard stops repeated work and ends the loop where setCurrentItem fires
        // onPageSelected, which calls back into selectType with the same type.
        if (mCurrentSelect == type) {
            return;
        }
        mCurrentSelect = type;

        mViewPager.setCurrentItem(type == TYPE_INCOME ? 0 : 1);

        TextView tvIncome = (TextView) findViewById(R.id.textview_income);
        TextView tvExpense = (TextView) findViewById(R.id.textview_expense);

        View lineIncome = findViewById(R.id.line_income);
        View lineExpense = findViewById(R.id.line_expense);


        switch (type) {
            case TYPE_INCOME:
                // The selected tab gets the description color and the other tab the primary color.
                tvIncome.setTextColor(getResources().getColor(R.color.le_color_text_description));
                tvExpense.setTextColor(getResources().getColor(R.color.le_color_text_primary));



                // ViewUtil.swapView is called with the underline of the previously selected tab
                // first. The argument order is reversed in the expenses case.
                ViewUtil.swapView(lineExpense, lineIncome);

                break;
            case TYPE_EXPENSES:

                tvIncome.setTextColor(getResources().getColor(R.color.le_color_text_primary));
                tvExpense.setTextColor(getResources().getColor(R.color.le_color_text_description));

                ViewUtil.swapView(lineIncome, lineExpense);
                break;
        }

    }


}
