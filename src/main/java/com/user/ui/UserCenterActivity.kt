/*
 * Hosts the personal center. initView configures the inherited title bar with a left-side title
 * and shows a MyFragment. It then gives the title bar, status bar and navigation bar the same
 * c_F3F8FA color.
 */
package com.user.ui

import androidx.fragment.app.Fragment

import com.norsanor.base.TitleFragmentActivity
import com.norsanor.widget.titlebar.TitleBarView
import com.tools.ui.ResUtil
import com.user.R

class UserCenterActivity : TitleFragmentActivity() {
    override fun initView() {
        super.initView()
        title_bar.showStyle(
            this,
            TitleBarView.Style.LEFT_TITLE, TitleBarView.TitleModel(title = "个人中心")
        )
        showFragment(MyFragment())
        title_bar.setBackgroundColor(ResUtil.getColor(R.color.c_F3F8FA))
    }

    override fun getNavigationBarColor(): Int? {
        return R.color.c_F3F8FA
    }

    override fun getStatusBarColor(): Int? {
        return R.color.c_F3F8FA
    }

}
