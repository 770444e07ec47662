package com.service

import android.app.Application
import com.blankj.utilcode.util.ThreadUtils
import com.service.app.AppService
import com.service.auth.AuthService
import com.service.file.FileService

object ServiceManager {
    /**
     * Registration order is the order onInit runs in.
     */
    private   val  services : ArrayList<BaseService> = ArrayList()

    fun init(application: Application) {
        /** 鉴权sdk */
        addService(AuthService)
        /** 文件service */
        addService(FileService)
        /** app内一些通用service */
        addService(AppService)
        // Run the services' initialisation on the UI thread after a short delay
        ThreadUtils.runOnUiThreadDelayed({ onInit() }, 10)
    }

    /**
     * Duplicates are not checked, so a service added twice gets onInit twice.
     */
    fun addService(service: BaseService) {
        services.add(service)
    }

    /**
     * Only services added before this runs are initialised.
     */
    fun onInit() {
        services.forEach { service -> service.onInit() }
    }

}
