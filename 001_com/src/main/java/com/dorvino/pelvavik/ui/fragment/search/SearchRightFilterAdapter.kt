/*
 * Renders the right-side search filter panel as a multi-type list, binding each JsKeyValueEntity
 * as an option grid, a store picker or a price range according to its item type. Option rows pass
 * their values to a nested FilterModuleItemAdapter and collapse to six entries; an arrow animation
 * toggles this and ends by rebinding the row. Price rows copy trimmed text back into the entity
 * through text watchers that are replaced on each bind, so the entities hold the user's input.
 * currentTouchedIndex carries the last tapped price box from the touch listener to the next
 * price-row bind, which restores focus there.
 */
package com.dorvino.pelvavik.ui.fragment.search

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.JsKeyValueEntity
import com.dorvino.pelvavik.ui.activity.address.AddressNearStoreActivity
import com.dorvino.pelvavik.ui.activity.search.SearchFilterCodeVo
import com.dorvino.pelvavik.ui.adapter.FilterModuleItemAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import java.util.Objects

class SearchRightFilterAdapter : BaseMultiItemQuickAdapter<JsKeyValueEntity, BaseViewHolder>(null) {

    /**
     * -1 means no pending focus, 0 the floor box and 1 the highest box; it is set on ACTION_UP by
     * OnEditViewTouchListener and used once by the next type-2 bind, which resets it.
     */
    private var currentTouchedIndex = -1

    init {
        // 0: common options, 1: shop range, 2: price range
        addItemType(0, R.layout.adapter_module_filter_common_layout)
        addItemType(1, R.layout.adapter_module_shop_range_layout)
        addItemType(2, R.layout.adapter_module_filter_price_range_layout)
    }

    override fun convert(helper: BaseViewHolder, item: JsKeyValueEntity) {
        when (helper.itemViewType) {
            0 -> {
                // Only the first 6 options are shown while collapsed
                val iconArrow = helper.getView<ImageView>(R.id.iv_arrow_icon)
                // The arrow shows only when something is hidden while collapsed: 7 values show it,
                // while 6 values, an empty list or null hide it.
                iconArrow.visibility = (if (item.js_value == null || (item.js_value!!.isEmpty()) || item.js_value!!.size <= 6) View.GONE else View.VISIBLE)
                if (item.isExpend) {
                    iconArrow.setImageResource(R.drawable.nav_index_arrow_up)
                } else {
                    iconArrow.setImageResource(R.drawable.nav_index_arrow_down)
                }
                val nameText = helper.getView<TextView>(R.id.tv_module_name)
                nameText.text = item.js_key
                // The toggle uses the same more-than-six test as the arrow, so tapping the name of
                // a short module does nothing.
                nameText.setOnClickListener { v ->
                    if (item.js_value != null && !item.js_value!!.isEmpty() && item.js_value!!.size > 6) {
                        //展开或收缩
                        item.isExpend = !item.isExpend
                        //刷新数据
                        if (item.js_value != null) {
                            // The grid's adapter is always created in the bind below before any
                            // click can occur, so the cast finds the FilterModuleItemAdapter made
                            // for this view.
                            val gridView = helper.getView<GridView>(R.id.view_fixed_grid)
                            val fixedGridAdapter = gridView.adapter
                            (fixedGridAdapter as FilterModuleItemAdapter).resetData(if (item.isExpend) item.js_value else item.js_value!!.subList(0, if (item.js_value!!.size > 6) 6 else item.js_value!!.size))
                        }
                        //执行动画
                        val animation = AnimationUtils.loadAnimation(mContext, if (item.isExpend) R.anim.anim_arrow_anticlockwise_rotate else R.anim.anim_arrow_clockwise_rotate)
                        animation.interpolator = LinearInterpolator()
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {

                            }

                            // The rotation is cleared rather than kept, and the rebind that
                            // follows sets the up or down drawable that matches the new isExpend
                            // value.
                            override fun onAnimationEnd(animation: Animation) {
                                iconArrow.clearAnimation()
                                //执行针对当前item的刷新
                                notifyItemChanged(helper.adapterPosition)
                            }

                            override fun onAnimationRepeat(animation: Animation) {

                            }
                        })
                        iconArrow.startAnimation(animation)
                    }
                }
                val fixedGrid = helper.getView<GridView>(R.id.view_fixed_grid)
                // The grid adapter is created once per recycled view; the max select count is
                // set from the current item on every bind.
                if (fixedGrid.adapter == null) {
                    val fixedGridAdapter = FilterModuleItemAdapter(mContext)
                    fixedGridAdapter.setMaxSelectCount(item.js_max_count)
                    fixedGrid.adapter = fixedGridAdapter
                }
                (fixedGrid.adapter as FilterModuleItemAdapter).setMaxSelectCount(item.js_max_count)
                // Each bind resets the grid with either the full list or the first min(size, 6)
                // entries: 10 collapsed values give subList(0, 6), and 4 values give all 4.
                if (item.js_value != null) {
                    val adapter = fixedGrid.adapter
                    (Objects.requireNonNull<ListAdapter>(adapter, "null cannot be cast to non-null type com.dorvino.pelvavik.ui.adapter.FilterModuleItemAdapter") as FilterModuleItemAdapter).resetData(if (item.isExpend) item.js_value else item.js_value!!.subList(0, if (item.js_value!!.size > 6) 6 else item.js_value!!.size))
                }
            }

