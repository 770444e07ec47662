// Stand-in for RxActivityResult (rx_activity_result2), which no registry serves: own code written from the
// app's callers. startIntent() starts the intent for a result from a headless fragment and emits the
// Result (code and data) once the started activity returns.
package rx_activity_result2

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

object RxActivityResult {
    @JvmStatic
    fun <T : FragmentActivity> on(activity: T): Builder<T> = Builder(activity)

    class Builder<T : FragmentActivity>(private val activity: T) {
        fun startIntent(intent: Intent): Observable<Result<T>> = Observable.create { emitter ->
            val fragment = ResultFragment()
            fragment.onResult = { resultCode, data ->
                emitter.onNext(Result(resultCode, data))
                emitter.onComplete()
            }
            activity.supportFragmentManager.beginTransaction().add(fragment, "RxActivityResult").commitNowAllowingStateLoss()
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /** Receives the result of one started activity, then removes itself. */
    class ResultFragment : Fragment() {
        internal var onResult: ((Int, Intent?) -> Unit)? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val result = onResult ?: return
            onResult = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            result(resultCode, data)
        }
    }

    private const val REQUEST_CODE = 43
}
