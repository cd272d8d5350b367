/*
 * Callback that receives a chosen search word plus three flags describing where the word came
 * from.
 */
package com.dorvino.pelvavik.ui.fragment.search;

public interface ISearchListener {
    void onSearch(String key, boolean isHistoryWord, boolean isHotWord, boolean isHaitao);
}
