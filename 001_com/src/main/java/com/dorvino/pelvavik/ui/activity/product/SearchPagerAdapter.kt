/*
 * Supplies a ViewPager with fragments and page titles passed in through setData, holding both as
 * nullable lists.
 */
package com.dorvino.pelvavik.ui.activity.product

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.pelvavik.library.le_library.ui.BaseFragment

class SearchPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var lists: List<BaseFragment>? = null
    private var titles: List<CharSequence>? = null

    override fun getCount(): Int {
        // setData must run before the pager asks for the count, since the lists are null until
        // then and !! throws.
        return lists!!.size
    }

    override fun getItem(position: Int): Fragment {
        return lists!![position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are set only by the two-argument setData; otherwise this throws.
        return titles!![position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged, so it rebuilds its fragments after new data is set.
        return PagerAdapter.POSITION_NONE
    }

    fun setData(lists: List<BaseFragment>) {
        this.lists = lists
    }

    fun setData(lists: List<BaseFragment>, titles: List<CharSequence>) {
        this.lists = lists
        this.titles = titles
    }


}
