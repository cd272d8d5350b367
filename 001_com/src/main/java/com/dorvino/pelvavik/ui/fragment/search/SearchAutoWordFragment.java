/*
 * Shows search suggestions for a keyword in a list, requesting them only while the fragment is
 * visible and deferring the request otherwise. refreshData stores the keyword and either calls
 * getAutoWord or sets needRequest, which onSupportVisible consumes once the fragment becomes
 * visible. The response goes to flushSearchUi, which builds a fresh adapter over the suggestions,
 * optionally headed by the typed keyword as a special first row. Tapping a row tracks it and hands
 * the word to the ISearchListener.
 */
package com.dorvino.pelvavik.ui.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.model.response.ProductSearchAutoWordResponse;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Function : 搜索联想
 */
public class SearchAutoWordFragment extends BaseFragment {

    /**
     * Last keyword passed to refreshData; reused for the deferred request and for the special
     * first row.
     */
    private String keyWord;
    /**
     * Set when a refresh arrives while hidden; cleared before the deferred request runs, so that
     * request fires once.
     */
    private boolean needRequest = false;
    private ISearchListener searchListener;

    private void handleAutoWordResponse(ProductSearchAutoWordResponse response) {
        // The response can arrive after the fragment has left its activity; in that case the UI is
        // not touched.
        if (getActivity() == null)
            return;

        flushSearchUi(response.body, keyWord);
    }

    public void flushSearchUi(ProductSearchAutoWordResponse.Data body, String keyWord) {
        String[] list = body.data;
        List<String> stringList = new ArrayList<String>();

        int ishaitao = body.ishaitao;
        // When ishaitao is 1 the keyword itself goes in at index 0 so the adapter can draw it as a
        // special row. Example: keyword "tea" with data ["tea cup","tea set"] and ishaitao 1 gives
        // ["tea","tea cup","tea set"], and with ishaitao 0 only the two suggestions are shown.
        if (ishaitao == 1){
            stringList.add(keyWord);
        }
        // A null data array leaves just the optional keyword row, or an empty list.
        if (list != null) {
            stringList.addAll(Arrays.asList(list));
        }


        ListView listView = (ListView) findViewById(R.id.listview_auto_word);
        // A new adapter is built on each response because the flag is fixed for the life of an
        // adapter.
        BaseFrameAdapter<String> adapter = new SearchAutoWordAdapter(getActivity(), ishaitao);
        listView.setAdapter(adapter);
        adapter.resetData(stringList);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_search_autoword_layout;
    }


    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);


    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Runs a refresh that was deferred while the fragment was hidden, using the stored
        // keyword.
        if (needRequest) {
            needRequest = false;
            refreshData(keyWord);
        }
    }


    private class SearchAutoWordAdapter extends BaseFrameAdapter<String> {

        /**
         * Copy of ishaitao for this response; a value of 1 makes position 0 the keyword row.
         */
        private int htFlag;

        public SearchAutoWordAdapter(Context context, int ht) {
            super(context);
            this.htFlag = ht;
        }


        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_search_autoword_item_layout, parent, false);
        }

        @Override
        public void onViewAttach(int position, final String bean, View view) {
            TextView textView = (TextView) ViewHolder.get(view, R.id.textview_content);

            String trackName = bean;
            // Under the flag, position 0 shows a fixed HTML tip instead of the word and uses a
            // fixed tracking label, but the click still searches with bean, which is the raw
            // keyword.
            if(position == 0 && htFlag == 1){
                textView.setText(Html.fromHtml(SearchAutoWordFragment.this.getResources().getString(R.string.auto_search_ht_tips)));
                trackName = "从“全球购”中搜索";

            }else{
                textView.setText(bean);
            }

            // Effectively final copy so the lambda can capture it.
            final String finalTrackName = trackName;
            view.setOnClickListener(v -> onAutoWordClick(finalTrackName,bean,position,v));
        }

        @SensorsDataInstrumented
        private void onAutoWordClick(String trackName, String resultBean, int position, View v) {
            AppTrackUtils.trackDropDownClick(getContext(), trackName);
            // The fourth flag is true only for that first keyword row.
            if (searchListener != null)
                searchListener.onSearch(resultBean, false, false,position == 0 && htFlag == 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void refreshData(String keyWord) {
        this.keyWord = keyWord;

        // Only a visible fragment fires the network request; a hidden one keeps the keyword and
        // waits for onSupportVisible.
        if (isSupportVisible()) {
            ProductOperation.getInstance().getAutoWord(getActivity(), this.keyWord,
                    response -> handleAutoWordResponse(response));
        } else {
            needRequest = true;
        }
    }

    public void setSearchListener(ISearchListener searchListener) {
        this.searchListener = searchListener;
    }

}
