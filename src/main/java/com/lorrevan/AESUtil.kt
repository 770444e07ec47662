package com.lorrevan

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {
    /**
     * AES/CBC/PKCS5Padding with the UTF-8 bytes of key; a random 16-byte IV goes before the cipher
     * text and the whole is Base64 without line breaks.
     */
    fun encrypt(content: String, key: String): String {
        // A new random IV on each call, so equal inputs encrypt differently. The output's first 16
        // bytes are this IV.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // key.toByteArray() is UTF-8 and must be 16, 24 or 32 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(content.toByteArray()), Base64.NO_WRAP)
    }
}
