/*
 * Demo screen that fills a sectioned list with 100 generated models and binds it to the list view
 * through ViewHelper. SectionAdapter decides which calls get a section header via onSectionBind,
 * supplies the header layout id from onSectionViewCreate and fills it in onSectionViewAttach,
 * while onViewCreate and onViewAttach build and fill the regular content rows.
 */
package com.dorvino.pelvavik.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionViewDemo
 */
public class SectionViewActivity extends BaseActivity {
    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_sectionview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("sectionView Demo");

        List<SectionModel> list = new ArrayList<>();
        // Counting from 1, model i gets name "name"+i, des "des"+i and section i as text; for i =
        // 10 that is name10, des10 and section "10".
        for (int i = 1; i <= 100; i++) {
            SectionModel model = new SectionModel();
            model.name = "name" + i;
            model.des = "des" + i;
            model.section = i + "";
            list.add(model);
        }

        // The variable is typed as the paging base class, which BaseSectionAdapter extends, so the
        // section adapter is used through the plain paging API.
        BasePagingFrameAdapter adapter = new SectionAdapter(this);
        adapter.addData(list);

        new ViewHelper(this).id(R.id.listview_sectionview).adapter(adapter);

    }

    private class SectionModel {
        String name;
        String des;
        String section;
    }


    private class SectionAdapter extends BaseSectionAdapter<SectionModel> {

        public SectionAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean onSectionBind(int viewType) {
            // True when the argument is a multiple of ten: 0, 10 and 90 qualify, 15 does not.
            return viewType % 10 == 0;
        }

        @Override
        public View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_section_content, parent, false);
        }

        @Override
        public void onSectionViewAttach(View convertView, int viewType, SectionModel model) {
            TextView textView = ViewHolder.get(convertView, R.id.textview_section_header);
            // A model with section "10" shows "section: 10".
            textView.setText("section: " + model.section);
        }

        @Override
        public void onViewAttach(int viewType, SectionModel model, View v) {
            Button button = ViewHolder.get(v, R.id.button_title);
            button.setText(model.name);
        }

        @Override
        public int onSectionViewCreate() {
            return R.layout.adapter_section_header;
        }


    }


}
