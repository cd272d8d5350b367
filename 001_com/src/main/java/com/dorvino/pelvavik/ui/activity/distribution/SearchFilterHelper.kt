/*
 * Turns a row of sort buttons into a single-choice sort selector and reports the chosen order as a
 * list of filter strings. Each ViewGroup child of the layout becomes an item whose tag holds
 * NORMAL, ASC or DES. A click advances that item's tag, resets every other item to NORMAL,
 * recolours text and icons, and passes queryList's result to the Callback. The first item is
 * selected during construction. Because init runs before setCallback can be called, that first
 * selection is not reported, and the listener hears only of later clicks.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SearchFilterHelper(searchLayout: ViewGroup) {

    private var callback: Callback? = null
    /**
     * These are the tag values kept on each item view. After any reset, at most one item is not
     * NORMAL.
     */
    var NORMAL = 0 //正常
        private set
    private val searchItemList = arrayListOf<ViewGroup>()
    val ASC = 1 //升序
    val DES = 2 //降序

    val TEXT_NORMAL = Color.parseColor("#333333")
    val TEXT_SELECTED = Color.parseColor("#ff5000")
    val ICON_NORMAL = R.drawable.search_price
    val ICON_ASC = R.drawable.search_price_up
    val ICON_DES = R.drawable.search_price_down

    init {
        val childCount = searchLayout.childCount
        for (i in 0 until childCount) {
            // Children that are not ViewGroups are skipped and get no listener.
            if (searchLayout.getChildAt(i) !is ViewGroup) {
                continue
            }
            val view = searchLayout.getChildAt(i) as ViewGroup
            view.tag = NORMAL
            searchItemList.add(view)
            view.setOnClickListener {
                // The order matters: the clicked item's tag is advanced before reset, so reset
                // keeps it and queryList reads the new state.
                setTag(it)
                reset(i)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        if (searchItemList.isNotEmpty()) {
            // Construction starts with the first item in ASC and all others NORMAL, which
            // queryList maps to comprehensive:false.
            setTag(searchItemList[0])
            reset(0)
        }
    }

    /**
     * 点击之后，对应的过滤条件集合
     */
    private fun queryList(): List<String> {
        for ((index, view) in searchItemList.withIndex()) {
            //找到哪个被点击了 并将此处点击事件添加到集合中 之后就返回  因为只可能有一个属于点击状态 其他的都是默认状态
            val tag = view.tag as Int
            // The first item that is not NORMAL decides the result. Since at most one can be
            // selected, that item is the current choice.
            if (tag != NORMAL) {
                var filterParams = ""
                // Position fixes the sort key: 0 is comprehensive, 1 is price and 2 is brokerage.
                // Clicking item 1 once gives ASC and "price:true", and a second click gives DES
                // and "price:false". Item 0 yields comprehensive:false in either direction.
                when (index) {
                    0 -> {
                        filterParams = "comprehensive:false"
                    }
                    1 -> {
                        when (tag) {
                            ASC -> filterParams = "price:true"
                            DES -> filterParams = "price:false"
                        }
                    }
                    2 -> {
                        when (tag) {
                            ASC -> filterParams = "brokerage:true"
                            DES -> filterParams = "brokerage:false"
                        }
                    }
                }
                return listOf(filterParams)
            }
        }
        // Reached only when every item is NORMAL.
        return emptyList()
    }


    /**
     * index表示点中的第index项，将其它的项置为NORMAL
     * 然后根据tag设置相应项的textView和imageView
     */
    private fun reset(index: Int) {
        for ((i, view) in searchItemList.withIndex()) {
            if (index != i) {
                view.tag = NORMAL
            }
            switchStatus(view)
        }
        //回调
        callback?.callback(queryList())
    }

    interface Callback {
        fun callback(sortList: List<String>)
    }

    private fun setTag(view: View) {
        // The first click on an item gives ASC, and further clicks toggle between ASC and DES. An
        // item never goes back to NORMAL from its own click, only when another item is clicked.
        when (view.tag as Int) {
            NORMAL -> view.tag = ASC
            ASC -> view.tag = DES
            DES -> view.tag = ASC
        }
    }

    private fun switchStatus(viewGroup: ViewGroup) {
        //这里默认viewGroup的child一个是textView，另一个是ImageView，否则此方法不起作用
        var textView: TextView? = null
        var imageView: ImageView? = null
        var child: View
        // If a child group holds several TextViews or ImageViews, the last one of each kind is
        // used.
        for (i in 0 until viewGroup.childCount) {
            child = viewGroup.getChildAt(i)
            if (child is TextView) {
                textView = child
            } else if (child is ImageView) {
                imageView = child
            }
        }
        // A tag outside the three known values leaves the item's colours and icon unchanged.
        when (viewGroup.tag) {
            NORMAL -> {
                textView?.setTextColor(TEXT_NORMAL)
                imageView?.setImageResource(ICON_NORMAL)
            }
            ASC -> {
                textView?.setTextColor(TEXT_SELECTED)
                imageView?.setImageResource(ICON_ASC)
            }
            DES -> {
                textView?.setTextColor(TEXT_SELECTED)
                imageView?.setImageResource(ICON_DES)
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
