package com.chuanglan.shanyan_sdk_test_demo;

import android.app.Application;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk_test_demo.utils.NetworkMgsUtils;

/**
 * Starts the one-key login SDK once, in the main process (AppApplication).
 */
public class SyLoginHelper {

    // the app id the one-key login platform issues for this package and signature
    private static final String APP_ID = "YOUR_SY_APP_ID";

    public static void init(Application app) {
        // Taken before init is called, so INIT_COST_TIME covers the SDK's whole init up to its
        // callback.
        final long startTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().init(app, APP_ID, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Recorded whatever code the SDK answers with, so failed inits are timed as well.
                NetworkMgsUtils.INIT_COST_TIME = System.currentTimeMillis() - startTime;
                Log.e("VVV", "初始化： code==" + code + "   result==" + result);
            }
        });
    }
}
