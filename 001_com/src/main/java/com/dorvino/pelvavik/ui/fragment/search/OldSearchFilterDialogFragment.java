/*
 * Shows a list of filter modules in a full-height dialog that slides in from the right edge, built
 * from a parcelable list passed in the arguments. One grouped adapter, made of three per-type
 * sub-adapters, renders the list. The reset button and shop-selection bus events change those same
 * list objects in place, and the adapter is then told to redraw. Confirming posts a bus event and
 * closes the dialog, and every dismissal posts a second bus event and notifies the optional
 * listener. The fragment subscribes to the shop event in onCreate and unsubscribes in onDestroy.
 */
package com.dorvino.pelvavik.ui.fragment.search;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.ui.adapter.FilterModuleGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.ModuleFilterCommonAdapter;
import com.dorvino.pelvavik.ui.adapter.ModuleFilterPriceRangeAdapter;
import com.dorvino.pelvavik.ui.adapter.ModuleFilterShopAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class OldSearchFilterDialogFragment extends DialogFragment implements BusEventObserver {

    /**
     * Argument key under which callers put the parcelable FilterModuleVo list that onCreateView
     * reads.
     */
    public static final String FRAGMENT_FILTER_LIST_BUNDLE = "FRAGMENT_FILTER_LIST_BUNDLE";
    private DialogFragmentListener dialogFragmentListener;
    private BaseGroupPagingAdapter<FilterModuleVo> groupAdapter;
    /**
     * The same instances handed to the adapter; bus events and reset change them in place rather
     * than rebuilding the list, so notifyDataSetChanged is enough to show the changes.
     */
    private ArrayList<FilterModuleVo> filterModuleVoList;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // The dialog window exists by onActivityCreated, so its attributes can be changed here:
        // right gravity plus MATCH_PARENT height make a side panel, and anim_right supplies the
        // window animation.
        window.setWindowAnimations(R.style.anim_right);
        lp.gravity = Gravity.RIGHT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Writing the attributes back with setAttributes is what makes the window apply the new
        // gravity and height.
        window.setAttributes(lp);
    }

    @Override
    public void onBusEvent(String key, @Nullable Object object) {
        // Only the shop event is handled; its payload is a ShopVo, and a null payload unchecks the
        // shop entry.
        if ("EVENT_SHOP_FROM_FILTER".equals(key)) {
            GetShopAddressResponse.ShopVo shopVo = (GetShopAddressResponse.ShopVo) object;
            for (FilterModuleVo filterModuleVo : filterModuleVoList) {
                // View type "3" marks the shop module, and its first item holds the selection.
                // Example: a ShopVo with shop_id and shop_name sets items[0] checked, with code =
                // shop_id and codeValue = shop_name; a null payload only clears isChecked and
                // keeps the old code and value.
                if ("3".equals(filterModuleVo.viewType)) {
                    if (shopVo != null) {
                        filterModuleVo.items.get(0).isChecked = true;
                        filterModuleVo.items.get(0).code = shopVo.shop_id;
                        filterModuleVo.items.get(0).codeValue = shopVo.shop_name;
                    } else {
                        filterModuleVo.items.get(0).isChecked = false;
                    }
                }
            }
            // Redraws every module so the updated shop entry is shown.
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog);
        // Subscribes before the view exists; the matching unRegister is in onDestroy.
        BusManager.getDefault().register("EVENT_SHOP_FROM_FILTER", this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View linearLayout = inflater.inflate(R.layout.activity_filter_layout, null);

        filterModuleVoList = getArguments().getParcelableArrayList(FRAGMENT_FILTER_LIST_BUNDLE);

        List<GroupModelAdapter<FilterModuleVo>> groupModelAdapterList = new ArrayList<>();

        // Kept in a local so it can receive the group adapter once that is built; the other two
        // sub-adapters get no such reference.
        ModuleFilterCommonAdapter moduleFilterCommonAdapter = new ModuleFilterCommonAdapter();
        groupModelAdapterList.add(moduleFilterCommonAdapter);
        groupModelAdapterList.add(new ModuleFilterPriceRangeAdapter());
        groupModelAdapterList.add(new ModuleFilterShopAdapter());

        groupAdapter = new FilterModuleGroupAdapter(getContext(), groupModelAdapterList);
        moduleFilterCommonAdapter.setGroupAdapter(groupAdapter);

        ListView listView = linearLayout.findViewById(R.id.listview);
        listView.setAdapter(groupAdapter);
        // Data is loaded only after the adapter is attached to the ListView.
        groupAdapter.resetData(filterModuleVoList);

        linearLayout.findViewById(R.id.textview_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //当filter列表关闭的时候 更新所有的请求参数  发送请求
                BusManager.getDefault().postEvent("EVENT_FILTER_SELECT_CONFIRM", null);
                // dismiss leads to onDismiss below, so confirming also posts the dismiss event and
                // notifies the listener, after the confirm event.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        linearLayout.findViewById(R.id.button_filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //重置滤镜已选择的列表数据
                resetFilterListParams();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return linearLayout;
    }

    /*
           所有筛选列表都会重置参数
      */
    private void resetFilterListParams() {

        // Unchecks every item of every module, skipping null modules and modules whose items list
        // is null, but leaves codes and values untouched; nothing is posted until the user
        // confirms.
        for (FilterModuleVo filterModuleVo : filterModuleVoList) {
            if (filterModuleVo != null && filterModuleVo.items != null) {
                for (CategoryListVo categoryListVo : filterModuleVo.items) {
                    categoryListVo.isChecked = false;
                }
            }
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering shop events to this
        // fragment.
        BusManager.getDefault().unRegister("EVENT_SHOP_FROM_FILTER", this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including the one that confirm triggers, before the optional
        // listener runs.
        BusManager.getDefault().postEvent("EVENT_DIALOG_DISMISS", null);
        if (dialogFragmentListener != null) {
            dialogFragmentListener.onDismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Optional; onDismiss skips the callback when this is null.
     */
    public void setOnDialogFragmentListener(DialogFragmentListener dialogFragmentListener) {
        this.dialogFragmentListener = dialogFragmentListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        try {

            // Removes this instance from the manager before showing it again, so an already-added
            // dialog can be shown a second time; any exception from either step is caught and
            // printed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the following lifecycle overrides call super first, then forward the event to
        // the analytics fragment helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Notified from onDismiss after the dismiss bus event has been posted.
     */
    public interface DialogFragmentListener {
        void onDismiss();
    }
}
