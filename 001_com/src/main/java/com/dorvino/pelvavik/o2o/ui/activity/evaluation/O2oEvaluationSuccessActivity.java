/*
 * Shows the evaluation-success screen, listing the orders from the "orders" Parcelable extra
 * through O2oEvaluationSuccessAdapter. When it is destroyed it posts the all-success event on the
 * bus, which O2oCommentListActivity uses to refresh its comments.
 */
package com.dorvino.pelvavik.o2o.ui.activity.evaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.constant.O2oEvaluationConstant;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oEvaluationSuccessAdapter;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;

public class O2oEvaluationSuccessActivity extends BaseActivity {

    private ListView mListView;

    private O2oEvaluationSuccessAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("评价成功");

        ArrayList list=getIntent().getParcelableArrayListExtra("orders");

        mListView= (ListView) findViewById(R.id.unvalued_list);

        adapter =new O2oEvaluationSuccessAdapter(this);

        mListView.setAdapter(adapter);

        // A null or empty extra hides both the list layout and the hint text instead of showing an
        // empty list.
        if(list!=null&&list.size()>0){
            adapter.addData(list);
        }else{
            findViewById(R.id.unvalued_layout).setVisibility(View.GONE);
            findViewById(R.id.hint_text).setVisibility(View.GONE);
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_evaluation_success_layou;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted from onDestroy, so listening screens refresh after the user leaves this one.
        BusManager.getInstance().postEvent("EVENT_O2O_EVALUATION_SUCCESS", O2oEvaluationConstant.O2O_EVALUATION_ALL_SUCCESS);
    }

}
