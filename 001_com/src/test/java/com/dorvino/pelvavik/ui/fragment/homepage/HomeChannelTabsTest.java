package com.dorvino.pelvavik.ui.fragment.homepage;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.ModelHomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Home page channels: the strip above the modules is a list bound through the BaseRecyclerViewAdapterHelper
 * stand-in (HomeChannelAdapter); it shows the stand-in's channels, and a tap on one reaches the home page's
 * item-click listener, which marks that channel and loads its modules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelTabsTest {

    @Test
    public void stripShowsTheChannelsAndATapLoadsThatChannel() throws Exception {
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> strip(main) != null && strip(main).getChildCount() == 2));
        RecyclerView strip = strip(main);
        assertEquals(Arrays.asList("推荐", "母婴"), StandIns.texts(strip));
        // the last module, 猜你喜欢, scrolled to: its pager takes the list's height and the shown page's entries fill it
        RecyclerView modules = main.findViewById(R.id.rlv_linked);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> {
            modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
            View pager = main.findViewById(R.id.viewPager_root), entries = pager == null ? null : pager.findViewById(R.id.recyclerView);
            return entries != null && entries.getHeight() > 0;
        }));

        strip.findViewHolderForAdapterPosition(1).itemView.performClick();

        final HomePageFragment home = (HomePageFragment) main.getCurrentFragment();
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> {
            Fragment shown = home.getChildFragmentManager().findFragmentById(R.id.fl_content);
            return shown instanceof ModelHomePageFragment && "2".equals(((ModelHomePageFragment) shown).getModelId());
        }));
        HomeChannelAdapter channels = (HomeChannelAdapter) strip.getAdapter();
        assertTrue(channels.getData().get(1).native_checked && !channels.getData().get(0).native_checked);
    }

    private static RecyclerView strip(MainActivity main) {
        return main.findViewById(R.id.rv_title_tab);
    }
}
