/*
 * Home screen that refreshes account data for a logged-in user, finishes any deferred analytics
 * setup, and sends the task to the background on back press.
 */
package com.velmetia.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrevan.errholder.EmptySubscriber
import com.miroza.errholder.CommSubscriber
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthService
import com.pelvomex.XiangJiHomeActivity

class MainActivity : XiangJiHomeActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AuthService.isLogined()) {
            AuthService.rxGetAccountId()
                .lifeOnMain(this).subscribe(EmptySubscriber {
                    AuthService.getAccountInfo().lifeOnMain(this).subscribe(CommSubscriber())
                })
        }
        // If consent was missing at startup, only preInit ran, so the full init happens here once.
        UmengHelper.checkInit()

    }

    override fun onBackPressed() {
        // With false, the task moves only when this activity is its root. Otherwise true forces
        // the move, so back never finishes this screen.
        if(!moveTaskToBack(false)){
            moveTaskToBack(true)
        }

    }


}
