/*
 * Host activity with a title bar above a fragment container. Subclasses set the title through
 * getTitleCenterTxt and place their content with showFragment.
 */
package com.norsanor.base

import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FragmentUtils
import com.norsanor.R
import com.norsanor.widget.titlebar.TitleBarView

open class TitleFragmentActivity : BaseActivity() {
    protected lateinit var title_bar: TitleBarView
    protected lateinit var root_view: View

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_titlebar_fragment
    }

    override fun initData() {

    }

    override fun initView() {
        // The lateinit views are assigned only here, so they must not be read before initView runs
        // in onCreate.
        title_bar = findViewById(R.id.title_bar)
        root_view = findViewById(R.id.root_view)
        title_bar.setCenterText(getTitleCenterTxt())
    }

    fun showFragment(fragment: Fragment) {
        // Replaces whatever fragment is in the container instead of stacking a new one on top.
        FragmentUtils.replace(supportFragmentManager, fragment, R.id.container)
    }


    open fun getTitleCenterTxt(): String {
        return ""
    }
}
