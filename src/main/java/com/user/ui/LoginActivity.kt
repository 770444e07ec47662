/*
 * Shows a phone-number login screen, and its companion first tries the OneKeyLoginManager one-key
 * authorization page. launch applies a theme config and then calls openLoginActivity. If the first
 * callback reports any code other than 1000, this activity is started instead. A 1000 in the
 * second callback sends the returned token to AuthService.quickLogin. On the screen, the send-code
 * button checks the number, requests a code and starts a 60 s countdown kept in mTimer; two text
 * watchers keep the login button enabled only while both fields hold text, and the login button
 * checks the consent box before calling AuthService.login.
 */
package com.user.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk_test_demo.utils.AESUtils
import com.chuanglan.shanyan_sdk_test_demo.utils.SignUtils
import com.gyf.immersionbar.ImmersionBar
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.rxjava.rxlife.RxLife
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthService
import com.service.user.UserService
import com.tools.animation.CommAnimationUtils
import com.tools.extension.setOnThrottledClickListener
import com.tools.log.LogFactory
import com.tools.ui.ToastUtil
import com.user.R
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView

class LoginActivity : AppCompatActivity() {
    // 验证码倒计时
    private var mTimer: CountDownTimer? = null

    companion object {
        fun launch(context: FragmentActivity) {
            // Applies the config from UserLoginConfig.getCConfig, built from the application
            // context, before the authorization page is opened, so the page is shown with it.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(
                UserLoginConfig.getCConfig(context.applicationContext),
                null
            )
            openLoginActivity(context)
        }

        fun openLoginActivity(activity: FragmentActivity) {

            OneKeyLoginManager.getInstance()
                .openLoginAuth(false, { code, result ->
                    LogFactory.d("login", "code $code result $result")
                    // Any result code other than 1000 falls back to the SMS-code screen; if
                    // starting it throws, the exception is only printed.
                    if (code != 1000) {
                        try {
                            val intent = Intent(activity, LoginActivity::class.java)
                            activity.startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                }, { code, result ->
                    try {
                        LogFactory.d("login", "code $code")
                        if (code == 1000) {
                            // The result is parsed as JSON and its token field is read with
                            // optString, so a missing token gives an empty string rather than an
                            // exception.
                            val activeBody = JSONObject(result)
                            val sign =
                                SignUtils.getPackageSign(Utils.getApp()).toLowerCase()
                            val token = activeBody.optString("token")
                            // The AES key is the first 16 characters of the lowercased package
                            // signature and the IV is everything after them; a 32-character
                            // signature, for example, splits into two 16-character halves. The
                            // current time in milliseconds is encrypted with them and sent as
                            // timestamp together with the token.
                            val aesKey = sign.substring(0, 16)
                            val iv = sign.substring(16)
                            val utf8 = System.currentTimeMillis().toString()
                            val signedData: String = AESUtils.aesEncrypt(utf8, aesKey, iv)
                            val login = AuthService.quickLogin(sytoken = token, timestamp = signedData)
                            // lifeOnMain ties the request to the calling activity's lifecycle, and
                            // the lambda given to CommPbSubscriber closes the authorization page.
                            login.lifeOnMain(activity).subscribe(
                                CommPbSubscriber {
                                    //关闭授权页面
                                    OneKeyLoginManager.getInstance()
                                        .finishAuthActivity()
                                },
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                })

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // 初始化协议文本并设置可点击
        HtmlUI.setClick(findViewById(R.id.html_user))
        val htmlTextView = findViewById<HtmlTextView>(R.id.html_user)
        htmlTextView.setHtml(getString(R.string.login_protocol_privacy))
        // The countdown starts only from the lambda given to CommPbSubscriber, not directly on the
        // click, so a number rejected by RegexUtils.isMobileSimple never starts it.
        findViewById<ColorStateTextView>(R.id.btn_send_code).setOnClickListener {
            val mobile = findViewById<AppCompatEditText>(R.id.et_moblie).text.toString()
            // 验证手机号格式
            if (!RegexUtils.isMobileSimple(mobile)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // 发送验证码请求
            UserService.sendVerifyCode(mobile).`as`(RxLife.`as`(this))
                .subscribe(CommPbSubscriber { startTime() })
        }
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ColorStateTextView>(R.id.btn_login).setOnThrottledClickListener {
            // Consent is checked first: without it the login stops with a toast and a shake of the
            // protocol row, even when both fields are filled.
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                ToastUtils.showShort("请先勾选隐私协议与用户协议")
                val layoutProtocl: LinearLayout = findViewById(R.id.layout_protocl)
                CommAnimationUtils.startShakeAnimation(layoutProtocl)
                return@setOnThrottledClickListener
            }
            // The mobile field is checked before the code, so only one toast appears when both are
            // empty.
            if (findViewById<AppCompatEditText>(R.id.et_moblie).text.isNullOrEmpty()) {
                ToastUtil.shortToast("请输入手机号")
            } else if (findViewById<AppCompatEditText>(R.id.et_code).text
                    .isNullOrEmpty()
            ) {
                ToastUtil.shortToast("请输入验证码")
            } else {
                // Both values are read from the fields again at click time. The activity finishes
                // from the lambda given to CommPbSubscriber, and the request is bound to this
                // activity's lifecycle.
                AuthService.login(
                    mobile = findViewById<AppCompatEditText>(R.id.et_moblie).text.toString(),
                    verifyCode = findViewById<AppCompatEditText>(R.id.et_code).text.toString()
                ).lifeOnMain(
                    this
                ).subscribe(CommPbSubscriber {
                    finish()
                })
            }
        }
        val iv_clear = findViewById<ImageView>(R.id.iv_clear)
        iv_clear.setOnThrottledClickListener {
            // Clearing the number fires the mobile watcher, which disables the login button again.
            findViewById<AppCompatEditText>(R.id.et_moblie).setText("")
        }
        findViewById<AppCompatEditText>(R.id.et_moblie).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    textChange()
                }
            }
        )
        findViewById<AppCompatEditText>(R.id.et_code).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                textChange()
            }
        })