            1 -> {
                helper.setText(R.id.tv_module_name, item.js_key)
                // With no values a placeholder SearchFilterCodeVo with a fixed label and an empty
                // code is shown; otherwise only the first value's name is displayed.
                val keyValueVo = if (item.js_value == null || (item.js_value!!.isEmpty())) SearchFilterCodeVo("乐友门店", "") else item.js_value!!.first()
                val textView = helper.getView<TextView>(R.id.textView_shop)
                textView.text = keyValueVo?.name
                // checked picks the yellow highlighted style; unchecked uses the light gray one.
                if (item.checked) {
                    textView.setBackgroundResource(R.drawable.shape_circular_solid_yellow)
                    textView.setTextColor(mContext.resources.getColor(R.color.le_color_text_accent))
                } else {
                    textView.setBackgroundResource(R.drawable.shape_circular_solid_ligth_gray_2)
                    textView.setTextColor(mContext.resources.getColor(R.color.le_color_text_primary))
                }
                // Tapping opens AddressNearStoreActivity with fromFilter set to true;
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                // Activity.
                textView.setOnClickListener { v ->
                    val intent = Intent(mContext, AddressNearStoreActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("fromFilter", true)
                    NavigationUtil.navigationTo(mContext, intent)
                }
                val shopInfo = item.shopInfo
                // The selected-store layout is visible only when shopInfo is set, and GONE
                // otherwise.
                helper.setGone(R.id.select_layout, shopInfo != null)
                helper.setText(R.id.textView_shop_name, shopInfo?.shop_name)
                val cancelButton = helper.getView<ImageView>(R.id.iv_arrow_shop_cancel)
                cancelButton.visibility = if (TextUtils.isEmpty(shopInfo?.shop_name)) View.GONE else View.VISIBLE
                // Clearing both shopInfo and checked before the rebind hides the store layout and
                // returns the button to the gray style.
                cancelButton.setOnClickListener { v ->
                    item.shopInfo = null
                    item.checked = false
                    notifyItemChanged(helper.adapterPosition)
                }
            }

            2 -> {
                helper.setText(R.id.tv_module_name, item.js_key)
                val floorPriceEdText = helper.getView<EditText>(R.id.editText_floor_price)
                val highPriceEdText = helper.getView<EditText>(R.id.editText_highest_price)
                (floorPriceEdText.getTag(R.id.editText_floor_price) as? TextWatcher)?.let { floorPriceEdText.removeTextChangedListener(it) }
                (highPriceEdText.getTag(R.id.editText_highest_price) as? TextWatcher)?.let { highPriceEdText.removeTextChangedListener(it) }
                // Because the old watchers are already removed here, these setText calls cannot
                // fire a watcher still tied to the previous entity, which would write this item's
                // text into that other item.
                floorPriceEdText.setText(item.floorName)
                highPriceEdText.setText(item.highName)
                // The watcher from the previous bind is removed before the fields are reset, so a
                // recycled EditText carries only the watcher for the current item.
                val floorWatcher = EditTextWatcher(item, PriceType.FLOOR)
                val highWatcher = EditTextWatcher(item, PriceType.HIGH)
                floorPriceEdText.addTextChangedListener(floorWatcher)
                highPriceEdText.addTextChangedListener(highWatcher)
                // Each watcher is stored under its view's own id, so the next bind of this
                // recycled view can find and remove it.
                floorPriceEdText.setTag(R.id.editText_floor_price, floorWatcher)
                highPriceEdText.setTag(R.id.editText_highest_price, highWatcher)
                // The listener returns false, so the EditText still handles the touch as usual; it
                // only records which box was tapped.
                floorPriceEdText.setOnTouchListener(OnEditViewTouchListener(0))
                highPriceEdText.setOnTouchListener(OnEditViewTouchListener(1))
                // Both boxes lose focus, and then the tapped one regains it: tapping the highest
                // box sets the index to 1, so the next bind of this row focuses that box and
                // resets the index to -1, and later binds leave focus alone.
                floorPriceEdText.clearFocus()
                highPriceEdText.clearFocus()
                when (currentTouchedIndex) {
                    0 -> {
                        floorPriceEdText.requestFocus()
                    }
                    1 -> {
                        highPriceEdText.requestFocus()
                    }
                }
                currentTouchedIndex = -1
            }
        }
    }

    /**
     * Holds the entity from the bind that created it and writes the trimmed text into floorName or
     * highName after every edit, depending on type.
     */
    inner class EditTextWatcher(val item: JsKeyValueEntity, var type: PriceType) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            val input = s.toString()
            var start = 0
            // Trims characters with code 0x20 or below from both ends: start moves past leading
            // blanks until a visible character flips isEnd, then end moves back over trailing
            // blanks. For example, "  12 " gives start 2 and end 3, so the result is "12".
            var end = input.length - 1
            var isEnd = false
            while (start <= end) {
                val c = if (!isEnd) input[start] else input[end] //前后端同时去掉所有的空格，删掉后将指针后移
                when {
                    !isEnd && c.toInt() <= 0x20 -> {
                        ++start
                    }
                    !isEnd -> {
                        isEnd = true
                    }
                    c.toInt() > 0x20 -> {
                        break
                    }
                    else -> {
                        --end
                    }
                }
            }
            // An empty or all-blank input leaves start at length and end at length-1, so the
            // result is an empty string rather than an error.
            val result = input.subSequence(start, end + 1).toString()

            if (type == PriceType.FLOOR) {
                item.floorName = result
            } else if (type == PriceType.HIGH) {
                item.highName = result
            }
        }
    }

    /**
     * Records its fixed index on ACTION_UP in the adapter's shared currentTouchedIndex, which the
     * next price-row bind uses to restore focus.
     */
    inner class OnEditViewTouchListener(private val index: Int) : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                currentTouchedIndex = index
            }
            return false
        }
    }

    /**
     * FLOOR sends a watcher's text to floorName and HIGH sends it to highName.
     */
    enum class PriceType {
        FLOOR, HIGH
    }
}
