package com.torlator.http.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache http SSL socket factory that trusts the certificates of a keystore shipped as a raw
 * resource, for https schemes of the Apache http client.
 */
public class CustomKeyStoreSSLSocketFactory extends SSLSocketFactory {

    protected CustomKeyStoreSSLSocketFactory(KeyStore trustStore) throws Exception {
        super(trustStore);
    }

    /**
     * @param keystoreRawResourceId raw resource holding the keystore, in the platform's default
     *                              keystore format
     * @param passwordResourceId string resource holding the keystore password
     * @throws IllegalStateException when the keystore cannot be read
     */
    public static CustomKeyStoreSSLSocketFactory createInstance(Context context, int keystoreRawResourceId,
            int passwordResourceId) {
        try {
            return new CustomKeyStoreSSLSocketFactory(
                    loadKeyStore(context, keystoreRawResourceId, passwordResourceId));
        } catch (Exception e) {
            throw new IllegalStateException("Could not create the custom keystore socket factory", e);
        }
    }

    static KeyStore loadKeyStore(Context context, int keystoreRawResourceId, int passwordResourceId)
            throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = context.getResources().openRawResource(keystoreRawResourceId);
        try {
            keyStore.load(in, context.getString(passwordResourceId).toCharArray());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to do with the stream
            }
        }
        return keyStore;
    }
}
