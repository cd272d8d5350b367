package com.dorvino.pelvavik.ui.fragment.user;

import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SubCategoryVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The subcategory grid filled by the "sub_list" event. */
@RunWith(RobolectricTestRunner.class)
public class FragmentProTypeTest {

    @Test
    public void aGridShownAgainTakesEachListOnceAndAClosedGridNone() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentProType grid = new FragmentProType();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        // the user leaves the screen and comes back twice
        screen.pause().resume().pause().resume();
        final int[] redraws = new int[1];
        GridView view = grid.findViewById(R.id.listView);
        view.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });

        BusManager.getInstance().postEvent("sub_list", Arrays.asList(new SubCategoryVo(), new SubCategoryVo()));
        assertEquals(1, redraws[0]);
        assertEquals(2, view.getAdapter().getCount());

        screen.get().getSupportFragmentManager().beginTransaction().remove(grid).commitNow();
        shadowOf(Looper.getMainLooper()).idle(); // the removal finishes on the main looper
        BusManager.getInstance().postEvent("sub_list", Arrays.asList(new SubCategoryVo()));
        assertEquals(1, redraws[0]);
    }
}
