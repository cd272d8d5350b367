/*
 * Shows a bottom dialog that lists addresses to choose where a pre-sale product is sent. Rows are
 * tagged by the adapter: the one whose address_id matches the builder's addressId is marked.
 * Tapping a row passes that row's id, as an Int, to the activity's
 * onSendAddressLayoutItemClickCallback and then dismisses the dialog. A separate link opens
 * AddressFlashSelectorActivity for a result instead.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.pelvavik.library.le_library.comm.utils.NumberUtil
import com.pelvavik.library.le_library.comm.view.BottomDialog
import com.pelvavik.library.le_library.model.AddressVo

internal class SendAddressDialogBuilder(val addressId: Int,
                                        private val activity: ProductPreSellDetailsActivity,
                                        private val addressList: List<AddressVo>) : BottomDialog.UiBuilder {
    override fun onViewCreate(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_product_send_layout, null)
    }

    override fun onViewDraw(dialog: Dialog, view: View) {
        view.findViewById<View>(R.id.iv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.tv_set_other_address).setOnClickListener {
            // The dialog closes straight after the launch, so any address picked there comes back
            // only through the activity's result handling for request code 2.
            NavigationUtil.navigationToForResult(activity.context, AddressFlashSelectorActivity::class.java, 2)
            dialog.dismiss()
        }

        val lv_address = view.findViewById<View>(R.id.lv_content) as ListView
        val adapter = SendAddressAdapter(activity.context, addressId)
        lv_address.adapter = adapter
        adapter.resetData(addressList)

        lv_address.setOnItemClickListener { parent, view, position, id ->
            val address = parent.getItemAtPosition(position) as AddressVo
            // address_id is a string, so it is converted before the callback.
            activity.onSendAddressLayoutItemClickCallback(NumberUtil.str2Int(address.address_id))
            dialog.dismiss()
        }
    }

    inner class SendAddressAdapter(context: Context, private val addressId: Int) : BaseFrameAdapter<AddressVo>(context) {

        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(R.layout.adapter_address_send_select_item, null)
        }

        override fun onViewAttach(position: Int, item: AddressVo, convertView: View) {
            val tv_describe = ViewHolder.get<TextView>(convertView, R.id.tv_describe)
            val iv_check_flag = ViewHolder.get<View>(convertView, R.id.iv_check_flag)
            tv_describe.text = item.add_detail

            // The match is done on strings: addressId 15 becomes "15" and equals an address_id of
            // "15", but not "015" or " 15".
            iv_check_flag.visibility = if (item.address_id == "${this@SendAddressDialogBuilder.addressId}") {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }

}
