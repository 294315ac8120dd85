package com.valmelor.globalsdk.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The plug-in's bridge to the app that hosts it, which hands in its context and main activity
 * once it has started.
 */
public class PluginHostCompat {

    /**
     * The key that the SDK shares with its account server.
     */
    private static final byte[] PARAMS_KEY = "globalsdk-center".getBytes(StandardCharsets.UTF_8);

    private static Context sContext;
    private static Activity sMainActivity;

    public static void init(Context context, Activity mainActivity) {
        // Kept as the application context, so it outlives the activity passed in.
        sContext = context.getApplicationContext();
        sMainActivity = mainActivity;
    }

    /**
     * Null until init runs; Preferences and AccountRepository both need it.
     */
    public static Context getContext() {
        return sContext;
    }

    public static Activity getMainActivity() {
        return sMainActivity;
    }

    /**
     * The fields as JSON, AES-encrypted under the SDK's key and Base64-encoded.
     */
    public static String encryptParams(Map<String, String> params) {
        try {
            // With PKCS5 padding the cipher text is a whole number of 16-byte blocks: 20 bytes of
            // JSON become 32, which Base64 turns into 44 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PARAMS_KEY, "AES"));
            byte[] json = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
            // NO_WRAP keeps the result on one line, without a trailing newline.
            return Base64.encodeToString(cipher.doFinal(json), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}
