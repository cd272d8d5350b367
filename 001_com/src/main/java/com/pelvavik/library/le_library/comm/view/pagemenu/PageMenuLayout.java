package com.pelvavik.library.le_library.comm.view.pagemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavik.library.le_library.comm.view.pagemenu.holder.AbstractHolder;
import com.pelvavik.library.le_library.comm.view.pagemenu.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu entries (e.g. categories), five to a screen width, that scrolls sideways when
 * there are more.
 */
public class PageMenuLayout<T> extends FrameLayout {

    private static final int SPAN_COUNT = 5;

    private final RecyclerView recyclerView;

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageDatas(List<T> datas, PageMenuViewHolderCreator<T> creator) {
        recyclerView.setAdapter(new MenuAdapter<>(new ArrayList<>(datas), creator));
    }

    private static class MenuAdapter<T> extends RecyclerView.Adapter<AbstractHolder<T>> {
        private final List<T> datas;
        private final PageMenuViewHolderCreator<T> creator;

        MenuAdapter(List<T> datas, PageMenuViewHolderCreator<T> creator) {
            this.datas = datas;
            this.creator = creator;
        }

        @NonNull
        @Override
        public AbstractHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(Math.max(parent.getWidth(), parent.getMeasuredWidth()) / SPAN_COUNT, ViewGroup.LayoutParams.MATCH_PARENT));
            View entry = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), cell, false);
            AbstractHolder<T> holder = creator.createHolder(entry);
            holder.initView(entry);
            cell.addView(entry);
            return new CellHolder<>(cell, holder);
        }

        @Override
        public void onBindViewHolder(@NonNull AbstractHolder<T> holder, int position) {
            AbstractHolder<T> entry = ((CellHolder<T>) holder).entry;
            entry.bindView(holder, datas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * The fixed-width cell around an entry; taps on the cell's itemView reach the entry's code.
     */
    private static class CellHolder<T> extends AbstractHolder<T> {
        final AbstractHolder<T> entry;

        CellHolder(View cell, AbstractHolder<T> entry) {
            super(cell);
            this.entry = entry;
        }

        @Override
        public void initView(@NonNull View itemView) {
        }

        @Override
        public void bindView(@NonNull RecyclerView.ViewHolder holder, @NonNull T data, int pos) {
        }
    }
}
