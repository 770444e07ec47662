package apptest

import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.service.auth.AuthService
import com.service.user.model.AccountInfo
import com.service.user.UserService
import io.reactivex.Flowable
import java.time.Duration
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs the main looper until the condition holds: the app's requests answer on the main thread,
 * so a test waits for them this way rather than blocking that thread. Each pass moves the host's
 * clock on by stepMs (0 keeps it still).
 */
fun waitUntil(timeoutMs: Long = 10_000, stepMs: Long = 50, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // The deadline is wall time, so a test fails after timeoutMs however far the looper clock
        // has moved.
        check(System.currentTimeMillis() < deadline) { "timed out waiting" }
        // Running the main looper is what delivers the answers that the condition waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        // The short sleep lets io threads post their answers before the next pass.
        Thread.sleep(10)
    }
}

/** The first value (or the error) of a request that is delivered on the main thread. */
fun <T : Any> Flowable<T>.await(): T {
    var value: T? = null
    var error: Throwable? = null
    // Both callbacks run on the main looper, which waitUntil drives.
    subscribe({ value = it }, { error = it })
    waitUntil { value != null || error != null }
    error?.let { throw it }
    return value!!
}

/** Logs in through the app's own AuthService with the code the SMS stand-in sent. */
fun loginAs(mobile: String) {
    // The account is reset first, so the final wait sees this login and not an earlier one for the
    // same mobile.
    AuthService.accProcessor.onNext(AccountInfo())
    UserService.sendVerifyCode(mobile).await()
    // The code the backend issued for this mobile. null means sendVerifyCode did not reach it.
    AuthService.login(mobile, BackendServer.shared.verifyCode(mobile)!!).await()
    waitUntil { AuthService.accProcessor.value?.mobile == mobile }
}

/**
 * ARouter keeps the Application it was first started with in statics (ARouter.init runs once per
 * process), while each test has a new one: call this in @Before where a test navigates by route.
 */
fun rebindARouter() = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
    .getDeclaredField("mContext").run { isAccessible = true; set(null, RuntimeEnvironment.getApplication()) }

/** The latest toast's text, also for ToastUtil's toasts, which show their text in a custom view. */
fun toastText(): String? = ShadowToast.getLatestToast()?.let {
    ShadowToast.getTextOfLatestToast() ?: it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

/** Tests that talk to the backend stand-in: @BeforeClass runs before the app is created. */
abstract class BackendTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading shared is enough to start the backend before any test in the class runs.
            BackendServer.shared
        }
    }
}
