package com.chuanglan.shanyan_sdk_test_demo.utils;

/**
 * Timings of the one-key login SDK's steps, in milliseconds, kept for the log lines.
 */
public class NetworkMgsUtils {
    // init: from SyLoginHelper.init to the SDK's init answer
    public static long INIT_COST_TIME = 0;
    // pre-fetch of the phone info (getPhoneInfo)
    public static long PRE_COST_TIME = 0;
}
