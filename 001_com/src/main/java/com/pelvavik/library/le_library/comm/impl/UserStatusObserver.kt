/*
 * Bridges login and logout bus events to one activity and its fragment tree. attach registers this
 * observer for both event names and unAttach removes it; both, like onBusEvent, do nothing once
 * the activity has been collected or is finishing. On each event the activity gets its own
 * callback, depending on the Boolean message. Then isLoginEvent is set, and every fragment of the
 * activity, with its children at any depth, gets the matching callback.
 */
package com.pelvavik.library.le_library.comm.impl

import androidx.fragment.app.Fragment
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler
import com.pelvavik.library.le_library.comm.handler.UserLogoutStatusHandler
import com.pelvavik.library.le_library.ui.BaseActivity
import java.lang.ref.WeakReference

/**
 * 用户相关的通知处理
 */
class UserStatusObserver(activity: BaseActivity) : BusEventObserver {

    /**
     * Held weakly so that the bus registration does not keep the activity alive; every entry point
     * rechecks it for null.
     */
    private val activityWeakReference: WeakReference<BaseActivity> = WeakReference<BaseActivity>(activity)

    /**
     * Whether the event being dispatched to fragments is the login event.
     */
    private var isLoginEvent: Boolean = true

    fun attach() {
        val activity = activityWeakReference.get()
        if (activity == null || activity.isActivityFinish) {
            return
        }
        // These event names must match the ones passed to unRegister in unAttach, or the observer
        // stays registered.
        BusManager.getDefault().register("event_login_receiver", this)
        BusManager.getDefault().register("event_logout_receiver", this)
    }

    fun unAttach() {
        val activity = activityWeakReference.get()
        if (activity == null || activity.isActivityFinish) {
            return
        }
        BusManager.getDefault().unRegister("event_login_receiver", this)
        BusManager.getDefault().unRegister("event_logout_receiver", this)
    }

    /**
     * 处理用户登录、登出通知
     *
     * @param event   事件
     * @param message 消息体
     */
    override fun onBusEvent(event: String, message: Any?) {
        val activity = activityWeakReference.get()
        if (activity == null || activity.isActivityFinish) {
            return
        }
        // The message must be a non-null Boolean; any other value makes this cast throw before any
        // callback runs.
        val isSuccess = message as Boolean
        when (event) {
            "event_login_receiver" -> {
                if (isSuccess && activity is UserLoginStatusHandler) {
                    (activity as UserLoginStatusHandler).onUserLogin()
                }
                // Set before the loop because invokeChildFragmentStatus reads this field rather
                // than taking the event as a parameter; fragments are notified whatever the
                // success flag was.
                isLoginEvent = true
                val fragments = activity.fragments
                if (ObjectUtils.isNotNull<List<Fragment>>(fragments)) {
                    for (fragment in fragments) {
                        if (ObjectUtils.isNull(fragment)) {
                            continue
                        }
                        invokeChildFragmentStatus(fragment)
                    }
                }
            }
            "event_logout_receiver" -> {
                if (!isSuccess && activity is UserLogoutStatusHandler) {
                    (activity as UserLogoutStatusHandler).onUserLogout()
                }
                // Switches the shared flag so the recursion below calls onUserLogout instead of
                // onUserLogin.
                isLoginEvent = false
                val fragments = activity.fragments
                if (ObjectUtils.isNotNull<List<Fragment>>(fragments)) {
                    for (fragment in fragments) {
                        if (ObjectUtils.isNull(fragment)) {
                            continue
                        }
                        invokeChildFragmentStatus(fragment)
                    }
                }
            }
        }
    }

    // 递归通知Fragment及其子Fragment
    private fun invokeChildFragmentStatus(fragment: Fragment) {
        // A fragment gets only the callback that matches the current event.
        if (isLoginEvent && fragment is UserLoginStatusHandler) {
            fragment.onUserLogin()
        }
        if (!isLoginEvent && fragment is UserLogoutStatusHandler) {
            fragment.onUserLogout()
        }

        // Descends into the child fragment manager, so nested fragments at any depth get the same
        // callback as their parent.
        val fragments = fragment.childFragmentManager.fragments
        if (fragments != null) {
            for (mChildFrag in fragments) {
                if (mChildFrag == null) {
                    return
                }
                invokeChildFragmentStatus(mChildFrag)
            }
        }
    }

}
