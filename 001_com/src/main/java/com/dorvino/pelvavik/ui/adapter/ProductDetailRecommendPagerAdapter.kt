/*
 * Serves a fixed fragment list to a pager. The page count is the list size, and each position
 * indexes the list directly.
 */
package com.dorvino.pelvavik.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ProductDetailRecommendPagerAdapter(fm: FragmentManager, private val fragments : List<Fragment>)  : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
