/*
 * Checks that a screen's account subscription ends with the screen. After the VIP screen is
 * destroyed, a VIP AccountInfo pushed into accProcessor leaves the label showing the non-VIP text.
 */
package com.rxjava.rxlife

import apptest.BackendTest
import apptest.waitUntil
import com.service.auth.AuthService
import com.user.ui.VIPActivity
import android.os.Looper
import android.widget.TextView
import com.service.user.model.AccountInfo
import com.user.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LifeOnScreenTest : BackendTest() {
    @Test
    fun aScreensSubscriptionsEndWithIt() {
        // Pushes a non-VIP account before the screen opens; the wait below confirms that the
        // screen showed it.
        AuthService.accProcessor.onNext(AccountInfo())
        val screen = Robolectric.buildActivity(VIPActivity::class.java).setup()
        val acct = screen.get().findViewById<TextView>(R.id.tv_acct)
        waitUntil { acct.text == "开通会员" }
        // Drives the screen through its whole lifecycle down to destroy.
        screen.pause().stop().destroy()
        AuthService.accProcessor.onNext(AccountInfo().apply { type = AccountInfo.VIP })
        // Runs posted main-thread work, so a subscriber still alive would have changed the label
        // by now.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("开通会员", acct.text)
    }
}
