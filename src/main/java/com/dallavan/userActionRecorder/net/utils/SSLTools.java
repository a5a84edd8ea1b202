/*
 * Builds the TLS setup of the recorder's https client in one call: a trust store filled from
 * certificate streams, an optional client key store, and an SSLContext that joins them. The result
 * pairs the context's socket factory with the X509 trust manager it was built on. Any exception
 * inside is logged and turns into null, so callers must check for it.
 */
package com.dallavan.userActionRecorder.net.utils;

import android.util.Log;

import com.dallavan.userActionRecorder.logger.RecorderLongLog;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the socket factory of the recorder's https calls. Trusted certificates come from the
 * given streams; when none of them holds a certificate (empty or absent), the system's trusted
 * certificates are used. A BKS key store with its password gives the client's own key.
 */
public class SSLTools {

    /**
     * The socket factory and its trust manager, returned together because a client needs both.
     */
    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager x509TrustManager;
    }

    /**
     * Returns null when no TLS context can be built.
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = null;
            if (certificates != null) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int index = 0;
                for (InputStream in : certificates) {
                    // Null entries are skipped and use no alias number.
                    if (in == null) continue;
                    try {
                        Certificate certificate = factory.generateCertificate(in);
                        if (trustStore == null) {
                            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                            trustStore.load(null, null);
                        }
                        // Aliases count only stored certificates. With streams [a, null, b], where
                        // a and b both parse, the entries are cert0 and cert1, because index++
                        // runs only after generateCertificate has succeeded.
                        trustStore.setCertificateEntry("cert" + index++, certificate);
                    } catch (Exception e) {
                        Log.w(RecorderLongLog.TAG, "SSLTools;no certificate in stream;" + e);
                    } finally {
                        // Each stream is closed here whether it parsed or not, so the caller can't
                        // read it again.
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // With no X509 manager, no context is built at all.
            if (trustManager == null) return null;

            KeyManager[] keyManagers = null;
            // The client key is loaded only when both the store and the password are given. The
            // same password opens the store and unlocks its key.
            if (bksFile != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the context pick its default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sslSocketFactory = sslContext.getSocketFactory();
            params.x509TrustManager = trustManager;
            return params;
        } catch (Exception e) {
            Log.e(RecorderLongLog.TAG, "SSLTools;getSslSocketFactory", e);
            return null;
        }
    }
}
