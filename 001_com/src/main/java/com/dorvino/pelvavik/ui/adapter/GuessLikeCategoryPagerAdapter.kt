/*
 * Pager adapter that supplies a Spannable tab title for each page from a list the caller sets;
 * until a list is set, every title is null.
 */
package com.dorvino.pelvavik.ui.adapter

import android.text.Spannable
import androidx.fragment.app.FragmentManager
import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter

class GuessLikeCategoryPagerAdapter : ViewPagerPublicAdapter {

    private var titles: List<Spannable>? = null

    constructor(fm: FragmentManager?) : super(fm)

    override fun getPageTitle(position: Int): Spannable? {
        return titles?.get(position)
    }

    /**
     * A null list stays null; only a non-empty list is swapped for a new empty one.
     */
    fun clearTitle() {
        if (titles?.isNotEmpty() == true) {
            titles = ArrayList()
        }
    }

    fun getTitle():MutableList<Spannable>? {
        return titles as MutableList<Spannable>?
    }

    fun setTitle(titles: MutableList<out Spannable>) {
        this.titles = titles
    }
}
