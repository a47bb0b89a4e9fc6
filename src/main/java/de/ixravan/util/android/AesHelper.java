/*
 * Encrypts strings with AES under a key derived once from a fixed passphrase and cached in a
 * static field: the SHA-256 digest of its UTF-8 bytes. encrypt prefixes the plaintext with the
 * class's simple name, uses the provider's default AES transformation and returns Base64 text.
 * Null input gives null, and so does any failure, which is logged.
 */
package de.ixravan.util.android;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    public static SecretKeySpec secretKey;

    public static String encrypt(String text) {
        if(text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
            return Base64.encodeToString(cipher.doFinal((AesHelper.class.getSimpleName() + text).getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("AESHelper", "Unable to encode string", e);
        }
        return null;
    }

    public static SecretKeySpec getSecretKey() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (secretKey == null){
            byte[] key = ("AES_PASSPHRASE_PLACEHOLDER").getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            key = sha.digest(key);
            // Keeps the first 16 digest bytes, giving a 128-bit key.
            key = Arrays.copyOf(key, 16);
            secretKey = new SecretKeySpec(key, "AES");
        }
        return secretKey;
    }


}
