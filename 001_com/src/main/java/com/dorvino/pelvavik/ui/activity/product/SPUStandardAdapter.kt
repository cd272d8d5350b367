/*
 * Renders a sectioned list of product attribute options (group headers plus option rows) and
 * tracks the option chosen in each attribute group to narrow down to a single SKU. Each option row
 * carries the SKU ids it belongs to. Choosing a row records it in selectMap and selectLineMap and
 * intersects currentSet with its list. Deselecting rebuilds currentSet from the remaining choices.
 * On every bind, convert checks a row's SKUs against the other groups' choices to decide whether
 * it is selectable, selected or disabled, and whether to show the out-of-stock flag. After each
 * click the list is redrawn and the callback receives the resolved SKU, the chosen descriptions
 * and whether that SKU is in stock.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Description:SPU规格模型Adapter
 */
class SPUStandardAdapter : BaseSectionQuickAdapter<SPUStandardEntity, BaseViewHolder> {
    /**
     * Keys are "supDescription-description" tips of chosen options and values are their SKU lists;
     * there is at most one entry per group because selectLineMap is kept in step with it.
     */
    private val selectMap = mutableMapOf<String, List<String>>()
    /**
     * Maps each attribute group to the tip chosen in it, in insertion order, which getStandardDes
     * follows when building its text.
     */
    private val selectLineMap = mutableMapOf<String, String>()
    /**
     * SKUs compatible with all current choices; empty means nothing constrains the selection, and
     * later checks treat it as allowing everything.
     */
    private var currentSet: MutableSet<String> = mutableSetOf()
    private var noStockList: List<String> = listOf()
    private var callback: Callback? = null

    constructor(list: List<SPUStandardEntity>) : super(R.layout.adapter_spu_standard_item, R.layout.adapter_spu_title_item, list)

    /**
     * Preselects every option whose SKU list contains sku, one per group, with a later match in
     * the same group replacing the earlier one, so the given SKU starts out highlighted.
     */
    constructor(list: List<SPUStandardEntity>, noStockList: List<String>, sku: String?) : super(R.layout.adapter_spu_standard_item, R.layout.adapter_spu_title_item, list) {
        this.noStockList = noStockList
        list.forEach {
            if (!it.isHeader) {
                val vo = it.t
                val supDescription = vo.supDescription
                val description = vo.description
                val skuList = vo.skuList
                if (skuList.contains(sku)) {
                    if (selectLineMap.containsKey(supDescription)) {
                        val line = selectLineMap[supDescription]
                        selectMap.remove(line)
                        selectLineMap.remove(supDescription)
                        retIntersect()
                    }
                    val tip = "$supDescription-$description"
                    selectMap[tip] = skuList
                    selectLineMap["$supDescription"] = tip

                    intersect(skuList, currentSet)
                }
            }
        }
    }

    /**
     * other为空时直接取list全部
     */
    private fun intersect(list: List<String>, other: Iterable<String> = emptySet()) {
        // Computed before the clear because callers pass currentSet itself as other. Example: list
        // [A,B,C] with other {B,C,D} gives {B,C}; with an empty other it gives {A,B,C}.
        val spuLists = if (other.count() < 1) list.toSet() else list.intersect(other)
        currentSet.clear()
        currentSet.addAll(spuLists)
    }

    /**
     * 求tempMap中所有列表的交集
     */
    private fun intersectWithException(tempMap: Map<String, List<String>>): Set<String> {
        // An empty map yields an empty set, which convert reads as no other group constraining the
        // row.
        var spuLists = setOf<String>()
        tempMap.values.forEachIndexed { index, list ->
            spuLists = when (index) {
                0 -> list.toSet()
                else -> list.intersect(spuLists)
            }
        }
        return spuLists
    }

    private fun retIntersect() {
        // Rebuilds currentSet from scratch: the first list seeds it and each later list narrows
        // it, which is why it runs after a choice is removed.
        when (val exList = selectMap.values.toList()) {
            emptyList<List<String>>() -> currentSet.clear()
            else -> exList.forEachIndexed { index, list ->
                when (index) {
                    0 -> intersect(list)
                    else -> intersect(list, currentSet)
                }
            }
        }
    }

    /**
     * 若currentSet不唯一，则为null
     */
    fun getSku(): String? = currentSet.run { if (size == 1) first() else null }

    fun getSkuCallback(callback: Callback?) {
        // The third argument is true only when exactly one SKU remains and that SKU is not in
        // noStockList.
        val sku = getSku()
        if (callback != null) {
            callback.callback(sku, getStandardDes(), sku != null && !noStockList.contains(sku))
        }
    }

