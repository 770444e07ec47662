/*
 * Template activity that fixes the setup order in onCreate: preload data, set the subclass layout,
 * style the system bars, then run initView and initData. Subclasses supply the layout id and both
 * init steps, and may override the bar colours.
 */
package com.norsanor.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.norsanor.R

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // preloadData runs before setContentView, so it must not look up views.
        preloadData()
        setContentView(getLayoutResId())
        initImmersionBar()
        initView()
        initData()
    }

    /**
     * 数据预加载
     */
    open fun preloadData() {

    }

    /**
     * 沉浸式状态栏
     */
    open fun initImmersionBar() {
        // A null colour from either getter falls back to R.color.white. Dark icons and dark
        // status-bar font are always turned on.
        ImmersionBar.with(this)
            .navigationBarColor(getNavigationBarColor() ?: R.color.white)
            .navigationBarDarkIcon(true)
            .fitsSystemWindows(true)
            .statusBarColor(getStatusBarColor() ?: R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 获取导航栏颜色
     */
    open fun getNavigationBarColor(): Int? {
        return null
    }

    /**
     * 获取状态栏颜色
     */
    open fun getStatusBarColor(): Int? {
        return null
    }

    /**
     * 获取界面布局资源id
     */
    abstract fun getLayoutResId(): Int

    /**
     * view的初始化
     */
    abstract fun initView()

    /**
     * 初始化加载数据
     */
    abstract fun initData()


}
