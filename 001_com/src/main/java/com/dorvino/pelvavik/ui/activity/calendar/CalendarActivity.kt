/*
 * Shows the daily sign-in screen: after a login check it builds a scrolling list with header
 * views, loads the sign-in state from the server and fills the balance, reminder toggle, assist
 * section, progress bar, sign button and coupon from that response. The sign button posts a
 * sign-in request. On success it refreshes balance and progress, opens result dialogs and records
 * a tracking event; a response code of 1 opens the share dialog instead. Share text from the info
 * response is kept in fields so that later clicks and dialogs can read it. The withdraw page
 * reports a new balance back through onActivityResult, and the coupon countdown timer is cancelled
 * in onDestroy.
 */
package com.dorvino.pelvavik.ui.activity.calendar

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.CountDownHelper
import com.dorvino.pelvavik.comm.operation.CalendarOperation
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.comm.utils.AnimUtils
import com.dorvino.pelvavik.comm.view.AssistListDialog
import com.dorvino.pelvavik.comm.view.ScrollingDigitalAnimation
import com.dorvino.pelvavik.comm.view.SignProgressView
import com.dorvino.pelvavik.model.AssistModel
import com.dorvino.pelvavik.model.SignBroadCastVo
import com.dorvino.pelvavik.model.SignVo
import com.dorvino.pelvavik.model.response.SignInGetInfoResponse
import com.dorvino.pelvavik.model.response.SignInSuccessResponse
import com.dorvino.pelvavik.ui.activity.BombActivity
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity
import com.dorvino.pelvavik.ui.adapter.AssistPostAdapter
import com.dorvino.pelvavik.ui.adapter.AssistPreAdapter
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dalsaza.libs.core.comm.view.filterView.FlipperView
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ShareBuilder
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.TestImage
import com.pelvavik.library.le_library.kotlin.findViewByIdExt
import com.pelvavik.library.le_library.model.BaseRequest
import com.pelvavik.library.le_library.model.Coupon
import com.pelvavik.library.le_library.model.WebViewShareVo
import com.pelvavik.library.le_library.model.response.BannerInfoVo
import com.pelvavik.library.le_library.ui.BaseActivity

class CalendarActivity : BaseActivity(), UserLoginStatusHandler {

    private var bannerView: ConvenientBanner<BannerInfoVo>? = null

    /**
     * Set to 0 for a normal sign-in and 1 for the second sign-in path just before requestSignIn
     * runs; onSignInEvent reads it to label the tracked event.
     */
    private var signType = 0 //签到-推广方式
    /**
     * Filled by saveCurrentInfo from the info response and passed to every share dialog opened on
     * this screen.
     */
    private var shareMessage: String? = null //分享文案
    private var shareDesList: List<String>? = null //分享文案
    /**
     * Read when the user clicks, not when listeners are built, so a click after a later info
     * response uses the newest value. It stays null until an info response carries share_info, and
     * the share click in the assist section does nothing while it is null.
     */
    private var shareVo: WebViewShareVo? = null //分享封装对象


    override fun getCustomPageTopic(): String {
        return "签到"
    }

    /**
     * Only a RESULT_OK reply to REQUEST_CODE_FOR_VALUE, which the withdraw page is opened with, is
     * handled. The returned string animates the balance view; a missing extra passes null, which
     * doInitPrice treats as an empty price.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_FOR_VALUE -> {
                    doInitPrice(data?.getStringExtra(INTENT_VALUE_FOR_RESULT))
                }
            }
        }
    }

    /**
     * Declares callbacks for a chosen coupon and for the reminder switch being turned on or off.
     */
    interface DialogCallback {

        fun onCouponCallback(coupon: Coupon?)

        fun onRemindCallback(open: Boolean)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so that the base activity sees the flag when it sets up
        // the window; the flag is read back below through isFitSystemBar.
        setFitSystemBar(true)//根据不同的手机进行适配

        super.onCreate(savedInstanceState)

        navigationController.hideNavigation(true)

        // Gives the placeholder view the status bar's height so content starts below the system
        // bar.
        if (isFitSystemBar) {
            val view: View = findViewByIdExt(R.id.view_system_bar)

            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
            params.height = DeviceUtil.getStatusHeight(this)
            view.layoutParams = params
        }

