/*
 * Entry screen that sends users without privacy consent to PrivacyActivity. Otherwise, after 50
 * ms, it optionally launches MainActivity, starts the one-key-login phone prefetch and finishes.
 */
package com.velmetia.app

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ThreadUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk_test_demo.utils.NetworkMgsUtils
import com.gyf.immersionbar.ImmersionBar
import com.service.auth.AuthDataHolder

class SplashActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash2)
        ImmersionBar.with(this).init()
        // A caller can pass false here to run only the prefetch without opening the home screen. A
        // missing extra means true.
        isTomain = intent.getBooleanExtra(IS_TOMAIN, true)
        if (!AuthDataHolder.isAgreePrivacy) {
            showDialog()
        } else {
            ThreadUtils.runOnUiThreadDelayed({
                requestPermis()
            }, 50)
        }
    }

    private var isTomain = true
    private fun requestPermis() {
        goTo()
    }

    private fun showDialog() {
        PrivacyActivity.launch(this)
        // On this path goTo never runs, so no prefetch starts.
        finish()
    }

    companion object {
        private const val SKIP_TEXT = "点击跳过 %d"
        val IS_TOMAIN = "IS_TOMAIN"
    }

    protected fun goTo() {
        if (isTomain) {
            MainActivity.launch(this)
        }
        getPhone()
        // The prefetch callback may arrive after finish. It only records timing and logs, and
        // touches no views.
        finish()
    }


    fun getPhone() {
        val startTime = System.currentTimeMillis()
        OneKeyLoginManager.getInstance().getPhoneInfo({ code, result ->
            NetworkMgsUtils.PRE_COST_TIME = System.currentTimeMillis() - startTime
            Log.e(
                "VVV",
                "预取号： " + "code==" + code + "   result==" + result + " NetworkMgsUtils.INIT_COST_TIME=" + NetworkMgsUtils.INIT_COST_TIME,
            )

        })


    }
}
