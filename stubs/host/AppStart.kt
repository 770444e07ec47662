/*
 * The start, as Android would start the app, on this machine's host stand-in (Robolectric): starts
 * the backend stand-in (stubs/server) on a loopback port, points the app's base-URL setting at it,
 * launches the manifest's MAIN/LAUNCHER activity, follows each activity that is started, and
 * prints the activity on top with the texts it shows (and its dialog's), then writes a PNG of it
 * to target/start-screen.png. -Dstart.taps=id1,id2 taps those views in turn on the screen on top.
 */
package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendServer.shared
        }
    }

    private val stack = ArrayList<Activity>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        System.getProperty("start.taps", "").split(',').filter { it.isNotBlank() }.forEach { name ->
            val id = app.resources.getIdentifier(name, "id", app.packageName)
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val view = dialog?.findViewById<View>(id) ?: top()?.findViewById(id)
            println("== tap $name: ${if (view == null) "not on screen" else "done"}")
            view?.performClick()
            settle()
        }
        val top = top()
        println("== activity on top: ${top?.javaClass?.name}")
        top?.let { texts(it.window.decorView).forEach { t -> println("   $t") } }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.let { println("== dialog: ${it.javaClass.name}"); texts(it.window!!.decorView).forEach { t -> println("   $t") } }
        top?.let { snapshot(it.window.decorView, File("target/start-screen.png")) }
    }

    private fun launch(intent: Intent) {
        stack.add(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get())
        settle()
    }

    /** Runs the main looper, then starts the activities that were asked for, as the system would. */
    private fun settle() {
        // Only 20 rounds of 100 ms are followed, so a screen started later is never opened, unlike
        // the system, which starts it whenever asked.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
            val next = stack.asReversed().firstNotNullOfOrNull { shadowOf(it).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) launch(next)
        }
    }

    private fun top(): Activity? = stack.lastOrNull { !it.isFinishing && !it.isDestroyed }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun snapshot(view: View, out: File) {
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${out.absolutePath}")
    }
}