        val toolbarReturn: View = findViewByIdExt(R.id.toolbar_return)
        toolbarReturn.setOnClickListener {
            this@CalendarActivity.finish()
        }

        // A logged-out user is sent through the login check with an intent that reopens this
        // screen, and this instance finishes at once. The return skips all list, header and
        // network setup.
        if (!TokenOperation.isLogin(this@CalendarActivity)) {
            val intent: Intent = Intent(this@CalendarActivity, CalendarActivity::class.java)
            UserOperation.checkLoginAndIntent(this@CalendarActivity, intent)
            this@CalendarActivity.finish()
            return
        }

        val inflater = LayoutInflater.from(context)

        // Inflated without a parent, so the views keep no layout params from the list until the
        // ListView adds them.
        val headerView: View? = inflater.inflate(R.layout.header_calendar_layout, null)
        val footerView: View? = inflater.inflate(R.layout.include_product_recommend_layout, null)

        bannerView = headerView?.findViewById(R.id.view_banner)

        // The banner only exists if the header layout holds it; when found it starts turning pages
        // on its own and gets its off/on indicator drawables.
        if (bannerView != null) {
            bannerView!!.startTurning(4000)
        }
        if (bannerView != null) {
            bannerView!!.setPageIndicator(intArrayOf(R.drawable.classify_pic_slideoff, R.drawable.classify_pic_slideon))
        }

        val recommendListView: ListView = findViewByIdExt(R.id.lv_recommend_content)
        // Both views are added as unselectable headers before doInitRecommendLayout sets the
        // adapter, so they scroll above the recommended products.
        recommendListView.addHeaderView(headerView, null, false)
        recommendListView.addHeaderView(footerView, null, false)

        recommendListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Fades in the translucent toolbar as the list scrolls: alpha is the scroll offset
                // divided by 43dp in pixels. At 3x density 43dp is 129px, so a 64px scroll gives
                // about 0.5 and anything past 129px gives a value above 1.
                val y = getScrollY(view)
                val p = y.toFloat() / ViewUtil.dip2px(context, 43f)
                val toolbarRight: View = this@CalendarActivity.findViewByIdExt(R.id.toolbar_translucent_layout)
                toolbarRight.alpha = p
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }

