package com.dorvino.pelvavik.ui.activity.product

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SecKillOperation
import com.dorvino.pelvavik.model.response.SecKillListResponse
import com.dorvino.pelvavik.ui.fragment.product.ProductSecKillListFragment
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.model.SeckillVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 限时秒杀 (the earlier page): one tab per seckill session ("10:00;抢购中"), each a
 * ProductSecKillListFragment whose rows use this activity's progress HUD.
 */
class ProductSecKillDetailActivityBackup : BaseActivity() {
    override fun getCustomPageTopic() = "限时秒杀"
    override fun onLayoutInflate(): Int = R.layout.activity_sec_kill_backup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        requestSessions()
    }

    private fun requestSessions() {
        val ab = TestABUtil.getTestInStringFlag(this, "sec_kill_from", "pelvavik")
        dialogHUB.showProgress()
        SecKillOperation.getPreSecKillList(this, ab, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val sessions = (httpContext.responseObject as SecKillListResponse?)?.seckill_list
                if (httpContext.code != 0 || sessions.isNullOrEmpty()) {
                    dialogHUB.showNotErrorView { requestSessions() }
                    return
                }
                dialogHUB.dismiss()
                val fragments = sessions.map { newFragment(it, ab) }
                val pager = findViewById<ViewPager>(R.id.viewpager_content)
                pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                    override fun getCount() = fragments.size
                    override fun getItem(position: Int): Fragment = fragments[position]
                    override fun getPageTitle(position: Int) = sessions[position].seckill_time?.replace(";", " ")
                }
                findViewById<SmartTabLayout>(R.id.tabs_category).setViewPager(pager)
            }
        })
    }

    /** A session that came with products shows them as page 1; one without asks for them itself. */
    private fun newFragment(session: SeckillVo, ab: String?) = ProductSecKillListFragment().apply {
        arguments = Bundle().apply {
            putString("ARGUMENT_SCHEDULE_ID", session.scheduleid)
            putString("ARGUMENT_TEST_AB", ab)
            putString("status", session.seckill_time?.substringAfter(";", ""))
            putParcelableArrayList("product_list", session.product_list)
            putInt("page", if (session.product_list.isNullOrEmpty()) 0 else 1)
        }
        secKillTime = session.seckill_time
        // end_time is the session's seconds left
        mTimeStamp = session.end_time * 1000
    }
}
