/*
 * Demo screen that shows strings in a three-column, vertically scrolling staggered grid through a
 * paging adapter, with a TextView registered as the adapter's empty view. The layout id is
 * supplied through the onLayoutInflate override, the title goes through the navigationController
 * that BaseActivity provides, and the list handed to the adapter is empty at startup.
 */
package com.dorvino.pelvavik.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerDemoActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_recyclerview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("recyclerView 测试");

        final  DemoRecyclerAdapter adapter = new DemoRecyclerAdapter(this);
        List<String> list = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_main);
        // Three spans, with items flowing top to bottom inside each column.
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(grid);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself on item updates.
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置起始请求页为0
        adapter.getPagingDelegate().setStartRequestPage(0);

        TextView emptyView = new TextView(getContext());
        emptyView.setText("空布局测试");
        adapter.setEmptyView(emptyView);

        adapter.addData(list);
    }


    /**
     * Binds each String item to a section-header row: onViewCreate inflates the row and
     * onViewAttach writes the item text into it.
     */
    public class DemoRecyclerAdapter extends BaseRecyclerPagingAdapter<String> {

        public DemoRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the returned row to the parent
            // itself.
            return inflater.inflate(R.layout.adapter_section_header, parent,false);
        }

        @Override
        public void onViewAttach(int viewType, @NonNull String string, @NonNull BaseRecyclerViewHolder holder) {
            TextView textView = (TextView) holder.findViewById(R.id.textview_section_header);
            textView.setText(string);
        }


    }
}
