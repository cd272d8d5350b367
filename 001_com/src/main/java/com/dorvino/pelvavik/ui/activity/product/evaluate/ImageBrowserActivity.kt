/*
 * Shows review images and videos as a full-screen horizontal pager that snaps one page at a time,
 * with captions, a page counter and a mute button. The companion push methods pack the list, start
 * position, product id and a load-more flag into the intent. onCreate reads them back, fills the
 * adapter and scrolls to the start page. On each scroll the listener refreshes the captions, syncs
 * the mute icon with the shown video and, near the end of the list, calls requestImage, whose
 * callback appends more items. The isLoading flag, shared by the listener and that callback, keeps
 * requests from overlapping.
 */
package com.dorvino.pelvavik.ui.activity.product.evaluate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.CommentInterceptRecyclerView
import com.dorvino.pelvavik.model.request.ReviewImgRequest
import com.dorvino.pelvavik.model.response.CommentImageResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.view.CommentVideoView
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.CommentImageVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

class ImageBrowserActivity : BaseActivity() {
    override fun onLayoutInflate(): Int {
        return R.layout.activity_image_browser
    }

    /**
     * True while a page request is in flight, or for good once the server reports the end; scroll
     * events start no request while it is set.
     */
    private var isLoading = false
    private val pagerSnapHelper: PagerSnapHelper by lazy { PagerSnapHelper() }
    private val mAdapter: ImageBrowserAdapter by lazy { ImageBrowserAdapter() }