        // The button starts disabled because the watchers only run on later edits, so nothing
        // checks the initially empty fields.
        findViewById<ColorStateTextView>(R.id.btn_login).isEnabled = false

    }

    private fun textChange() {
        val btn = findViewById<ColorStateTextView>(R.id.btn_login)
        val mobile: CharSequence? = findViewById<AppCompatEditText>(R.id.et_moblie).text
        val code: CharSequence? = findViewById<AppCompatEditText>(R.id.et_code).text
        // The button is enabled only when both fields hold text; for example, mobile "138" with an
        // empty code leaves it disabled.
        if (mobile != null) {
            btn.isEnabled = mobile.isNotEmpty() && code != null && code.isNotEmpty()
        } else {
            btn.isEnabled = false
        }
    }

    /**
     * 开始计时 60s 倒计时
     */
    fun startTime() {
        // Counts down 60,000 ms in 1,000 ms steps. Each tick disables the send button and shows
        // the remaining whole seconds by integer division, so 42,500 ms left shows "(42s)".
        mTimer = object : CountDownTimer(1 * 60 * 1000, 1 * 1000) {
            override fun onTick(l: Long) {
                findViewById<ColorStateTextView>(R.id.btn_send_code).isEnabled = false
                findViewById<ColorStateTextView>(R.id.btn_send_code).text ="重新发送 (" + l / 1000 + "s)"
            }

            override fun onFinish() {
                // When the countdown ends, the button is re-enabled with the plain resend label.
                findViewById<ColorStateTextView>(R.id.btn_send_code).isEnabled = true
                findViewById<ColorStateTextView>(R.id.btn_send_code).text ="重新发送"
                if (mTimer != null) {
                    mTimer!!.cancel()
                }
                // Clearing mTimer after the countdown leaves onDestroy nothing to cancel.
                mTimer = null
            }
        }.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so that no tick touches this activity's views after it is
        // destroyed.
        mTimer?.cancel()
    }
}
