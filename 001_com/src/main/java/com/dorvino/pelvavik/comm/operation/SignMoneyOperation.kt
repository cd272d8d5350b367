/*
 * Counts sign-in reward tasks per user and per day in SharedPreferences, and asks the server to
 * finish a sign task once a task type reaches its threshold. The sign task id and the reward
 * amount come from the hosting Activity's intent extras; without a numeric "signActivityID"
 * nothing happens. Both do2Money and look2Money end in the private requestDoMoney. It needs a live
 * BaseActivity and, on a zero response code, posts a reload event before running its callback.
 */
package com.dorvino.pelvavik.comm.operation

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorvino.pelvavik.comm.view.SignFloatView
import com.google.gson.reflect.TypeToken
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.ui.BaseActivity

object SignMoneyOperation {

    val TYPE_DO_POWER = "TYPE_DO_POWER"
    val TYPE_DO_SEARCH = "TYPE_DO_SEARCH"
    val TYPE_DO_SHARE = "TYPE_DO_SHARE"
    val TYPE_DO_EVALUATE = "TYPE_DO_EVALUATE"

    @JvmStatic
    fun do2Money(context: Context?, bussType: String) {
        // Only an Activity context carries the extras; a missing or non-numeric id ends the call
        // before any counting.
        val signId =
            (context as? Activity)?.intent?.getStringExtra("signActivityID")
                ?.toIntOrNull() ?: return

        // Counts live in a preferences file named per user id, so different users on one device
        // keep separate progress.
        val userSp = SPUtils.getInstance("SIGN_${TokenOperation.getUserId(context)}")
        val doMoneyJson = userSp.getString("SP_SIGN_DO_MONEY_KEY")
        val today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))

        val signDoMoneyMap: MutableMap<String, SignDoMoneyVo> = when {
            doMoneyJson.isEmpty() -> {
                mutableMapOf(Pair(bussType, SignDoMoneyVo(signId, today, 0)))
            }

            else -> {
                // The stored JSON holds the record of every task type keyed by bussType, so saving
                // one type rewrites the whole map.
                GsonUtils.fromJson<MutableMap<String, SignDoMoneyVo>>(doMoneyJson,
                    object : TypeToken<MutableMap<String, SignDoMoneyVo>>() {}.type)
            }
        }
        val signDoMoneyVo = signDoMoneyMap[bussType] ?: SignDoMoneyVo(signId, today, 0)

        // 只累计当天的次数
        val recordCount = signDoMoneyVo.time.takeIf { signDoMoneyVo.timestamp == today } ?: 0

        // 各类型任务达到该次数后请求领取
        val maxCount = when (bussType) {
            // Any type not listed, including TYPE_DO_EVALUATE, falls to the else branch with a
            // threshold of 1.
            TYPE_DO_POWER -> 1
            TYPE_DO_SEARCH -> 2
            TYPE_DO_SHARE -> 3
            else -> 1
        }
        val currentCount = recordCount + 1
        // Once the threshold is already reached today, further calls stop here until the date
        // changes.
        if (currentCount > maxCount) return

        signDoMoneyMap[bussType] = SignDoMoneyVo(signId, today, currentCount)
        // Below the threshold the count is saved at once; at the threshold it is saved only after
        // a successful request, so a failed claim leaves the count one short and the next call
        // retries. For TYPE_DO_SEARCH, the first call saves 1, the second requests and saves 2 on
        // success, and the third returns above.
        if (currentCount < maxCount) {
            userSp.put("SP_SIGN_DO_MONEY_KEY", GsonUtils.toJson(signDoMoneyMap))
        } else {
            requestDoMoney(context, signId) {
                userSp.put("SP_SIGN_DO_MONEY_KEY", GsonUtils.toJson(signDoMoneyMap))
            }
        }
    }

    @JvmStatic
    fun look2Money(context: Context?, block: () -> ViewGroup?) {
        context ?: return
        val intent = (context as? Activity)?.intent
        val intSignId =
            intent?.getStringExtra("signActivityID")?.toIntOrNull() ?: return
        val money = intent.getStringExtra("money") ?: return
        val vgRoot = block() ?: return

        val signFloatView = SignFloatView(context)
        signFloatView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        vgRoot.addView(signFloatView)
        // After 300 ms the float view shows a plus sign, the money amount and the yuan character,
        // and its callback claims the reward; this path keeps no local count.
        ThreadUtils.runOnUiThreadDelayed(Runnable {
            signFloatView.start("+${money}" + "元") {
                requestDoMoney(context, intSignId) {}
            }
        }, 300L)
    }

    private fun requestDoMoney(
        context: Context?,
        bussId: Number?,
        block: () -> Unit,
    ) {
        val baseActivity = context as? BaseActivity
        // For a non-BaseActivity context or a finishing activity no request is sent, so the
        // callback never runs.
        if (baseActivity == null || baseActivity.isActivityFinish()) return
        LeHttpHelper(context).post("${LeConstant.API.URL_BASE}sign/finishSignTask/",
            mapOf("buss_id" to bussId),
            Any::class.java,
            object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    // Only code 0 counts as success; any other code skips both the reload event
                    // and the callback.
                    if (httpContext.code == 0) {
                        BusManager.getDefault().postEvent("EVENT_SIGN_RELOAD_URL", null)
                        block()
                    }
                }
            })
    }

    //外部入口
    @JvmStatic
    fun requestDoMoney(context: Context?, bussId: String?) {
        // A null or non-numeric id is sent as a null buss_id, and success does nothing beyond the
        // reload event.
        requestDoMoney(context, bussId?.toIntOrNull()) {

        }
    }
}
