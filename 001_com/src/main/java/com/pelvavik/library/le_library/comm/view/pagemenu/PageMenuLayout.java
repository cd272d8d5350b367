package com.pelvavik.library.le_library.comm.view.pagemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvavik.library.le_library.comm.view.pagemenu.holder.AbstractHolder;
import com.pelvavik.library.le_library.comm.view.pagemenu.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu entries (e.g. categories) in pages of five across, swiped sideways; getViewPager() is the
 * pager an indicator can follow. Entries get their position in the whole list.
 */
public class PageMenuLayout<T> extends FrameLayout {

    private static final int SPAN_COUNT = 5;

    private final ViewPager viewPager;

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPageDatas(List<T> datas, final PageMenuViewHolderCreator<T> creator) {
        final List<T> items = new ArrayList<>(datas);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (items.size() + SPAN_COUNT - 1) / SPAN_COUNT;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView page = new RecyclerView(container.getContext());
                page.setLayoutManager(new GridLayoutManager(container.getContext(), SPAN_COUNT));
                int from = position * SPAN_COUNT;
                page.setAdapter(new MenuAdapter<>(items, from, Math.min(items.size(), from + SPAN_COUNT) - from, creator));
                container.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    private static class MenuAdapter<T> extends RecyclerView.Adapter<AbstractHolder<T>> {
        private final List<T> datas;
        private final int from;
        private final int count;
        private final PageMenuViewHolderCreator<T> creator;

        MenuAdapter(List<T> datas, int from, int count, PageMenuViewHolderCreator<T> creator) {
            this.datas = datas;
            this.from = from;
            this.count = count;
            this.creator = creator;
        }

        @NonNull
        @Override
        public AbstractHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View entry = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), cell, false);
            AbstractHolder<T> holder = creator.createHolder(entry);
            holder.initView(entry);
            cell.addView(entry);
            return new CellHolder<>(cell, holder);
        }

        @Override
        public void onBindViewHolder(@NonNull AbstractHolder<T> holder, int position) {
            AbstractHolder<T> entry = ((CellHolder<T>) holder).entry;
            entry.bindView(holder, datas.get(from + position), from + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * The grid cell around an entry; taps on the cell's itemView reach the entry's code.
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
