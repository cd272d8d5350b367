package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.ShipInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order shipped in several packages: one row per package (waybill, carrier, state, item count);
 * a row opens that package's trace in ExpressDetailActivity.
 */
public class ExpressPackageListActivity extends BaseActivity {

    public static void jump(Context context, List<ShipInfo> shipInfos) {
        Intent intent = new Intent();
        intent.putExtra("shipInfos", (Serializable) new ArrayList<>(shipInfos));
        NavigationUtil.navigationTo(context, ExpressPackageListActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_express_package_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("订单追踪");
        final List<ShipInfo> shipInfos = (List<ShipInfo>) getIntent().getSerializableExtra("shipInfos");
        ListView listView = (ListView) findViewById(R.id.listview_express_package);
        BaseFrameAdapter<ShipInfo> adapter = new BaseFrameAdapter<ShipInfo>(this) {
            @Override
            public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
                return inflater.inflate(R.layout.adapter_express_package_item, parent, false);
            }

            @Override
            public void onViewAttach(int position, @NonNull ShipInfo info, View v) {
                ((TextView) ViewHolder.get(v, R.id.tv_package_name)).setText("包裹" + (position + 1));
                ((TextView) ViewHolder.get(v, R.id.tv_express_state)).setText(info.express_state);
                ((TextView) ViewHolder.get(v, R.id.tv_ship_id)).setText(info.deliver_staff_name == null
                        ? "运单号：" + info.ship_id : info.deliver_staff_name + "  运单号：" + info.ship_id);
                ((TextView) ViewHolder.get(v, R.id.tv_product_count)).setText(
                        "共" + (info.order_products == null ? 0 : info.order_products.size()) + "种商品");
            }
        };
        listView.setAdapter(adapter);
        adapter.resetData(shipInfos);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpressDetailActivity.jump(ExpressPackageListActivity.this, "订单追踪", shipInfos.get(position));
            }
        });
    }
}
