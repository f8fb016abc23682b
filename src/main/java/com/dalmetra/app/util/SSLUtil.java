package com.dalmetra.app.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;

// обновляет провайдер безопасности через Play Services (TLS 1.2 на старых устройствах)
public class SSLUtil {

    /**
     * Never throws: any failure, including missing Play Services, is logged and the app keeps the
     * system provider.
     */
    public static void initializeSSLContext(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (Exception e) {
            // без Play Services остаётся системный провайдер
            Log.w("SSLUtil", "security provider not updated", e);
        }
    }
}
