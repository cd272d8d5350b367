/*
 * Shows one level of the address picker as a list, built from the arguments that newInstance sets:
 * the entries, the page they belong to and the row to highlight. A tapped row is sent as a
 * ChooseAreaInfo on the EVENT_CHOOSE_AREA_DIALOG bus event, which ChooseAddressDialog handles to
 * move to the next level. The inner adapter draws each entry's name and gives the highlighted row
 * its own colour.
 */
package com.dorvino.pelvavik.ui.fragment.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ChooseAddressInfo;
import com.dorvino.pelvavik.model.ChooseAreaInfo;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

import java.io.Serializable;
import java.util.List;

public class ChooseAreaFragment extends Fragment {
    /**
     * Entry list read back from the arguments in onCreateView.
     */
    List<ChooseAddressInfo> area_array;
    /**
     * Page number, 0 for provinces, 1 for cities and 2 for districts, copied into every tap event.
     */
    int current;
    /**
     * Row to highlight; -1 means none, as set by the two-argument newInstance.
     */
    public int position = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_area_fragment_layout, null);
        Bundle bundle = getArguments();
        area_array = (List<ChooseAddressInfo>) bundle.getSerializable("area_array");
        current = bundle.getInt("next_pos");
        position = bundle.getInt("choose_index");
        ListView listView = (ListView) view.findViewById(R.id.lv_person);
        // The adapter keeps its own copy of the highlight index.
        MyChooseAreaAdapter adapter = new MyChooseAreaAdapter(getContext(), position);
        adapter.addData(area_array);
        listView.setAdapter(adapter);
        // Only the first entry is checked: a list starting with the -666 loading row gets no click
        // handler and a transparent selector, so taps neither post events nor show feedback.
        if (area_array.get(0).id!=-666){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //通知父节点去显示当前选择的内容(页，选择内部的值，选择值内部的index)，并且去请求下级的地址或者直接返回
                ChooseAreaInfo areaInfo = new ChooseAreaInfo();
                // Inside this method, position is the tapped row, not the field; it becomes
                // chooseIndex, which the dialog uses to index its address tree.
                areaInfo.choosePage = current;
                areaInfo.chooseValue = area_array.get(position).name;
                areaInfo.chooseIndex = position;
                areaInfo.chooseId = area_array.get(position).id;
                BusManager.getInstance().postEvent("EVENT_CHOOSE_AREA_DIALOG", areaInfo);
            }
        });
        } else {
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixes the list height at 40% of the display height, for example 800 px on a 2000 px
        // display.
        layoutParams.height = (int)(getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.4f);
        listView.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * position is the row to highlight, stored under choose_index.
     */
    public static ChooseAreaFragment newInstance(List<ChooseAddressInfo> addresList,int next_pos,int position) {
        ChooseAreaFragment f = new ChooseAreaFragment();
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list; any other list type throws ClassCastException
        // here.
        bundle.putSerializable("area_array", (Serializable) addresList);
        bundle.putInt("next_pos", next_pos);
        bundle.putInt("choose_index", position);
        f.setArguments(bundle);
        return f;
    }

    public static ChooseAreaFragment newInstance(List<ChooseAddressInfo> addresList,int next_pos) {
        ChooseAreaFragment f = new ChooseAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("area_array", (Serializable) addresList);
        bundle.putInt("next_pos", next_pos);
        // -1 means that no row is highlighted.
        bundle.putInt("choose_index", -1);
        f.setArguments(bundle);
        return f;
    }

    public class MyChooseAreaAdapter extends BaseFrameAdapter<ChooseAddressInfo> {
        public Context context;
        public int position ;

        public MyChooseAreaAdapter(Context context,int position) {
            super(context);
            this.context = context;
            this.position = position;

        }

        @Override
        public View onViewCreate(final int position, LayoutInflater inflater, ViewGroup parent) {
            View itemView =  inflater.inflate(R.layout.people_item_layout, parent,false);
            return itemView;
        }

        @Override
        public void onViewAttach(final int pos,  ChooseAddressInfo data,  View view) {
            TextView textview = ViewHolder.get(view, R.id.tv_person_name);
            textview.setText(data.name);
            // 高亮已选中的条目
            if (pos == position && position > -1) {
                textview.setTextColor(ChooseAreaFragment.this.getResources().getColor(R.color.pelvavik_color_888888));
            } else {
                textview.setTextColor(ChooseAreaFragment.this.getResources().getColor(R.color.pelvavik_color_333333));
            }
        }
    }
}