    /**
     * 获取当前已完成标签描述
     */
    fun getStandardDes(): String? {
        val standardSbr = StringBuilder()
        // Keeps only the text after the first "-" of each tip and joins the parts with a
        // full-width comma, then drops the trailing one. For example, tips "Color-Red" and
        // "Size-L" give "Red，L", and no choices give an empty string.
        selectLineMap.entries.forEach {
            //去除"-"以前的
            standardSbr.append(it.value.substring(it.value.indexOf("-") + 1, it.value.length) + "，")
        }
        val lastIndexOf = standardSbr.lastIndexOf("，")
        if (lastIndexOf > -1) standardSbr.deleteCharAt(lastIndexOf)
        return standardSbr.toString()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     *
     * @param helper BaseViewHolder
     * @param item SPUStandardEntity
     *
     * -1 不可选 0 未选择 1 已选中
     *
     */
    override fun convert(helper: BaseViewHolder, item: SPUStandardEntity) {
        val vo = item.t
        val supDescription = vo.supDescription
        val description = vo.description
        val skuList = vo.skuList
        val tip = "$supDescription-$description"
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        tvDescribe.text = description
        val ivFlag = helper.getView<View>(R.id.iv_out_flag)
        var isOutOfStock = false
        // A row with no SKUs can never be chosen and is flagged out of stock.
        if (skuList.isEmpty()) {
            vo.status = -1
            isOutOfStock = true
        } else {
            val intersectFlag: Boolean
            // When this row's group already has a choice, that choice is left out of the
            // intersection so sibling options stay selectable. Example: with Red [A,B] chosen, row
            // Blue [C] sees the empty intersection of no other groups and stays selectable. Row L
            // [B], in a size group with no choice, is checked against currentSet {A,B} and matches
            // B.
            val intersectSet = when {
                selectLineMap.containsKey(supDescription) -> {
                    val map = mutableMapOf<String, List<String>>()
                    map.putAll(selectMap)
                    map.remove(selectLineMap.getValue(supDescription))
                    intersectWithException(map)
                }
                else -> currentSet
            }
            //判断是否可供选择
            if (intersectSet.isNotEmpty()) {
                // Out-of-stock status follows only the first SKU of this row that is still
                // compatible.
                val intersectKey = skuList.find {
                    intersectSet.contains(it)
                }
                intersectFlag = intersectKey != null
                if (intersectKey != null) {
                    isOutOfStock = noStockList.contains(intersectKey)
                }
            } else {
                // With no constraint the row is selectable, and it is flagged only when every one
                // of its SKUs is out of stock.
                isOutOfStock = noStockList.containsAll(skuList)
                intersectFlag = true
            }

            when {
                //true:可供选择 false:不可选
                intersectFlag -> {
                    // A row leaving the disabled state always starts unselected; otherwise it
                    // shows as selected exactly when its tip is among the choices.
                    when (vo.status) {
                        -1 -> vo.status = 0
                        else -> vo.status = when (selectMap.containsKey(tip)) {
                            true -> 1
                            else -> 0
                        }
                    }
                }
                else -> vo.status = -1
            }
        }

        // 设置状态
        when (vo.status) {
            -1 -> {
                // 不可选状态
                tvDescribe.isEnabled = false
                tvDescribe.setTextColor(mContext.resources.getColor(R.color.le_color_text_primary))
                tvDescribe.setBackgroundResource(R.drawable.shape_corners_30dp_solid_f2f2f2)
                ivFlag.visibility = View.VISIBLE
            }
            0 -> {
                // 未选择状态
                tvDescribe.isEnabled = true
                tvDescribe.setTextColor(mContext.resources.getColor(R.color.le_color_text_primary))
                tvDescribe.setBackgroundResource(R.drawable.shape_corners_30dp_solid_f2f2f2)
                ivFlag.visibility = View.INVISIBLE
            }
            1 -> {
                // 选中状态
                tvDescribe.isEnabled = true
                tvDescribe.setTextColor(mContext.resources.getColor(R.color.le_color_text_accent))
                tvDescribe.setBackgroundResource(R.drawable.shape_corners_30dp_solid_ffeeee)
                ivFlag.visibility = View.INVISIBLE
            }
        }
        when {
            // The out-of-stock flag is finally decided here, overriding the visibility set in the
            // status branches above.
            isOutOfStock -> ivFlag.visibility = View.VISIBLE
            else -> ivFlag.visibility = View.INVISIBLE
        }
        // Clicks on a disabled row change nothing but still fire the callback.
        tvDescribe.setOnClickListener {
            when (vo.status) {
                0 -> {
                    //includes当currentSet.isEmpty()为true
                    var ret = false

                    //删除之前选项
                    if (selectLineMap.containsKey(supDescription)) {
                        selectLineMap[supDescription]?.let {
                            selectMap.remove(it)
                        }
                        selectLineMap.remove(supDescription)
                        retIntersect()
                    }

                    // return@beak ends only the current lambda call, so iteration continues, but
                    // ret stays true once any SKU is compatible.
                    skuList.forEach beak@{
                        if (currentSet.isEmpty() || currentSet.contains(it)) {
                            ret = true
                            return@beak
                        }
                    }
                    // If no SKU is compatible the option is not recorded, yet the list is still
                    // refreshed.
                    if (ret) {
                        selectMap[tip] = skuList
                        selectLineMap["$supDescription"] = tip
                        intersect(skuList, currentSet)
                    }
                    notifyDataSetChanged()
                }
                // Deselecting removes the choice and rebuilds currentSet from the remaining
                // groups.
                1 -> {
                    selectMap.remove(tip)
                    selectLineMap.remove(supDescription)
                    retIntersect()
                    notifyDataSetChanged()
                }
            }
            getSkuCallback(callback)
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: SPUStandardEntity) {
        val header = item.header
        // The title view id comes from the busmodule R class rather than this module's.
        helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title).text = header
    }
}
