package com.dorvino.pelvavik.ui.activity.order.freightdetail;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.model.SupplierProductVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The bottom sheet of suppliers: one row for each supplier it is given. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartGetCouponTest {

    @Test
    public void twoSuppliersShowTwoRows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<SupplierProductVo> suppliers = new ArrayList<>();
        suppliers.add(new SupplierProductVo());
        suppliers.add(new SupplierProductVo());
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", suppliers);
        ShoppingCartGetCouponFragment sheet = new ShoppingCartGetCouponFragment();
        sheet.setArguments(args);
        sheet.showNow(host.getSupportFragmentManager(), "suppliers");

        RecyclerView rows = sheet.requireView().findViewById(R.id.rv_better);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