    /**
     * Read once when the listener is built, so the flag from the launching intent holds for the
     * whole screen; it defaults to true when the extra is absent.
     */
    private fun getScrollListener(): RecyclerView.OnScrollListener {
        val needLoadMore = intent.getBooleanExtra(INTENT_NEED_LOAD_MORE, true)

        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val findFirstVisibleItemPosition: Int
                findFirstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Only act once a single page fills the view, that is, once the snap has settled
                // on it; while two pages share the screen, first and last differ and nothing is
                // updated.
                if (findFirstVisibleItemPosition == (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                    // The counter is one-based: position 0 of 12 items shows 1/12.
                    findViewById<TextView>(R.id.tv_page_num).text = String.format("%d/%d", findFirstVisibleItemPosition + 1, mAdapter.data.size)
                    findViewById<TextView>(R.id.tv_sku_attr).text = mAdapter.data[findFirstVisibleItemPosition].sku_attr
                    findViewById<TextView>(R.id.tv_comment_txt).text = mAdapter.data[findFirstVisibleItemPosition].comment_text
                    //TODO 根据下标是否为最后一个设置swipeMenu可否拖动
                    findViewById<SwipeMenuLayout>(R.id.view_swipe_menu).setSwipeEnable(findFirstVisibleItemPosition == mAdapter.data.size - 1)

                    //需要加载更多
                    if (needLoadMore && !isLoading && (mAdapter.data.size - findFirstVisibleItemPosition < 4)) {
                        // Fewer than four items remain from here: with 10 loaded and position 7,
                        // 10 - 7 = 3. The flag is set before the call, and the current item count,
                        // 10, goes out as the request index; later scrolls skip this until the
                        // callback clears the flag.
                        isLoading = true
                        requestImage(mAdapter.data.size)
                    }

                    // The shown item has a video, so make the mute button visible and restart the
                    // video view of the page.
                    if (!TextUtils.isEmpty(mAdapter.data[findFirstVisibleItemPosition].video_url)) {
                        if (!TextUtils.isEmpty(mAdapter.data[findFirstVisibleItemPosition].video_url)) {
                            findViewById<ImageView>(R.id.iv_voice).visibility = View.VISIBLE
                        }
                        // Child 0 of the layout manager is treated as the shown page.
                        if ((recyclerView.layoutManager as LinearLayoutManager).getChildAt(0) != null && (recyclerView.layoutManager as LinearLayoutManager).getChildAt(0) is CommentVideoView) {
                            (recyclerView.layoutManager as LinearLayoutManager).getChildAt(0)?.apply {
                                this as CommentVideoView
                                resetVideo()
                                // The icon and its tag take the video view's own silence, so the
                                // next click on the button toggles from that state.
                                this@ImageBrowserActivity.findViewById<ImageView>(R.id.iv_voice).tag = silence
                                this@ImageBrowserActivity.findViewById<ImageView>(R.id.iv_voice).setImageResource(if (silence) R.drawable.full_pause_btn_v1 else R.drawable.full_pause_btn_v2)
                            }
                        }
                    } else {
                        // No video on this item: stop any video view at child 0 and hide the mute
                        // button.
                        if ((recyclerView.layoutManager as LinearLayoutManager).getChildAt(0) != null && (recyclerView.layoutManager as LinearLayoutManager).getChildAt(0) is CommentVideoView) {
                            (recyclerView.layoutManager as LinearLayoutManager).getChildAt(0)?.apply { (this as CommentVideoView).setIsPlaying(false) }
                        }
                        findViewById<ImageView>(R.id.iv_voice).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)
        //顶部留出状态栏的高度
        findViewById<View>(R.id.view_top_margin).apply {
            // A spacer as tall as the status bar keeps the content below it.
            layoutParams = layoutParams.apply {
                height = stateBarHeight
            }
        }

        navigationController.hideNavigationLine(true)
        navigationController.hideNavigation(true)


        //TODO 给recycleView设置居中滚动辅助
        pagerSnapHelper.attachToRecyclerView(findViewById<CommentInterceptRecyclerView>(R.id.rv_banner_root))

        // The list is null if the extra is missing; the later ?. calls on it then give null
        // captions.
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<CommentImageVo?>(INTENT_IMAGE_LIST)
        mAdapter.setNewData(parcelableArrayListExtra)
        // Registering the adapter routes the activity's ON_PAUSE and ON_DESTROY to its annotated
        // methods.
        lifecycle.addObserver(mAdapter)
        findViewById<CommentInterceptRecyclerView>(R.id.rv_banner_root).apply {
            addOnScrollListener(getScrollListener())
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
        }

        //关闭按钮
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        //声音操作
        findViewById<ImageView>(R.id.iv_voice).tag = false
        // The tag holds the mute state as a Boolean, seeded with false just above so this cast
        // never meets null. Each click flips it, swaps the icon and applies it to the video view
        // on screen.
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener {
            val newSilence = !(findViewById<ImageView>(R.id.iv_voice).tag as Boolean)
            findViewById<ImageView>(R.id.iv_voice).tag = newSilence
            findViewById<ImageView>(R.id.iv_voice).setImageResource(if (newSilence) R.drawable.full_pause_btn_v1 else R.drawable.full_pause_btn_v2)
            mAdapter.setVoiceSilence(newSilence)
        }

        //显示当前的页码
        val currentPositon = intent.getIntExtra(INTENT_CURRENT_POSITION, 0)
        (findViewById<CommentInterceptRecyclerView>(R.id.rv_banner_root).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentPositon, 0)
        // Captions and counter for the start page are set here directly from the intent list and
        // start position.
        findViewById<TextView>(R.id.tv_sku_attr).text = parcelableArrayListExtra?.get(currentPositon)?.sku_attr
        findViewById<TextView>(R.id.tv_comment_txt).text = parcelableArrayListExtra?.get(currentPositon)?.comment_text
        findViewById<TextView>(R.id.tv_page_num).text = String.format("%d/%d", currentPositon + 1, mAdapter.data.size)
    }

    /**
     * Fetches up to ten more review images for the product in the intent. index is the number of
     * items already loaded, as passed by the scroll listener; results are appended to the adapter
     * in the callback.
     */
    private fun requestImage(index: Int) {
        val request = ReviewImgRequest().apply {
            page_size = 10
            page_index = index
            // A missing product id is sent as an empty string.
            productId = intent.getStringExtra(INTENT_PROD_ID) ?: ""
        }
        LeHttpHelper(this).post(
                UrlProvider.getB2cUrl("product/getReviewsImgs"),
                request,
                CommentImageResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)

                        // Any non-OK code only clears isLoading, so the next scroll near the end
                        // tries again.
                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                            httpContext.responseObject.apply {
                                this as CommentImageResponse
                                // Once is_end is true, isLoading stays true, so the scroll
                                // listener sends no more requests. Any review_list in that final
                                // response is still added.
                                if (is_end == true) {
                                    isLoading = true
                                    review_list?.also {
                                        mAdapter.addData(it)
                                    }
                                } else {
                                    // More pages exist, so clear the flag to let the next scroll
                                    // near the end ask again; an is_end of null also lands here.
                                    isLoading = false
                                    review_list?.also {
                                        mAdapter.addData(it)
                                    }
                                }

                            }
                        } else {
                            isLoading = false
                        }
                    }

                })
    }


    /**
     * Binds each item to a video view showing its cover image and, if present, its video, and
     * follows the activity lifecycle to pause and release those views.
     */
    inner class ImageBrowserAdapter : BaseQuickAdapter<CommentImageVo, BaseViewHolder>(R.layout.adapter_image_browser), LifecycleObserver {

        /**
         * Holders keyed by the layout position they were last bound at; onDestroy walks it to
         * destroy each cached holder's video view.
         */
        private val mHolderCache = LinkedHashMap<Int, BaseViewHolder>()
        private var commentVideoView: CommentVideoView? = null

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            for (integer in mHolderCache.keys) {
                val remove = mHolderCache[integer]
                remove?.also {
                    it.getView<CommentVideoView>(R.id.fl_video_root)?.also {
                        it.destroy()
                    }
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // Only the video view of the page on screen is paused or muted.
            currentVideoView()?.playOrPauseVideo(false)
        }

        fun setVoiceSilence(isSilence: Boolean) {
            currentVideoView()?.setVoiceSilence(isSilence)
        }

        /**
         * Resolves the page on screen as the holder at the first visible position. Returns null
         * when the layout manager is not linear or no holder is bound at that position.
         */
        private fun currentVideoView(): CommentVideoView? {
            val rv = this@ImageBrowserActivity.findViewById<CommentInterceptRecyclerView>(R.id.rv_banner_root)
            val position = (rv.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return null
            return (rv.findViewHolderForLayoutPosition(position) as? BaseViewHolder)?.getView<CommentVideoView>(R.id.fl_video_root)
        }

        override fun convert(helper: BaseViewHolder, item: CommentImageVo?) {
            // Recorded before binding so onDestroy can reach this holder later.
            mHolderCache[helper.layoutPosition] = helper
            commentVideoView = helper.getView(R.id.fl_video_root)
            commentVideoView?.setCoverUrl(item?.img)
            commentVideoView?.setVideoUrl(item?.video_url)
        }

    }

    companion object {
        const val INTENT_IMAGE_LIST: String = "INTENT_IMAGE_LIST"
        const val INTENT_CURRENT_POSITION = "INTENT_CURRENT_POSITON"
        const val INTENT_PROD_ID = "INTENT_PROD_ID"

        /**
         * 是否需要在显示到最后尝试去加载更多图片
         */
        const val INTENT_NEED_LOAD_MORE = "INTENT_NEED_LOAD_MORE"

        /** The community's pictures: plain addresses, no product, nothing more to load. */
        @JvmStatic
        fun startActivity(context: Context, urls: ArrayList<String>, currentPosition: Int) {
            // Plain addresses get no product id and load-more off, so requestImage is never
            // reached.
            push(context, "", currentPosition, ArrayList(urls.map { CommentImageVo(null, it, null, null) }), false)
        }

        fun push(
                context: Context,
                prodId: String,
                currentPosition: Int,
                imageList: ArrayList<CommentImageVo>
        ) {
            // Defaults to loading more as the user nears the end.
            push(context, prodId, currentPosition, imageList, true)
        }

        fun push(
                context: Context,
                prodId: String,
                currentPosition: Int,
                imageList: ArrayList<CommentImageVo>,
                needLoadMoreImage: Boolean
        ) {
            // The extras are read back in onCreate, getScrollListener and requestImage.
            val intent: Intent? = Intent(context, ImageBrowserActivity::class.java).apply {
                putExtra(INTENT_PROD_ID, prodId)
                putExtra(INTENT_CURRENT_POSITION, currentPosition)
                putExtra(INTENT_IMAGE_LIST, imageList)
                putExtra(INTENT_NEED_LOAD_MORE, needLoadMoreImage)
            }

            NavigationUtil.navigationTo(context, intent)
        }
    }
}
