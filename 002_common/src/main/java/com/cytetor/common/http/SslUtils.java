/*
 * Replaces the JVM-wide HttpsURLConnection defaults so that later connections accept any server
 * certificate chain and any host name. The settings are static and apply to every
 * HttpsURLConnection created afterwards that does not set its own factory or verifier.
 */
package com.cytetor.common.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL工具
 */
public class SslUtils {

    /**
     * 信任所有证书及主机名
     */
    public static void ignoreSsl() throws Exception {
        TrustManager trustAll = new X509TrustManager() {

            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source make the context use its defaults for those.
        context.init(null, new TrustManager[] { trustAll }, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((hostName, session) -> true);
    }
}
