/*
 * Shows filter groups in a full-height dialog that slides in from the right. The user can reset
 * the choices or confirm them, and confirm posts the edited list on the bus. The list is read from
 * the arguments bundle in onActivityCreated and handed to the adapter. Reset and shop-selection
 * events edit the entities in that list and then redraw the adapter. From onCreate until onDestroy
 * the fragment listens for "EVENT_SHOP_FROM_FILTER", and each dismissal posts
 * "EVENT_DIALOG_DISMISS" and notifies the optional listener.
 */
package com.dorvino.pelvavik.ui.fragment.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.JsKeyValueEntity
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager

class SearchFilterDialogFragment : DialogFragment(), BusEventObserver {

    private var dialogFragmentListener: DialogFragmentListener? = null
    /**
     * Created lazily on first use, in onActivityCreated or in the bus handler.
     */
    private val filterAdapter by lazy { SearchRightFilterAdapter() }
    /**
     * Null until onActivityCreated, and still null if the arguments lack the key; reset then does
     * nothing.
     */
    private var filterModuleVoList: ArrayList<JsKeyValueEntity>? = null


    /**
     * 重置选中的列表参数
     */
    private fun resetFilterListParams() {
        // Clears every option's checked flag in each group. Type 1 groups also lose their shop and
        // checked flag, and type 2 groups get empty floor and high names. Nothing is posted until
        // confirm.
        filterModuleVoList?.apply {
            for (entity in this) {
                entity.js_value?.apply {
                    for (codeVo in this) {
                        codeVo.isChecked = false
                    }
                }
                if (entity.js_type == 1) {
                    entity.shopInfo = null
                    entity.checked = false
                }
                if (entity.js_type == 2) {
                    entity.floorName = ""
                    entity.highName = ""
                }
            }
        }
        // One full redraw after all entities are edited.
        filterAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window exists only once the dialog is created, so gravity, full height and the slide
        // animation are applied here.
        val dialog_window = dialog?.window!!
        //调整位置
        val layout_params = dialog_window.attributes
        dialog_window.setWindowAnimations(R.style.anim_right)
        layout_params.gravity = Gravity.RIGHT
        layout_params.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog_window.attributes = layout_params


        // A caller must put the ArrayList under FRAGMENT_FILTER_LIST_BUNDLE in the arguments
        // before showing.
        filterModuleVoList = arguments?.getParcelableArrayList(FRAGMENT_FILTER_LIST_BUNDLE)
        requireView().findViewById<RecyclerView>(R.id.lv_filter_group_list).adapter = filterAdapter
        // 消除动画
        (requireView().findViewById<RecyclerView>(R.id.lv_filter_group_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (requireView().findViewById<RecyclerView>(R.id.lv_filter_group_list).itemAnimator as SimpleItemAnimator).changeDuration = 0

        filterAdapter.setNewData(filterModuleVoList)

        //筛选确定按钮
        requireView().findViewById<TextView>(R.id.textView_filter_determine).setOnClickListener {
            // Posts the same list the adapter was given, with the user's current choices.
            BusManager.getDefault().postEvent("EVENT_FILTER_SELECT_CONFIRM", filterModuleVoList)
            dismiss()
        }

        // 筛选重置按钮
        requireView().findViewById<TextView>(R.id.textView_filter_reset).setOnClickListener { resetFilterListParams() }
    }

    /**
     * Ignores a null message; otherwise every type 1 group gets the shop, is marked checked and is
     * redrawn by index.
     */
    override fun onBusEvent(event: String, message: Any?) {

        if ("EVENT_SHOP_FROM_FILTER" == event) {
            val tokenVos = message as GetShopAddressResponse.ShopVo?
            for ((index, it) in filterAdapter.data.withIndex()) {
                if (null == tokenVos || it.js_type != 1) {
                    continue
                }
                it.shopInfo = tokenVos
                it.checked = true
                filterAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
        // Registration spans onCreate to onDestroy, not the visible period, so shop picks still
        // update groups while the dialog is hidden.
        BusManager.getDefault().register("EVENT_SHOP_FROM_FILTER", this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the window size set in onActivityCreated governs the
        // dialog.
        return inflater.inflate(R.layout.dialog_search_right_filter, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getDefault().unRegister("EVENT_SHOP_FROM_FILTER", this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //无参数
        BusManager.getDefault().postEvent("EVENT_DIALOG_DISMISS", null)
        if (dialogFragmentListener != null) {
            dialogFragmentListener!!.onDismiss()
        }
    }

    fun setOnDialogFragmentListener(listener: DialogFragmentListener?) {
        dialogFragmentListener = listener
    }

    /**
     * Commits a removal of this fragment before showing; if either step throws, the error is
     * printed and nothing else happens.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface DialogFragmentListener {

        fun onDismiss()
    }

    companion object {
        /**
         * Arguments key for the filter group list.
         */
        const val FRAGMENT_FILTER_LIST_BUNDLE = "FRAGMENT_FILTER_LIST_BUNDLE"
    }
}
