/*
 * Exercises the shared UI widgets inside real screens. It covers the confirm dialog's text and
 * button callbacks, the title bar's back button on two screens, the throttling of title bar
 * clicks, and a title set through a layout attribute. No backend is used; preferences are cleared
 * first so every screen opens as a guest.
 */
package com.norsanor

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.norsanor.dialog.ConfirmDialog
import com.norsanor.widget.IconTitleView
import com.norsanor.widget.titlebar.TitleBarView
import com.pelvomex.KaTongImageActivity
import com.user.ui.AboutActivity
import com.user.ui.UserCenterActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class UiKitTest {
    @Before
    fun loggedOut() = SPUtils.getInstance().clear(true)

    @Test
    fun confirmDialogFirstButtonCancelsSecondConfirms() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // The message is passed as HTML, and tv_msg is expected to show it without tags. The first
        // callback belongs to btn_button1 and the second to tv_button2, and the two labels are
        // given in the same order.
        val dialog = ConfirmDialog(screen, "<b>sure?</b>", { calls += "cancel" }, { calls += "confirm" })
            .setTitle("Title").setbuttonText("No", "Yes")
        dialog.show()
        fun text(id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()
        assertEquals(listOf("Title", "sure?", "No", "Yes"),
            listOf(text(R.id.tv_title), text(R.id.tv_msg), text(R.id.btn_button1), text(R.id.tv_button2)))

        // The first button runs the cancel callback and dismisses the dialog. The dialog is shown
        // again so that the second button is clicked on a visible dialog.
        dialog.findViewById<View>(R.id.btn_button1)!!.performClick()
        assertFalse(dialog.isShowing)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_button2)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("cancel", "confirm"), calls)
    }

    @Test
    fun titleBarLeftButtonGoesBack() {
        // Both screens host a title bar, and layout_left must finish whichever activity it sits
        // in.
        listOf(UserCenterActivity::class.java, KaTongImageActivity::class.java).forEach {
            val screen = Robolectric.buildActivity(it).setup().get()
            screen.findViewById<View>(R.id.layout_left).performClick()
            assertTrue(it.name, screen.isFinishing)
        }
    }

    @Test
    fun throttledClickIgnoresASecondTapWithinItsWindow() {
        val screen = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        val bar: TitleBarView = screen.findViewById(R.id.title_bar)
        val taps = mutableListOf<Int>()
        // Each accepted tap adds exactly one view id, so the list shows which taps got through.
        bar.setRightButtonClick { taps += it.id }
        bar.setOnClick(object : TitleBarView.onViewClick {
            override fun rightClick(v: View) { taps += v.id }
        })
        val button: View = screen.findViewById(R.id.button_right)
        // Traced: the first tap at 0 ms counts. The second tap on the same button at 900 ms is
        // dropped. The icon tap right after it still counts, giving two entries.
        button.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(900))
        button.performClick()
        bar.getRightImg().performClick()
        assertEquals(listOf(R.id.button_right, R.id.iv_right), taps)

        ShadowSystemClock.advanceBy(Duration.ofMillis(200))
        // This tap comes 1100 ms after the first accepted button tap, so the window has closed and
        // a third entry is added.
        button.performClick()
        assertEquals(3, taps.size)
    }

    @Test
    fun iconTitleViewShowsItsTitle() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // buildAttributeSet supplies it_title the way XML inflation would, without a layout file.
        val view = IconTitleView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.it_title, "标题").build())
        assertEquals("标题", view.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
