/*
 * Builds the account screen. It wires taps on rows, the avatar and the account text to login,
 * help, settings and VIP screens or a contact dialog, and redraws the header from the account
 * stream. Tap handlers check AuthService login state when tapped, not when set. onViewCreated sets
 * listeners, then subscribes to accProcessor twice (header and ads) and, when logged in, requests
 * account info.
 */
package com.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.lorrevan.errholder.EmptySubscriber
import com.miroza.utils.Utils
import com.norsanor.widget.BaseItemView
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthService
import com.tools.comm.FuncUtils
import com.tools.extension.setOnThrottledClickListener
import com.user.R
import com.user.dialog.ContactUsDialog

class MyFragment : Fragment() {

    /**
     * Null until the first onCreateView and never cleared here, so it outlives each view
     * lifecycle.
     */
    private var root: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The inflated view is kept in root and returned again when the view is recreated, so
     * listeners and subscriptions below are set up again on the same view each time onViewCreated
     * runs; the subscriptions end with each view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = root ?: inflater.inflate(R.layout.fragment_my, container, false).also { root = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged-out users are sent to login instead of help.
        view.findViewById<BaseItemView>(R.id.item_hepler).setOnClickListener {
            if (!AuthService.isLogined()) {
                LoginActivity.launch(requireActivity())
            } else {
                HelpFeedbackActivity.launch(requireContext())
            }
        }

        view.findViewById<BaseItemView>(R.id.item_setting).setOnClickListener {
            AboutActivity.launch(requireContext())
        }


        // Passes true as the second argument, unlike the tv_open_vip tap below.
        view.findViewById<FrameLayout>(R.id.layout_vip_tips).setOnClickListener {
            VIPActivity.launch(requireContext(), true)
        }

        view.findViewById<View>(R.id.item_contact).setOnThrottledClickListener {
            ContactUsDialog(requireContext()).show()
        }

        // Tapping the avatar only acts when logged out; logged in, nothing happens.
        view.findViewById<SimpleDraweeView>(R.id.head).setOnClickListener {
            if (!AuthService.isLogined()) {
                LoginActivity.launch(requireActivity())
            }
        }

        // Replaces the plain click listener set on item_setting above
        view.findViewById<View>(R.id.item_setting).setOnThrottledClickListener {
            SettingActivity.launch(requireContext())
        }

        view.findViewById<View>(R.id.tv_open_vip).setOnThrottledClickListener {
            VIPActivity.launch(requireContext())
        }
        // Filled before any emission, so the text shows even if the stream has not emitted yet.
        view.findViewById<TextView>(R.id.tv_acct).text = Utils.getShowMoblie()
        // Each account emission redraws the header on the main thread, and the subscription is
        // bound to this view's lifecycle. Errors are ignored, so the header keeps its last
        // state.
        AuthService.accProcessor.lifeOnMain(viewLifecycleOwner)
                .subscribe({
                    // Shown first, then hidden again in the empty-type branch below.
                    view.findViewById<View>(R.id.tv_open_vip).visibility = View.VISIBLE

                    // There is no else branch, so a VIP user keeps whatever crown and prompt the
                    // type branch sets.
                    if (!it.isVip) {
                        view.findViewById<ImageView>(R.id.iv_vip_hg).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_open_vip).setText("点击开通会员")
                        view.findViewById<ImageView>(R.id.iv_vip_tips).setImageResource(R.mipmap.ic_my_open_vip1)
                    }

                    view.findViewById<SimpleDraweeView>(R.id.head).setImageURI(it.headImg)
                    // An empty type counts as logged out: the account text becomes a fixed prompt
                    // and tv_open_vip is hidden.
                    if (it.type == "") {
                        view.findViewById<TextView>(R.id.tv_acct).setText("点我登录")
                        view.findViewById<View>(R.id.tv_open_vip).visibility = View.GONE
                    } else {
                        view.findViewById<TextView>(R.id.tv_acct).text = Utils.getShowMoblie()
                        // For example, "NORMAL" leaves the crown as set above, "FOREVER_VIP" shows
                        // the crown and expiry text but keeps the tips image, and any other
                        // non-empty type also switches the tips image.
                        if (it.type != "NORMAL") {
                            view.findViewById<ImageView>(R.id.iv_vip_hg).visibility = View.VISIBLE
                            if (it.type != "FOREVER_VIP") {
                                view.findViewById<ImageView>(R.id.iv_vip_tips).setImageResource(R.mipmap.ic_my_open_vip2)
                            }
                            view.findViewById<TextView>(R.id.tv_open_vip).text = "会员状态：" + it.vipExpireTime + " 过期"
                        }
                    }
                }, {

                })

        view.findViewById<TextView>(R.id.tv_acct).setOnClickListener {
            if (!AuthService.isLogined()) {
                LoginActivity.launch(requireActivity())
            }
        }
        // Only requested when logged in, and bound to the fragment rather than viewLifecycleOwner;
        // the result is passed to EmptySubscriber and not read here.
        if (AuthService.isLogined()) AuthService.getAccountInfo().lifeOnMain(this).subscribe(EmptySubscriber<Any>())

        view.findViewById<BaseItemView>(R.id.item_haoping).setOnClickListener {
            // Uses the application context from utilcode's Utils, not this fragment's context.
            FuncUtils.toMarket(com.blankj.utilcode.util.Utils.getApp())
        }


        initAd()
    }


    /**
     * Calls hideAd on every account emission, whatever the account holds; errors are ignored. It
     * runs once per onViewCreated, so each recreated view gets its own subscription.
     */
    fun initAd() {
        AuthService.accProcessor.lifeOnMain(viewLifecycleOwner)
                .subscribe({
                    AuthService.hideAd()
                }, {
                })
    }


    override fun onResume() {
        super.onResume()
    }
}