            // Estimates the scroll offset from the first visible child, assuming each row is as
            // tall as that child. For example, first visible position 2, child height 300 and top
            // -50 give 50 + 600 = 650. With no children it returns 0.
            private fun getScrollY(listView: AbsListView?): Int {
                val c = listView?.getChildAt(0) //这是显示的第一个子view
                if (c == null) {
                    return 0
                }

                val firstVisiblePosition = listView!!.getFirstVisiblePosition()
                val top = c.getTop()
                return -top + firstVisiblePosition * c.getHeight()
            }
        })

        val remindCheckView: View = findViewByIdExt(R.id.cb_sign_remind)
        remindCheckView.setOnClickListener {
            // The new state is the opposite of the current selection. Turning the reminder on
            // sends the request straight away; turning it off first asks for confirmation through
            // a dialog built with RemindConfirmCallback.
            val state: Boolean = !it.isSelected()
            if (state) {
                requestMessageReceiveStatus(state)
            } else {
                val callback: RemindConfirmCallback = RemindConfirmCallback(this@CalendarActivity, state)
                LeDialog(getContext()).show(callback)
            }
        }

        // Both the withdraw row and the price block open the withdraw page for a result; the reply
        // is handled in onActivityResult.
        ViewHelper.get(context).id(R.id.rl_withdraw_layout, library.liuyh.com.lelibrary.R.id.ll_price_layout).listener { v ->
            NavigationUtil.navigationToForResult(getContext(), SignInWithdrawActivity::class.java, REQUEST_CODE_FOR_VALUE)
        }

        val signView: Button = findViewByIdExt(R.id.bt_sign_flag)
        AnimUtils.startSignInAnim(signView)

        // The info request fills every section; the recommendation list below pages on its own,
        // apart from it.
        requestFetchSignInfo()

        doInitRecommendLayout()
    }

    override fun onDestroy() {
        super.onDestroy()

        CountDownHelper.cancelTimer()
    }

    /**
     * Sets up the paged "guess you like" list starting at page 1. Each loaded page marks the
     * adapter as ended or as possibly having more before appending the products. A failed load
     * calls tapNextPage so the next page can be requested again.
     */
    private fun doInitRecommendLayout() {
        val listView: ListView = findViewByIdExt(R.id.lv_recommend_content)
        val adapter = RecommendAdapter(getContext())
        adapter.startPage = 1
        adapter.setOnPagingListener(BasePagingFrameAdapter.OnPagingListener { adapter, startPage ->
            ProductRecommendProvider.requestGuessLike(context, ProductRecommendProvider.TYPE_SINE, startPage, object : ProductRecommendProvider.ProductRecommendCallback {
                override fun onDataChanged(data: ProductRecommendProvider.ProductRecommendDoubleVo) {
                    if (data.is_end) {
                        adapter!!.noMorePage()
                    } else {
                        adapter!!.mayHaveNextPage()
                    }
                    adapter?.addData(data.product_list)
                }

                override fun onFailed(code: Int, message: String) {
                    adapter!!.tapNextPage()
                }
            })
        })
        listView?.adapter = adapter
    }

    /**
     * Only a status of 1 marks the reminder as on; any other value, including 0, shows it as off.
     */
    private fun doInitRemind(status: Int) {

        val view: View = findViewByIdExt(R.id.cb_sign_remind)
        view.isSelected = status == 1
    }

    /**
     * The rule button in the toolbar appears only when the response has a non-empty rule link,
     * which it opens in the web view; otherwise the button is hidden.
     */
    private fun doInitRule(ruleLink: String?) {

        if (!TextUtils.isEmpty(ruleLink)) {
            val toolbarRight: View = findViewByIdExt(R.id.toolbar_right)
            toolbarRight.visibility = View.VISIBLE
            toolbarRight.setOnClickListener {
                WebViewActivity.pushBusUrl(getContext(), ruleLink)
            }
        } else {
            val toolbarRight: View = findViewByIdExt(R.id.toolbar_right)
            toolbarRight.visibility = View.GONE
        }
    }

    /**
     * Animates the balance from the currently shown text to the new price over 2000 ms. If the new
     * price is empty, the start value is "0.00" instead of the current text.
     */
    private fun doInitPrice(price: String?) {
        val view: ScrollingDigitalAnimation = findViewByIdExt(R.id.view_price)

        val number = view.text.toString()
        view.setNumberString(if (TextUtils.isEmpty(price)) "0.00" else number, price)

        view.setDuration(2000)
    }

    /**
     * Hides the flipper when there are no broadcast items. Otherwise each item is shown in turn
     * every 2000 ms, with the roll count set to the list size.
     */
    private fun doInitBroadcastLayout(broadcastList: List<SignBroadCastVo>?) {
        val view: FlipperView = findViewByIdExt(R.id.view_flipper)
        if (broadcastList.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            val builder = BroadcastUiBuilder(broadcastList!!, this@CalendarActivity)
            view.setUiBuilder(builder)

            view.setFlipInterval(2000).setRollFrequency(broadcastList!!.size)
        }
    }

    /**
     * Applies a fresh info response in a fixed order. Share data is saved first so that any dialog
     * or share click opened later finds the values from this response.
     */
    private fun doInitView(response: SignInGetInfoResponse) {

        //本地保存最新的
        saveCurrentInfo(response)

        doInitRule(response.sign_rule_url)

        //签到提醒
        doInitRemind(response.sign_push_status)

        //提现 & 收益
        doInitPrice(response.balance)

        //微助力
        doInitAssistLayout(response.assist_status, response.assist_des, response.assist_list, response.assist_list_des)

        val signInfoList = response.sign_list
        // The non-null assertion throws if the response has no sign_list.
        doInitProgressLayout(signInfoList!!)

        //签到按钮状态
        doInitSignStatus(response.sign_status)

        //红包
        doInitRedWallet(response.sign_coupon, false)
    }

    /**
     * 微助力布局初始化
     */
    private fun doInitAssistLayout(assistStatus: Int?, assistDes: String?, assistList: List<AssistModel>?, amountPrice: String?) {
        // The whole assist block is hidden and the top area made transparent when the status is
        // missing, or when both the description is empty and the list is null or empty. Otherwise
        // the status picks one of three sub-layouts.
        if (assistStatus == null || (TextUtils.isEmpty(assistDes) && (assistList == null || assistList.isEmpty()))) {
            ViewHelper.get(getContext()).id(R.id.ll_assist_layout).setVisibility(View.GONE)

            val llSignInTopLayout: View = findViewByIdExt(R.id.ll_sign_in_top_layout)
            llSignInTopLayout.setBackgroundColor(Color.TRANSPARENT)

            return
        }

        ViewHelper.get(getContext()).id(R.id.ll_assist_layout).setVisibility(View.VISIBLE)

        val llSignInTopLayout: View = findViewByIdExt(R.id.ll_sign_in_top_layout)
        llSignInTopLayout.setBackgroundResource(R.drawable.shape_bg_sign_in_bottom)

        when (assistStatus) {
            // Status 0: shows the helper avatars in a horizontal list with the HTML description.
            // Tapping the block opens the assist list dialog with the amount text and the current
            // share object.
            0 -> { //助力中

                ViewHelper.get(getContext()).id(R.id.ll_assist_post_layout).setVisibility(View.VISIBLE)

                ViewHelper.get(getContext()).id(R.id.tv_assist_slogan).setVisibility(View.GONE)

                ViewHelper.get(getContext()).id(R.id.rl_pre_content_layout).setVisibility(View.GONE)

                val view: RecyclerView = findViewByIdExt(R.id.rv_post_content)
                val adapter = AssistPostAdapter(getContext())

                ViewHelper.get(getContext()).id(R.id.tv_assist_post_des)
                        .text(assistDes?.let { Html.fromHtml(it) } ?: "")

                val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                view.layoutManager = layoutManager

                view.addItemDecoration(AssistPostItemDecoration(view))

                view.adapter = adapter
                adapter.resetData(assistList)

                //助力中布局点击
                ViewHelper.get(getContext()).id(R.id.ll_assist_post_layout).listener { v ->
                    AssistListDialog.newInstance(amountPrice, shareVo).show((supportFragmentManager), "show_assist_dialog")
                }
            }
            // Status 2: only the slogan shows, and tapping it opens the share dialog with the
            // saved share text.
            2 -> { //未开始助力

                ViewHelper.get(getContext()).id(R.id.ll_assist_post_layout).setVisibility(View.GONE)

                ViewHelper.get(getContext()).id(R.id.tv_assist_slogan).setVisibility(View.VISIBLE)
                        .text(assistDes?.let { Html.fromHtml(it) } ?: "")
                        .listener { v ->
                            SignInDialog(getContext())
                                    .showSignInShareDialog(shareMessage, shareVo, shareDesList)
                        }

                ViewHelper.get(getContext()).id(R.id.rl_pre_content_layout).setVisibility(View.GONE)
            }
            // Status 1: shows the pre-assist list, and tapping it shares the saved share object's
            // link, title, text and image. Nothing happens while shareVo is null.
            1 -> { //开始助力

                ViewHelper.get(getContext()).id(R.id.ll_assist_post_layout).setVisibility(View.GONE)

                ViewHelper.get(getContext()).id(R.id.tv_assist_slogan).setVisibility(View.GONE)

                ViewHelper.get(getContext()).id(R.id.rl_pre_content_layout).setVisibility(View.VISIBLE)
                        .listener { v ->
                            if (shareVo != null) {
                                ShareBuilder.Builder(getContext())
                                        .setUrl(shareVo!!.url)
                                        .setTitle(shareVo!!.title)
                                        .setDescription(shareVo!!.content)
                                        .setImage(shareVo!!.img)
                                        .create().share()
                            }
                        }

                val view: RecyclerView = findViewByIdExt(R.id.rv_pre_content)
                val adapter = AssistPreAdapter(getContext())

                val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                view.layoutManager = layoutManager

                view.addItemDecoration(AssistPreItemDecoration(view))

                view.adapter = adapter
                adapter.resetData(assistList)
            }
            else -> {

                ViewHelper.get(getContext()).id(R.id.ll_assist_layout).setVisibility(View.GONE)

                val topLayout: View = findViewByIdExt(R.id.ll_sign_in_top_layout)
                topLayout.setBackgroundColor(Color.TRANSPARENT)
            }
        }

    }

    /**
     * 签到进度布局初始化
     */
    private fun doInitProgressLayout(signList: List<SignVo>) {
        // Passes the whole list to the progress view, which draws each day's state.
        val view: SignProgressView = findViewByIdExt(R.id.view_sign_in_progress_layout)
        view.refreshStatus(signList)
    }

    /**
     * 签到状态
     */
    private fun doInitSignStatus(signStatus: Int) {
        // Status 0 shows "立即签到" and signs in normally. Status 1 shows the friend-assist text with
        // the other background and opens the share dialog. Status 2 signs in with signType 1. Any
        // other value leaves the button text empty and its click does nothing.
        val view: Button = findViewByIdExt(R.id.bt_sign_flag)

        var flag = "";
        when (signStatus) {
            0 -> flag = "立即签到"
            1 -> flag = "好友助力,继续领奖励"
            2 -> flag = "领取微信签到金";
        }
        view.text = flag

        view.setBackgroundResource(
                when (signStatus) {
                    1 -> R.drawable.sign_index_button01
                    else -> R.drawable.sign_index_button
                }
        )

        // The listener captures this call's status, so the button keeps acting on it until
        // doInitSignStatus runs again.
        view.setOnClickListener {
            when (signStatus) {
                0 -> {
                    signType = 0
                    requestSignIn()
                }
                1 -> {
                    SignInDialog(view.context)
                            .showSignInShareDialog(shareMessage, shareVo, shareDesList)
                }
                2 -> {
                    signType = 1
                    requestSignIn()
                }
            }
        }
    }

    /**
     * After a successful sign-in the button is always set to status 1, whatever the server's
     * earlier status was.
     */
    private fun doInitViewAfterSignIn(response: SignInSuccessResponse) {
        //提现 & 收益
        doInitPrice(response.balance)

        val signInfoList = response.sign_list
        doInitProgressLayout(signInfoList)

        doInitSignStatus(1)
    }

    /**
     * 红包初始化
     */
    fun doInitRedWallet(wallet: Coupon?, show: Boolean) {
        // A null coupon returns early and leaves the wallet layout as it was, instead of hiding
        // it.
        if (wallet == null) {
            return
        }

        val showTimeMill = wallet.end_time_stamp//时间

        val layout: View = findViewByIdExt(R.id.rl_red_wallet_layout)
        // The wallet is shown and its countdown started only when end_time_stamp is above 2000;
        // otherwise the layout is hidden. The countdown runs on CountDownHelper's timer, which
        // onDestroy cancels.
        if (showTimeMill > 2000) {
            val priceView: TextView = findViewByIdExt(R.id.tv_wallet_price)
            val timeView: TextView = findViewByIdExt(R.id.tv_wallet_time)

            priceView.text = wallet.info

            CountDownHelper.startTimer(showTimeMill, WalletTimerCallback(layout, timeView))

            //点击红包事件
            layout.setOnClickListener {
                val intent: Intent = Intent(getContext(), SelectCouponActivity::class.java)
                intent.putExtra("jump_coupon", "mine")
                NavigationUtil.navigationTo(getContext(), intent)
            }
            // With show set, the wallet animates from the start marker view to the end marker
            // view. Otherwise it is placed straight at the end marker's window coordinates.
            if (show) {//显示弹出动画
                AnimUtils.startSignWalletDisplayAnim(layout
                        , findViewById(R.id.view_start_wallet_temp)//开始位置
                        , findViewById(R.id.view_end_wallet_temp)//结束位置
                )
            } else {
                val location: IntArray = intArrayOf(0, 0)
                val endPosView: View = findViewByIdExt(R.id.view_end_wallet_temp)
                endPosView.getLocationInWindow(location)

                layout.x = location[0].toFloat()
                layout.y = location[1].toFloat()
            }

            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
    }

    /**
     * 按图片宽高比设置 banner 尺寸
     */
    private fun measureBannerView(view: View?, imageWidth: Int, imageHeight: Int?) {
        val params = view?.layoutParams
        val width = DeviceUtil.getWindowWidth(this).toFloat() - ViewUtil.dip2px(this, 20f)
        val height = width / imageWidth * (imageHeight ?: 1)
        if (params != null) {
            params.width = width.toInt()
            params.height = height.toInt()
        }
        view?.layoutParams = params
    }

    /**
     * 请求设置提醒
     */
    fun requestMessageReceiveStatus(state: Boolean) {
        // A request is sent only when the view's selection differs from the wanted state. When
        // they already match, the success toast is shown without any network call.
        if (findViewByIdExt<View>(R.id.cb_sign_remind).isSelected xor state) {
            CalendarOperation.updateMessageReceiveStatus(getContext(), state, object : RequestListener() {
                override fun onHttpRequestBegin(url: String?) {
                    super.onHttpRequestBegin(url)
                    dialogHUB.showTransparentProgress()
                }

                override fun onHttpRequestComplete(url: String?, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    dialogHUB.dismiss()

                    val code: Int = httpContext.code
                    // The toggle changes only on code 0, so a failed request leaves it as it was
                    // and shows no toast.
                    if (code == 0) {
                        val remindView: View = this@CalendarActivity.findViewByIdExt(R.id.cb_sign_remind)
                        remindView.isSelected = state
                        ToastUtils.showMessage(this@CalendarActivity.getContext(), if (state) "开启签到提醒成功" else "取消提醒成功")
                    }
                }
            })
        } else {
            ToastUtils.showMessage(getContext(), if (state) "开启签到提醒成功" else "取消提醒成功")
        }
    }

    /**
     * 获取数据
     */
    private fun requestFetchSignInfo() {
        // Posts an empty base request to the sign info endpoint. While it runs a full progress
        // view is shown. A non-zero code replaces the page with an error view whose click retries
        // this same request.
        val options: RequestOptions = RequestOptions()
        val url = LeConstant.UrlConstant.PHP_URL_BASE + "sign/getSignNew"
        options.requestType = "post"
        val httpHelper = LeHttpHelper(context, options)
        httpHelper.post(url, BaseRequest(), SignInGetInfoResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String?) {
                super.onHttpRequestBegin(url)
                dialogHUB.showProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                // The response is cast without a check; code 0 is taken to mean the body parsed as
                // SignInGetInfoResponse.
                if (httpContext.code == 0) {
                    val response: SignInGetInfoResponse = httpContext.responseObject as SignInGetInfoResponse

                    doInitView(response)
                } else {
                    dialogHUB.showNotErrorView(View.OnClickListener {
                        requestFetchSignInfo()
                    })
                }
            }
        })
    }

    /**
     * 签到
     */
    private fun requestSignIn() {
        val options: RequestOptions = RequestOptions()
        val url = LeConstant.UrlConstant.PHP_URL_BASE + "sign/signNew"
        options.requestType = "post"
        // The sign-in request is cancelled if the activity finishes first, so its callbacks do not
        // touch a finished screen.
        options.setCancelIfActivityFinish(true)
        val httpHelper = LeHttpHelper(context, options)
        httpHelper.post(url, BaseRequest(), SignInSuccessResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String?) {
                super.onHttpRequestBegin(url)
                dialogHUB.showTransparentProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                val code: Int = httpContext.code
                // On code 0 the screen is refreshed, the withdraw prompt is launched, the success
                // dialog is shown with a SignInCallback and the current share object, and the
                // event is tracked. Code 1 opens the share dialog. Any other code only dismisses
                // the progress view.
                if (code == 0) {
                    val response: SignInSuccessResponse = httpContext.responseObject as SignInSuccessResponse

                    //签到后刷新
                    doInitViewAfterSignIn(response)

                    //领取提现弹窗
                    BombActivity.bomb(getContext())

                    val callback = SignInCallback(this@CalendarActivity)

                    val signInDialog: SignInDialog = SignInDialog(getContext())
                    signInDialog.setCallback(callback)
                            .showSignInSuccessDialog(response, this@CalendarActivity.shareVo)

                    onSignInEvent(response)
                } else if (code == 1) {//分享弹窗
                    SignInDialog(this@CalendarActivity.getContext())
                            .showSignInShareDialog(this@CalendarActivity.shareMessage, this@CalendarActivity.shareVo, this@CalendarActivity.shareDesList)
                }
            }
        })
    }

    /**
     * Builds the tracking payload from a sign-in response and skips tracking when the response or
     * its sign list is null.
     */
    private fun onSignInEvent(signInResponse: SignInSuccessResponse?) {
        if (signInResponse == null) {
            return
        }

        val signInList: List<SignVo>? = signInResponse.sign_list
        if (signInList == null) {
            return
        }

        // Days count as signed when their status is the string "1". For example, a 7-item list
        // with three "1" entries gives totalDay 7 and signDay 3.
        val totalDay = signInList.size
        var signDay = 0
        for (item in signInList) {
            if (item.status == "1") {
                signDay++
            }
        }

        // Reads the reminder state from the toggle view, so it reflects any change the user made
        // after the page loaded.
        val remindState = findViewByIdExt<View>(R.id.cb_sign_remind).isSelected

        // The amount strings are parsed with toFloat, which throws if a non-null value is not a
        // number; null values stay null.
        val rewardAmount = signInResponse.sign_balance?.toFloat()
        val totalAmount = signInResponse.balance?.toFloat()

        // Maps the reward code to a label. Code 1 is split by first_sign_type into old-customer
        // (1), new-customer (2) or a plain first sign. Unknown codes give an empty string.
        val rewardType = when (signInResponse.sign_reward) {
            0 -> "无奖励"
            1 -> when (signInResponse.first_sign_type) {
                1 -> "老客首签"
                2 -> "新客首签"
                else -> "首签"
            }
            2 -> "三选一"
            3 -> "包邮券"
            4 -> "奖励金翻倍"
            else -> ""
        }

        val rewardMultiple = signInResponse.sign_reward == 1
        // True for any first_sign_type other than 0.
        val firstFreeState = signInResponse.first_sign_type != 0
        // The local name hides the field, so the field is read through this to choose the label.
        val signType = if (this.signType == 1) "激活微信签到" else "普通签到"

        val inviteNumbs = signInResponse.up_user_id

        AppTrackUtils.trackSignIn(getContext(), remindState, totalDay, signDay,
                rewardAmount, totalAmount, rewardType, rewardMultiple, firstFreeState, signType, inviteNumbs,
                signInResponse.up_user_award?.toFloat()
        )
    }

    /**
     * 签到文案
     */
    private fun saveCurrentInfo(signInfoResponse: SignInGetInfoResponse) {
        // Only non-null values overwrite the fields, so a response that lacks share data keeps the
        // values from an earlier response.
        signInfoResponse.share_msg?.let {
            this@CalendarActivity.shareMessage = it
        }

        signInfoResponse.share_info?.let {
            this@CalendarActivity.shareVo = it
        }

        signInfoResponse.share_des_list?.let {
            this@CalendarActivity.shareDesList = it
        }
    }

    private fun test(response: SignInGetInfoResponse) {
        val assitList: MutableList<AssistModel> = mutableListOf()
        for (i in 0..2) {
            val model: AssistModel = AssistModel()
            model.avatar = TestImage.mUrls.get(i)
            assitList.add(model)
        }

        response.assist_list = assitList

        response.assist_status = 0

        response.assist_des = "助力描述"
    }

    /**
     * Called through UserLoginStatusHandler when a user logs in, and reloads the whole screen's
     * data.
     */
    override fun onUserLogin() {
        requestFetchSignInfo()
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_sign_in_layout
    }

    companion object {

        /**
         * Request code used to open the withdraw page; its reply carries the new balance under
         * INTENT_VALUE_FOR_RESULT.
         */
        const val REQUEST_CODE_FOR_VALUE = 1
        const val INTENT_VALUE_FOR_RESULT = "INTENT_VALUE_FOR_RESULT"
    }

}
