/*
 * Fingerprints the installed app's signing certificates. It reads them through PackageManager,
 * feeds each certificate's bytes in turn into one MD5 digest, and hex-encodes the 16-byte result.
 * Any exception on the way is printed and turned into an empty string.
 */
package com.chuanglan.shanyan_sdk_test_demo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignUtils {

    /**
     * MD5 of the app's signing certificates as 32 upper-case hex digits; "" when the package info
     * cannot be read.
     */
    public static String getPackageSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // With no signatures the digest covers no input at all, yet it still yields a full
            // 32-digit result.
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    md5.update(signature.toByteArray());
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // %02X pads each byte to two digits and prints a negative byte as its unsigned
                // value, so -1 becomes FF.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
