/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding. initKey, or init, which only calls it, must run
 * first because it fills key and iv. encrypt and decrypt turn any exception into a null result,
 * including a call made before init.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.router.AppContext;

/**
 * AES for what the program keeps on the phone (the cloud password): a key made once per
 * installation and kept in the program's preferences. Text is encrypted to hex.
 */
public class EncryptAES {
    private static final String PREFS = "com_jaltatia_preference_key";
    private SecretKeySpec key;
    private IvParameterSpec iv;

    public void init() throws InvalidAlgorithmParameterException {
        initKey();
    }

    /**
     * Loads the Base64 value stored under aes_key, or creates and stores 32 random bytes on first
     * use; the first 16 bytes become an AES-128 key and the last 16 the IV. A stored value that
     * does not decode to exactly 32 bytes throws rather than being replaced.
     */
    public void initKey() throws InvalidAlgorithmParameterException {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("aes_key", null);
        if (stored == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("aes_key", stored).apply();
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        if (bytes.length != 32) {
            throw new InvalidAlgorithmParameterException("bad key");
        }
        key = new SecretKeySpec(bytes, 0, 16, "AES");
        iv = new IvParameterSpec(bytes, 16, 16);
    }

    /**
     * Writes two uppercase hex digits per cipher byte, so a 5-byte UTF-8 text pads to one 16-byte
     * block and gives 32 characters.
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String hex) {
        try {
            // Each pair of hex digits becomes one byte; non-hex text makes parseInt throw and the
            // catch returns null, as it also does for a padding failure when the key doesn't
            // match.
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
