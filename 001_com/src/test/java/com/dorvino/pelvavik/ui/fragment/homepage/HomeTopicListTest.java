package com.dorvino.pelvavik.ui.fragment.homepage;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.HomePageModelAdapter;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.ModelHomePageFragment;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The endless list: a channel ending in a product pager (995) loads its topic's goods page by page as the list is scrolled; a good opens its product page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopicListTest {

    @Test
    public void scrollingTheChannelToItsEndLoadsTheSecondPageOfTheTopic() throws Exception {
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> strip(main) != null && strip(main).getChildCount() == 2));
        strip(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        HomePageFragment home = (HomePageFragment) main.getCurrentFragment();
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> channel(home) != null && channel(home).getView() != null));
        RecyclerView list = channel(home).getView().findViewById(R.id.rlv_linked);

        // the topic (topics.json, 11 goods) comes in pages of 10: all of them only once page 2 is in
        assertTrue("goods listed: " + goods(list), StandIns.await(20000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return goods(list) == 11;
        }));

        // a listed good (the last, from page 2) opens its product page
        int last = ((HomePageModelAdapter) list.getAdapter()).getData().size() - 1;
        String name = ((HomePageModelAdapter) list.getAdapter()).getData().get(last).cms_product_res_list.get(0).name;
        assertTrue(StandIns.await(5000, () -> list.findViewHolderForAdapterPosition(last) != null));
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        Activity detail = StandIns.follow(10000);
        assertTrue("opened: " + detail, detail instanceof ProductDetailActivity);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> StandIns.texts(detail.getWindow().getDecorView()).contains(name)));
    }

    private static RecyclerView strip(MainActivity main) {
        return main.findViewById(R.id.rv_title_tab);
    }

    private static ModelHomePageFragment channel(HomePageFragment home) {
        Fragment shown = home.getChildFragmentManager().findFragmentById(R.id.fl_content);
        return shown instanceof ModelHomePageFragment && "2".equals(((ModelHomePageFragment) shown).getModelId()) ? (ModelHomePageFragment) shown : null;
    }

    private static int goods(RecyclerView list) {
        int n = 0;
        if (list.getAdapter() instanceof HomePageModelAdapter) {
            for (HomePageGroupModel m : ((HomePageModelAdapter) list.getAdapter()).getData()) {
                if (HomePageModelType.MODEL_PRODUCT_PAGER.equals(m.content_type)) n++;
            }
        }
        return n;
    }
}
