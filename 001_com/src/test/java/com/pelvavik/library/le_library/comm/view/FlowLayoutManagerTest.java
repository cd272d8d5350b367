package com.pelvavik.library.le_library.comm.view;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutManagerTest {

    @Test
    public void anItemThatDoesNotFitStartsTheNextLine() {
        final int[] widths = {100, 150, 100, 250};
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new FlowLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(widths[position], 50));
            }

            @Override
            public int getItemCount() {
                return widths.length;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 300, list.getMeasuredHeight());

        int[][] expected = {{0, 0}, {100, 0}, {0, 50}, {0, 100}};
        for (int i = 0; i < expected.length; i++) {
            View child = list.getLayoutManager().findViewByPosition(i);
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
        }
        assertEquals(150, list.getMeasuredHeight());
    }

    @Test
    public void fewerItemsAfterAScrollAreLaidOutFromTheTop() {
        final int[] count = {12};
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new FlowLayoutManager());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        };
        list.setAdapter(adapter);
        // four lines of three in a 100px high list, scrolled to the end
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);
        list.scrollBy(0, 100);
        assertEquals(-100, list.getLayoutManager().findViewByPosition(0).getTop());

        // new data of one line: it stands at the top
        count[0] = 2;
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);
        assertEquals(0, list.getLayoutManager().findViewByPosition(0).getTop());
        assertEquals(0, list.getLayoutManager().findViewByPosition(1).getTop());
    }
}
