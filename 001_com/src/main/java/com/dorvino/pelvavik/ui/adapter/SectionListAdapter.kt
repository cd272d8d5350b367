/*
 * Shows SectionModel items as a list grouped under section headers. setSectionList groups the
 * input by section key, orders the groups by key with "#" last, and passes each group to the base
 * adapter through putData, with section indices counting up from 0. The onViewCreate/onViewAttach
 * pair builds and fills item rows, and onSectionViewCreate/onSectionViewAttach does the same for
 * headers. Taps go to itemClickListener. sectionIndexListener only affects grouping if it is set
 * before setSectionList is called.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.SectionModel
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter
import com.pelvavik.library.le_library.comm.utils.PinyinUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.SortedMap

open class SectionListAdapter(context: Context) : BaseSectionAdapter<SectionModel>(context) {

    /**
     * Groups items by section key, taken from the section field or else the first pinyin letter of
     * content. The optional listener can remap the key. Returns the groups ordered by key, with "#"
     * last.
     */
    private fun sortSectionList(arrayList: List<SectionModel>): SortedMap<String, MutableList<SectionModel>> {
        // Insertion order here does not matter, because the map is re-sorted before it is
        // returned.
        val map = LinkedHashMap<String, MutableList<SectionModel>>()

        val list = map

        for (it in arrayList) {
            val content = it.content
            val section = it.section
            var key: String
            if (section.isNullOrEmpty()) {
                val pinYin = PinyinUtil.getPinYin(content)
                // Falls back to "#" if the pinyin is empty, for example when content is empty.
                key = if (pinYin.isNullOrEmpty()) "#" else pinYin.substring(0, 1)
            } else {
                // The elvis branch cannot be taken here, since section has already been checked as
                // non-empty.
                key = it.section ?: "#"
            }

            val sectionIndexListener = this.sectionIndexListener
            if (sectionIndexListener != null) {
                // The listener sees the default key and may return a different one, for example to
                // merge several letters into one group.
                val tempIndex = sectionIndexListener.onIndex(key)
                if (tempIndex != null) {
                    key = tempIndex
                }
            }

            var item = list[key]
            if (item == null) {
                item = ArrayList()
                list[key] = item
            }

            // 重新赋值，对齐key
            it.section = key
            item.add(it)
        }

        // The comparator orders keys by their full text, so distinct keys keep separate groups.
        // "#" always goes last.
        return list.toSortedMap(kotlin.Comparator { o1: String, o2: String ->
            when {
                o1 == o2 -> 0
                // For example, keys "b", "#" and "a" sort to "a", "b", "#". compareTo is
                // case-sensitive, so uppercase keys sort before lowercase ones.
                o1 == "#" -> 1
                o2 == "#" -> -1
                else->{
                    o1.compareTo(o2)
                }
            }
        })
    }

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        val cityView = inflater.inflate(R.layout.adapter_choose_area, null, false)
        cityView.setBackgroundColor(context.resources.getColor(R.color.le_color_white))
        return cityView
    }

    fun setSectionList(arrayList: List<SectionModel>) {
        val sortSectionList = sortSectionList(arrayList)

        // i becomes the section index, so section 0 holds the smallest key and "#" gets the last
        // index.
        var i = 0
        sortSectionList.entries.forEach {
            putData(i++, it.value)
        }
    }

    override fun onSectionViewAttach(sectionView: View?, sectionPosition: Int, item: SectionModel?) {
        val textView = ViewHolder.get<TextView>(sectionView, R.id.tv_section_name)
        val section = item?.section
        // The header shows the key in uppercase, for example "b" becomes "B"; a null section shows
        // "#".
        textView.text = if (section != null) section.toUpperCase() else "#"
    }

    override fun onViewAttach(position: Int, item: SectionModel, convertView: View?) {
        val textView = ViewHolder.get<TextView>(convertView, R.id.textview_choose_area)
        val view = ViewHolder.get<View>(convertView, R.id.view_root)
        textView.text = item.content

        view.setOnClickListener {
            // The item is fetched again with getItem(position) when the click happens, instead of
            // using the item passed to this bind.
            itemClickListener?.onItemClick(getItem(position) as SectionModel)
            // The click is reported to the Sensors analytics SDK after the callback has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onSectionViewCreate(): Int {
        return R.layout.adapter_cities_section_layout
    }

    interface onItemClickListener {
        fun onItemClick(item: SectionModel)
    }

    /**
     * Lets callers rewrite the default section key before items are grouped.
     */
    interface onSectionIndexListener {

        /**
         * 自定义section
         * @param index 默认的section
         * @return 自定义的section
         */
        fun onIndex(index: String): String
    }

    var itemClickListener: onItemClickListener? = null

     var sectionIndexListener: onSectionIndexListener? = null
}
