/*
 * Lists map search tips, each showing district plus address and the tip name. Every occurrence of
 * the key last passed to setPoiKey is colored within the name. The key persists until replaced,
 * and before any call to setPoiKey no highlighting happens.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.amap.api.services.help.Tip
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter

import java.util.regex.Matcher
import java.util.regex.Pattern

class PoiSearchAdapter(context: Context) : BaseFrameAdapter<Tip>(context) {

    private var poiKey : String? = null

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {

        // With a null parent, the row's root layout params from XML are not applied.
        return inflater.inflate(R.layout.adapter_address_map_search_layout,null)
    }

    /**
     * Takes effect on the next bind, so callers need a list refresh for existing rows to
     * re-highlight.
     */
    fun setPoiKey(poiKey: String){
        this.poiKey = poiKey
    }

    override fun onViewAttach(position: Int, item: Tip, convertView: View) {

        var address = ViewHolder.get<TextView>(convertView, R.id.tv_location_address)
        var name = ViewHolder.get<TextView>(convertView,R.id.tv_location_merchant)
        address.setText(item.district + item.address)
        var ss = SpannableString(item.name)
        val key = poiKey
        if(key != null){
            //正则匹配
            val matcher: Matcher =
                Pattern.compile(Pattern.quote(key)).matcher(ss)
            // find() continues after the previous match, so occurrences are highlighted without
            // overlap. In "aaa" with key "aa", only positions 0 to 2 are colored.
            while (matcher.find()) {
                val start: Int = matcher.start()
                val end: Int = matcher.end()
                // With exclusive boundaries, text inserted at either edge is not colored.
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ff5000")),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        name.setText(ss)
    }
}
