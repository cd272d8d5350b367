/*
 * Fragment base that inflates the layout id from onLayoutInflate only on the first onCreateView,
 * then returns the same cached root view on every later call.
 */
package com.pelvavik.library.le_library.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.libs.core.frame.BaseFrameSupportFragment

abstract class BaseSupportFragment : BaseFrameSupportFragment() {

    protected var rootView: View? = null

    protected abstract fun onLayoutInflate(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(onLayoutInflate(), container, false)
        }
        return rootView
    }

    /**
     * Throws if called before onCreateView has set rootView.
     */
    fun findViewById(id: Int): View {
        return rootView!!.findViewById<View>(id)
    }

}
