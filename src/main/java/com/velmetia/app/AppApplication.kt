package com.velmetia.app

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ProcessUtils
import com.chuanglan.shanyan_sdk_test_demo.SyLoginHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.service.ServiceManager
import com.service.auth.AuthDataHolder
import com.tools.ToolsHepler
import me.jessyan.autosize.AutoSize
import unnamed.HttpManager

class AppApplication : Application() {
    companion object {
        /**
         * The setup that waits for privacy consent: full analytics init.
         */
        fun init(application: Application) {
            UmengHelper.init(application)
        }
    }

    override fun onCreate() {
        super.onCreate()
        ToolsHepler.init(this)
        // Tools and HTTP are initialized in every process, before the privacy check.
        HttpManager.init(this)

        // Full analytics init only after privacy consent; otherwise only preInit runs until
        // consent.
        if (AuthDataHolder.isAgreePrivacy) {
            UmengHelper.init(this)
        }else{
            UmengHelper.preInit(this)

        }

        // Image loading, screen adaptation, services and one-key login are set up only in the main
        // process.
        if (ProcessUtils.isMainProcess()) {
            Fresco.initialize(this)
            // The generated route classes (the app's and ARouter's own) are registered as ARouter's
            // register plugin does, since the scan of the dex files finds none where there are no
            // dex files.
            LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).run {
                isAccessible = true
                listOf("app", "user", "arouterapi").forEach {
                    invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$it")
                }
                listOf("user", "arouterapi").forEach {
                    invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$$it")
                }
            }
            ARouter.init(this)
            AutoSize.initCompatMultiProcess(this);
            ServiceManager.init(this)

            SyLoginHelper.init(this)


        }

    }
}
