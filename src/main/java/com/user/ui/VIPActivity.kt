/*
 * Shows a membership purchase screen: it fills a ProductGroupView with products from UserService,
 * keeps the header in step with the account emitted by AuthService.accProcessor, and opens a
 * PayDialog for the selected product. Selection changes in the product view feed showBtn, which
 * rewrites the price line. The pay area checks login first, then needs a selected product. When
 * the PayDialog callback runs, an account refresh is started and the screen closes. All listeners
 * and subscriptions are set up in onCreate, after the superclass call.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ThreadUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lorrevan.errholder.EmptySubscriber
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.rxjava.rxlife.RxLife
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthService
import com.service.user.UserService
import com.service.user.model.ProductModel
import com.tools.ui.ToastUtil
import com.user.R
import com.user.dialog.PayDialog
import com.user.view.ProductGroupView

class VIPActivity : BaseActivity() {
    private var openpay = false

    companion object {
        /**
         * The flag travels as the "openpay" extra, and onCreate reads it back under the same key
         * with false as the default.
         */
        fun launch(
            context: Context,
            openpay: Boolean = false
        ){
            val intent = Intent(context, VIPActivity::class.java)
            intent.putExtra("openpay", openpay)
            context.startActivity(intent)
        }
    }

    override fun initData() {
    }

    override fun initView() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_v_i_p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ColorStateTextView>(R.id.tv_title).text = "会员中心"
        openpay = intent.getBooleanExtra("openpay", false)
        findViewById<LinearLayout>(R.id.layout_pay).setOnClickListener {
            // Logged-out users get a toast, and LoginActivity opens 1800 ms later so the toast
            // shows before the screen changes; the return skips the product check.
            if (!AuthService.isLogined()) {
                ToastUtil.shortToast("请先登录")
                ThreadUtils.runOnUiThreadDelayed(Runnable {
                    LoginActivity.launch(this)
                },1800)
                return@setOnClickListener
            }
            // With no product selected (null), a click does nothing.
            val info = findViewById<ProductGroupView>(R.id.product_view).selected
            if (info != null) {
                // The lambda runs when the dialog reports completion: it starts getAccountInfo
                // with an EmptySubscriber, then closes this screen.
                val payDialog = PayDialog(this, info) {
                    AuthService.getAccountInfo().subscribe(EmptySubscriber())
                    finish()
                }
                payDialog.show()
            }
        }
        // Every selection change passes the new product (possibly null) to showBtn.
        findViewById<ProductGroupView>(R.id.product_view).setChangeCallBack {
            showBtn(it)
        }

        // The product request is bound to this activity's lifecycle through RxLife; on success the
        // result list goes to the product view.
        UserService.productList()
            .`as`(RxLife.`as`(this))
            .subscribe(CommPbSubscriber {
                findViewById<ProductGroupView>(R.id.product_view).setProducts(it.result!!)
            })

        // Tied to this activity's lifecycle and delivered on the main thread, each account
        // emission resets the avatar and the VIP texts.
        AuthService.accProcessor.lifeOnMain(this).subscribe({
            findViewById<SimpleDraweeView>(R.id.head).setImageURI(it.headImg)
            // The VIP branch shows the expiry line, while the non-VIP branch hides it.
            if(it.isVip){
                findViewById<TextView>(R.id.tv_members).text = "会员到期${it.vipExpireTime}"
                findViewById<TextView>(R.id.tv_acct).text = "您已开通了会员"
                findViewById<TextView>(R.id.tv_members).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_open_vip).text = "您已开通了会员"
            } else {
                findViewById<TextView>(R.id.tv_acct).text = "开通会员"
                findViewById<TextView>(R.id.tv_members).visibility = View.GONE
                findViewById<TextView>(R.id.tv_open_vip).text = "开通会员"
            }

        }, { err ->

        })

        findViewById<PressImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * A null product leaves the price text unchanged; a positive clientdiscount shows
     * discountPrice plus the saving, e.g. discountPrice 30 and clientdiscount 10 give
     * "¥30（已优惠10元）"; otherwise showDiscountPrice is shown alone.
     */
    private fun showBtn(info : ProductModel?){
        if (info != null) {
            if (info.clientdiscount > 0) {
                findViewById<TextView>(R.id.tv_desc).text = "¥" + info.discountPrice + "（已优惠" + info.clientdiscount + "元）"
            } else {
                findViewById<TextView>(R.id.tv_desc).text = "¥" + info.showDiscountPrice
            }
        }
    }
}
