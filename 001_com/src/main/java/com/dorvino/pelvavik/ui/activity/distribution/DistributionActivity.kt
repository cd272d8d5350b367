/*
 * Hosts two root fragments in one container and switches between them with two bottom flags. Both
 * fragments are added at the start, with index 0 (distribution) shown. The distribution flag
 * always switches, while the commission flag first requires a logged-in user. switchPage only
 * updates which flag is drawn as selected.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.os.Bundle
import android.view.View
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.pelvavik.library.le_library.ui.BaseActivity

class DistributionActivity : BaseActivity() {

    override fun onLayoutInflate(): Int {
        return R.layout.activity_distribution_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)

        navigationController.title = "我的佣金"
        navigationController.setRightButton("佣金明细") {
            pushActivity(CommissionDetailActivity::class.java)
        }

        // 先添加再隐藏。
        val distributionFragment = DistributionHomeFragment()
        val commissionFragment = CommissionFragment()
        loadMultipleRootFragment(R.id.fl_fragment, 0, distributionFragment, commissionFragment)
        switchPage(0)
        findViewById<View>(R.id.iv_distribution_flag).setOnClickListener {
            showHideFragment(distributionFragment)
            switchPage(0)
        }
        findViewById<View>(R.id.iv_commission_flag).setOnClickListener {
            // If the login check fails, the click does nothing, so the current fragment and the
            // flag selection stay as they were.
            if (!UserOperation.checkAndLogin(context)) {
                return@setOnClickListener
            }

            showHideFragment(commissionFragment)
            switchPage(1)
        }
    }

    /**
     * Index 0 selects the distribution flag and 1 selects the commission flag. Any other value
     * leaves both flags unchanged.
     */
    private fun switchPage(index: Int) {
        when (index) {
            0 -> {
                findViewById<View>(R.id.iv_distribution_flag).isSelected = true
                findViewById<View>(R.id.iv_commission_flag).isSelected = false
            }
            1 -> {
                findViewById<View>(R.id.iv_distribution_flag).isSelected = false
                findViewById<View>(R.id.iv_commission_flag).isSelected = true
            }
        }
    }
}
