/*
 * Shows a dialog anchored to the bottom of the screen that lists suppliers, each with a
 * collapsible horizontal strip of product cards. onCreate sets the dialog style. onViewCreated
 * reads the parcelable "data" list from the arguments and hands it to the outer adapter.
 * onActivityCreated then pins the window to the bottom at full width, using the anim_bottom window
 * animation. Each time a row is bound, the outer adapter builds an inner adapter from that
 * supplier's product_list, and both adapters toggle a view's selected flag on click to drive
 * expansion and check marks.
 */
package com.dorvino.pelvavik.ui.activity.order.freightdetail

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.BetterRecyclerView
import com.dorvino.pelvavik.comm.view.SpaceItemDecoration
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.view.ProductImageView
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.SupplierProductVo

class ShoppingCartGetCouponFragment : DialogFragment() {

    /**
     * Null until onViewCreated runs, and it stays null when no "data" argument was supplied; in
     * that case the outer adapter receives null from resetData.
     */
    private var couponList: MutableList<SupplierProductVo>? = null

    /**
     * The dialog already exists at this point, so its window can be styled here; bottom gravity
     * plus MATCH_PARENT width makes the dialog span the full width along the bottom edge.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window!!
        val layoutParams = window.attributes
        window.setWindowAnimations(R.style.anim_bottom)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning the attributes back makes the window apply the changed gravity and width.
        window.attributes = layoutParams
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it runs before the dialog is created, which is why it sits
        // in onCreate and not in a later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shopping_cart_coupon_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One row per supplier in the "data" argument.
        couponList = arguments?.getParcelableArrayList("data")

        // The inflated layout must contain rv_better, otherwise the !! throws.
        val betterRV = view.findViewById<BetterRecyclerView>(R.id.rv_better)!!
        betterRV.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With no attached context the adapter stays null, so no adapter is set and resetData is
        // skipped.
        val adapter = context?.let { BetterRecyclerViewAdapter(it) }

        betterRV.adapter = adapter


        adapter?.resetData(couponList)
    }

    /**
     * Outer list with one row per SupplierProductVo, each row hosting its own horizontal
     * RecyclerView of products.
     */
    class BetterRecyclerViewAdapter(context: Context) : BaseRecyclerFrameAdapter<SupplierProductVo>(context) {
        /**
         * The layout manager and spacing decoration are set once, when the row view is created
         * rather than on each bind, so a recycled row does not stack another decoration.
         */
        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            val view = inflater.inflate(R.layout.adapter_shopping_cart_coupon_item, parent, false)
            val childRecyclerView =  view.findViewById<RecyclerView>(R.id.child_rv)
            childRecyclerView.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            childRecyclerView.addItemDecoration(SpaceItemDecoration(ViewUtil.dip2px(context,11.52f)))
            return view
        }

        override fun onViewAttach(position: Int, item: SupplierProductVo, viewHolder: BaseRecyclerViewHolder) {
            val childRecyclerView =  viewHolder.findViewById<RecyclerView>(R.id.child_rv)

            // A fresh child adapter is built on every bind, so a recycled row never keeps another
            // supplier's products.
            val childRvAdapter = ChildRecyclerViewAdapter(context)
            childRvAdapter.resetData(item.product_list)
            childRecyclerView.adapter = childRvAdapter

            val switchImage = viewHolder.findViewById<ImageView>(R.id.switch_image)
            val recyclerParent = viewHolder.findViewById<LinearLayout>(R.id.recycle_parent)

            // Only the first two rows start expanded
            switchImage.isSelected = position/2 ==0

            // Rotates the arrow and shows or hides the product list
            var changeImage = fun(isChecked: Boolean) {
                // isChecked true turns the arrow to 180 degrees and shows the list; false turns it
                // back to 0 and removes the list from layout with GONE. Each change animates over
                // 200 ms.
                if (isChecked) {
                    switchImage.animate().setDuration(200).rotation(180f).start()
                    recyclerParent.visibility = View.VISIBLE
                } else {
                    switchImage.animate().setDuration(200).rotation(0f).start()
                    recyclerParent.visibility = View.GONE
                }
            }

            // Applies the start state on every bind; because rotation is animated, a rebound row
            // visibly turns into place.
            changeImage(switchImage.isSelected)
            switchImage.setOnClickListener {
                // Flipping isSelected first makes the view's selected state the single record of
                // whether the row is open.
                switchImage.isSelected = !switchImage.isSelected
                changeImage(switchImage.isSelected)
            }
        }

    }

    class ChildRecyclerViewAdapter(context: Context) :BaseRecyclerFrameAdapter<ProductBaseVo>(context) {
        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_shopping_coupon_goods_item_layout,parent,false)
        }

        /**
         * Rounds all four corners of the product image by 8dp and loads productVo.image along with
         * the seat_goods231x231 drawable.
         */
        override fun onViewAttach(position: Int, productVo: ProductBaseVo, viewHolder: BaseRecyclerViewHolder) {
            // The cast assumes the inner image of ProductImageView is a RoundAngleImageView; any
            // other type throws ClassCastException.
            val productImage = viewHolder.findViewById<ProductImageView>(R.id.image).imageView as RoundAngleImageView
            productImage.leftTopRadius = ViewUtil.dip2px(context,8f)
            productImage.rightTopRadius = ViewUtil.dip2px(context,8f)
            productImage.leftBottomRadius = ViewUtil.dip2px(context,8f)
            productImage.rightBottomRadius = ViewUtil.dip2px(context,8f)
            ImageHelper.with(context).load(productVo.image, R.drawable.seat_goods231x231).into(productImage)

            val selectImage = viewHolder.findViewById<ImageView>(R.id.select_image)
            // position/2 is 0 only for positions 0 and 1 (1/2 = 0 but 2/2 = 1), so only the first
            // two products in a strip are marked; other positions leave the flag as it is.
            if (position/2 == 0) {
                selectImage.isSelected = true
            }
            // Each click flips the check mark; the choice lives only in the view and is not
            // written back to productVo.
            selectImage.setOnClickListener {
                selectImage.isSelected = !selectImage.isSelected
            }
        }
    }
}
