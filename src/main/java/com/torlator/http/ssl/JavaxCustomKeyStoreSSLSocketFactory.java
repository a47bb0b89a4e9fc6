/*
 * Builds a TLS socket factory whose trust managers come from a keystore loaded from app resources,
 * then wraps it so each socket it hands out has a read timeout set. Every createSocket overload
 * forwards to the wrapped factory and passes the result through withTimeout, while the cipher
 * suite queries are forwarded unchanged.
 */
package com.torlator.http.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * javax.net.ssl socket factory, for HttpsURLConnection, that trusts the certificates of a keystore
 * shipped as a raw resource and gives every socket it creates the given read timeout.
 */
public class JavaxCustomKeyStoreSSLSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory mDelegate;
    /**
     * Applied with Socket.setSoTimeout, so 0 means reads wait without limit; it does not bound how
     * long a connect takes.
     */
    private final int mTimeout;

    protected JavaxCustomKeyStoreSSLSocketFactory(SSLSocketFactory delegate, int timeout) {
        mDelegate = delegate;
        mTimeout = timeout;
    }

    /**
     * @param timeout read timeout in milliseconds for the created sockets
     * @throws IllegalStateException when the keystore cannot be read
     */
    public static JavaxCustomKeyStoreSSLSocketFactory createInstance(Context context, int timeout,
            int keystoreRawResourceId, int passwordResourceId) {
        try {
            KeyStore keyStore = CustomKeyStoreSSLSocketFactory.loadKeyStore(context,
                    keystoreRawResourceId, passwordResourceId);
            // A trust manager factory initialised with this keystore uses its certificates as the
            // trust anchors, so servers are checked against them rather than against the
            // platform's default store.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; a null SecureRandom
            // leaves the platform default in place.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return new JavaxCustomKeyStoreSSLSocketFactory(sslContext.getSocketFactory(), timeout);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create the custom keystore socket factory", e);
        }
    }

    private Socket withTimeout(Socket socket) throws IOException {
        socket.setSoTimeout(mTimeout);
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; the timeout goes on the returned TLS socket.
        return withTimeout(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket gets its timeout before connect, and it keeps it once connected.
        return withTimeout(mDelegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return withTimeout(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return withTimeout(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return withTimeout(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return withTimeout(mDelegate.createSocket(address, port, localAddress, localPort));
    }
}
