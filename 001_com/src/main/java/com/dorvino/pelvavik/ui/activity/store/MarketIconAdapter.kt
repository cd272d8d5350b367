/*
 * Shows store feature icons, sized so that four fit across the screen, and decides what a tap on
 * each icon does. An icon with a link opens that link in a web view. An icon without a link acts
 * by its type: type 1 starts the capture shopping screen for the current shop, and type 3 builds a
 * shop share link, shows a share dialog and records a share event. The current shop is read from
 * StoreOperation at tap time, not at bind time. Every tap, whichever path it takes, is also
 * reported to the Sensors Data click tracker.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.capture.CaptureShoppingActivity
import com.dorvino.pelvavik.ui.frame.InfoVo
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.BaseFrameActivity
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.ImageTextVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Desc: 商城图标
 */

class MarketIconAdapter(context: Context) : BaseRecyclerFrameAdapter<ImageTextVo>(context){

    /**
     * Source label passed to the share tracking event for type 3 icons. It stays null unless the
     * owner sets it.
     */
    var trackFrom:String?=null
    override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.adapter_module_icon_item,parent,false)
    }

    override fun onViewAttach(position: Int, item: ImageTextVo, viewHolder: BaseRecyclerViewHolder) {
        val ll_item_layout = viewHolder.findViewById(R.id.ll_item_layout) as LinearLayout
        val windowWidth = DeviceUtil.getWindowWidth(context)
        // Two outer margins and two inner gaps make up the horizontal space left out of the four
        // columns.
        val  margin = ViewUtil.dip2px(context,9.6f)*2+ViewUtil.dip2px(context,13.44f)*2
        // Integer division by the column count. For example, a 1080 px window with a margin of 138
        // px gives (1080 - 138) / 4 = 235 px per icon.
        val itemWidth = (windowWidth-margin)/4
        ll_item_layout.layoutParams.width=itemWidth


        viewHolder.convertView.setOnClickListener {

            val shop = StoreOperation.getShop(context)
            // A non-empty link wins over the type. An icon with no link and a type other than 1 or
            // 3 does nothing except the click report.
            if (TextUtils.isEmpty(item.link)){
                when(item.type){
                    1->{
                        // When no shop is stored, every shop field passed here is null.
                        CaptureShoppingActivity.invokeActivity(context, QrShopVo(shop?.shop_id,shop?.shop_name,shop?.distance,shop?.distance_str,shop?.address,null))
                    }
                    3->{
                        val user = TokenOperation.getUser(context)
                        val avatar = user?.avatar
                        val nickName = user?.nickname
                        val staffId = user?.staff_id
                        // The base address comes from the app settings. shop_id and utm_source are
                        // always appended, and staff_id may be added below.
                        var url = LeSettingInfo.setting.shop_qrcode_url+"?shop_id=${shop?.shop_id}"+"&utm_source=pelvavik_app"
                        // Only a present, non-zero staff id is appended; a missing id or an id of
                        // exactly 0 is left off.
                        if (null != staffId && 0 != staffId) { // 没有推广加入的分享链接在后面不拼接参数了
                            url = url+"&staff_id="+staffId
                        }
                        // The last argument follows the same rule as the URL: the staff id as text
                        // unless it is missing or exactly 0.
                        val infoVo = InfoVo("", shop?.shop_name, shop?.address, "", avatar, nickName, url, "",if ((null != staffId  && 0 != staffId)) staffId.toString() else null)
                        infoVo.imgResId = R.drawable.guide_share_store
                        // The dialog needs a fragment manager, so it appears only when the context
                        // is a BaseFrameActivity. The share event below is recorded either way.
                        if (context is BaseFrameActivity){
                            ShareUtils.showShareDialog((context as BaseFrameActivity).supportFragmentManager,infoVo,"FROM_TYPE_STORE",null)

                        }
                        AppTrackUtils.trackStoreShare(context, shop?.shop_id.toString(), shop?.shop_name,trackFrom,staffId.toString())
                    }
                }
            }else{
                // A linked icon opens its link whatever its type is.
                WebViewActivity.pushBusUrl(context,item.link)
            }

            // Placed after the branch so that every tap is reported, whichever path ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val image : ImageView = viewHolder.findViewById(R.id.iv_icon) as ImageView
        val title : TextView= viewHolder.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_title) as TextView
        // The drawable resource is passed along with the image URL. The icon and title are set on
        // each attach, so a reused view always shows the current item.
        ImageHelper.with(context).load(item.image_url,R.drawable.seat_goods231x231).into(image)
        title.text = item.name
    }

}
