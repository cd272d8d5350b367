/*
 * Sets up the application process: MultiDex is installed when the base context is attached, and
 * the remaining setup runs only in the process named after the package. That setup installs an
 * XXPermissions interceptor that keeps permanently denied permissions in shared preferences under
 * NEVER_REMIND_PERMISSION. It checks that list before a request and shows either an explanation
 * dialog that leads to the request or one that leads to settings. Storage, crash handling, build
 * mode, LeakCanary, the business service and tracking are set up next, and getProxy builds the
 * video cache proxy once and then reuses it.
 */
package com.dorvino.pelvavik

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.dorvino.pelvavik.comm.helper.PrivacyAgreementHelper
import com.dorvino.pelvavik.comm.service.BusMangerBusinessService
import com.dorvino.pelvavik.comm.utils.VideoCacheUtils
import com.dorvino.pelvavik.ui.activity.MainActivity
import com.dorvino.pelvavik.ui.activity.SplashActivity
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PermissionWarnDialogBuilder
import com.danikula.videocache.HttpProxyCacheServer
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.dalsaza.libs.core.comm.exceptions.CrashHandler
import com.dalsaza.libs.core.comm.helper.SDHelper
import com.dalsaza.libs.core.comm.utils.AppUtils
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.dao.BaseProvider
import com.dalsaza.libs.core.dao.SharedPreferencesProvider
import com.pelvavik.library.le_library.LeAppBuildController
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper
import com.pelvavik.library.le_library.comm.helper.DebugHelper
import com.pelvavik.library.le_library.comm.utils.GlobalUtil
import com.squareup.leakcanary.LeakCanary

class LeApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, before onCreate, makes classes from secondary dex files loadable before
        // any startup code touches them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        val currentPackageProcessName = AppUtils.getAppPackage(this)
        val currentAppProcessName = AppUtils.getCurProcessName(this)
        // 只在主进程中初始化
        if (currentPackageProcessName != currentAppProcessName) {
            // A secondary process, whose name is the package name plus a ":suffix", returns here
            // and gets none of the setup below.
            return
        }
        onApplicationOnCreate()
    }

    /**
     * 强制跳转首页
     */
    @JvmOverloads
    fun pushToHomePage(context: Context?, index: Int = 0, type: String? = null) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("native_bundle_homepage_index", index)
        // CLEAR_TOP closes the activities above an existing MainActivity in the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (type != null)
            intent.putExtra("REGISTER_SUCCESS", type)
        NavigationUtil.navigationTo(context, intent)
    }

    private fun onApplicationOnCreate() {
        // From this point on, permission requests made through XXPermissions pass through this
        // interceptor.
        XXPermissions.setInterceptor(object : IPermissionInterceptor {
            // 记录被永久拒绝的权限
            override fun deniedPermissions(activity: Activity?, callback: OnPermissionCallback?, permissions: MutableList<String>?, never: Boolean) {
                super.deniedPermissions(activity, callback, permissions, never)
                val baseProvider: BaseProvider = SharedPreferencesProvider()
                var remindPermission = baseProvider.getProvider(activity).getCache(NEVER_REMIND_PERMISSION, MutableList::class.java) as MutableList<String>?
                if (never) {
                    if (remindPermission != null && !remindPermission.isNullOrEmpty()) {
                        // Merges without duplicates: stored [CAMERA] plus denied [CAMERA,
                        // RECORD_AUDIO] saves [CAMERA, RECORD_AUDIO].
                        val unrecorded = ArrayList<String>()
                        permissions?.forEach {
                            if (!remindPermission.contains(it))
                                unrecorded.add(it)
                        }
                        remindPermission.addAll(unrecorded)
                        baseProvider.getProvider(activity).putCache(NEVER_REMIND_PERMISSION, remindPermission)
                    } else {
                        val list = permissions?.toMutableList()
                        baseProvider.getProvider(activity).putCache(NEVER_REMIND_PERMISSION, list)
                    }
                }
            }

            // 申请前先弹出说明；已被永久拒绝的权限引导去设置页
            override fun requestPermissions(activity: Activity?, callback: OnPermissionCallback?, permissions: MutableList<String>?) {
                val baseProvider: BaseProvider = SharedPreferencesProvider()
                var remindPermission = baseProvider.getProvider(activity).getCache(NEVER_REMIND_PERMISSION, MutableList::class.java) as MutableList<String>?
                if (!remindPermission.isNullOrEmpty()) {
                    // True if any requested permission was recorded: stored [CAMERA] with request
                    // [CAMERA, READ_CONTACTS] gives true, so the settings dialog is shown.
                    var isNever = permissions?.any {
                        remindPermission.contains(it)
                    }
                    if (isNever == true) {
                        PermissionWarnDialogBuilder(activity)
                                .setIsNever(isNever)
                                .setPermissionList(permissions)
                                .setConfirmListener {
                                    // Confirming opens the permission settings through
                                    // XXPermissions instead of asking again, and the callback is
                                    // not used on this path.
                                    XXPermissions.startPermissionActivity(activity)
                                }
                                .build()
                        return
                    }
                }
                PermissionWarnDialogBuilder(activity)
                        .setPermissionList(permissions)
                        .setConfirmListener {
                            // The library's normal request runs only from the confirm listener, so
                            // the system prompt comes after the user confirms the explanation.
                            super.requestPermissions(activity, callback, permissions)
                        }.build()


            }

            override fun grantedPermissions(activity: Activity?, callback: OnPermissionCallback?, permissions: MutableList<String>?, all: Boolean) {
                super.grantedPermissions(activity, callback, permissions, all)
            }
        })
        // The downloader path must be set first, because the crash handler on the next line takes
        // its "crash" directory from SDHelper.
        SDHelper.getInstance().init(GlobalUtil.getDownloaderPath(applicationContext))
        CrashHandler.instance().setFilterClass(SplashActivity::class.java, MainActivity::class.java).setExtMessage("").init(this@LeApplication, SplashActivity::class.java, SDHelper.getInstance().getOrCreatePath("crash"))
        var mode = DebugHelper.instance.buildModel
        // An empty build model falls back to "RELEASE_LOG" and is written back, so later readers
        // of DebugHelper see the same value.
        if (TextUtils.isEmpty(mode)) {
            mode = "RELEASE_LOG"
            DebugHelper.instance.buildModel = mode
        }
        // The controller gets the mode before isReleasePackage is asked, so LeakCanary installs
        // only when the configured package is not a release one.
        LeAppBuildController.onApplicationBuilder(this, mode)
        if (!LeAppBuildController.isReleasePackage()) {
            LeakCanary.install(this)
        }
        BusMangerBusinessService().install(this)
        // On this startup path, tracking starts only if the privacy agreement was already accepted
        // when the process started.
        if (PrivacyAgreementHelper.isAgreed)
            AppTrackHelper.init(this)
    }

    companion object {


        @JvmStatic
        fun getProxy(context: Context): HttpProxyCacheServer? {
            val app = context.applicationContext as LeApplication
            // The first call builds the proxy and stores it in the private field; later calls
            // return that same instance.
            return if (app.proxy == null) app.newProxy().also { app.proxy = it }
            else app.proxy
        }
        const val NEVER_REMIND_PERMISSION = "never_remind_permission"
    }
    private var proxy: HttpProxyCacheServer? = null

    private fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this)
                .cacheDirectory(VideoCacheUtils.getVideoCacheDir(this)).build()
    }


}
