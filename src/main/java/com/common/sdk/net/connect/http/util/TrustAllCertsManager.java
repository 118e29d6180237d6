/*
 * Implements X509TrustManager by handing every check to the platform's default X509 trust manager.
 * That manager is looked up once through TrustManagerFactory with the system key store and cached
 * in a static field. installTrustAll puts an instance of this class into a new TLS SSLContext. It
 * then makes that context's socket factory the process-wide HttpsURLConnection default, together
 * with a hostname verifier that delegates to the previous default. isClientTrusted and
 * isServerTrusted turn the throwing checks into true or false.
 */
package com.common.sdk.net.connect.http.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https证书认证交由系统默认的证书与主机名校验
 */
public class TrustAllCertsManager implements X509TrustManager {
  
  /**
   * getAcceptedIssuers returns this when the default trust manager cannot be obtained.
   */
  private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

  /**
   * This is captured during class initialization, which finishes before any installTrustAll body
   * runs. The wrapper installed there therefore delegates to the verifier that was the default
   * beforehand, not to itself, even on repeated calls.
   */
  private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  /**
   * Filled lazily by the synchronized getDefaultTrustManager and never reset afterwards.
   */
  private static X509TrustManager defaultTrustManager = null;

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    getDefaultTrustManager().checkClientTrusted(chain, authType);
  }


  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    getDefaultTrustManager().checkServerTrusted(chain, authType);
  }


  public boolean isClientTrusted(X509Certificate[] cert) {
    return isTrusted(cert, false);
  }


  public boolean isServerTrusted(X509Certificate[] cert) {
    return isTrusted(cert, true);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    try {
      return getDefaultTrustManager().getAcceptedIssuers();
    } catch (CertificateException e) {
      LogUtils.e(e);
      return EMPTY_CERTIFICATES;
    }
  }

  private boolean isTrusted(X509Certificate[] cert, boolean server) {
    // A null or empty chain, or a null leaf certificate, is rejected without consulting the
    // delegate.
    if (cert == null || cert.length == 0 || cert[0] == null) {
      return false;
    }
    // The auth type is the leaf certificate's public key algorithm name, for example "RSA" or
    // "EC".
    String authType = cert[0].getPublicKey().getAlgorithm();
    try {
      if (server) {
        checkServerTrusted(cert, authType);
      } else {
        checkClientTrusted(cert, authType);
      }
      return true;
    } catch (CertificateException e) {
      return false;
    }
  }

  private static synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
    if (defaultTrustManager == null) {
      try {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        // The first X509TrustManager that the factory returns is used, and any others are ignored.
        for (TrustManager tm : factory.getTrustManagers()) {
          if (tm instanceof X509TrustManager) {
            defaultTrustManager = (X509TrustManager) tm;
            break;
          }
        }
      } catch (NoSuchAlgorithmException e) {
        // Lookup failures are wrapped so callers only ever deal with CertificateException. Because
        // the field stays null, the next call retries the lookup.
        throw new CertificateException(e);
      } catch (KeyStoreException e) {
        throw new CertificateException(e);
      }
      if (defaultTrustManager == null) {
        throw new CertificateException("No default X509TrustManager");
      }
    }
    return defaultTrustManager;
  }
  
  
  public static void installTrustAll() {
    // Install the trust manager and hostname verifier backed by the platform defaults
    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

      @Override
      public boolean verify(String hostname, SSLSession session) {
        return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
      }
    });
    
    // One array is created on first install and reused by later calls.
    if (trustManagers == null) {
      trustManagers = new TrustManager[] { new TrustAllCertsManager() };
    }
    
    SSLContext sc = null;
    try {
      sc = SSLContext.getInstance("TLS");
      // Null key managers mean the context presents no client certificate of its own.
      sc.init(null, trustManagers, new SecureRandom());
      // This runs only if getInstance and init succeed. On failure the exception is logged and the
      // previous socket factory stays the default, although the hostname verifier has already been
      // replaced above.
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    } catch (NoSuchAlgorithmException e) {
      LogUtils.e(e);
    } catch (KeyManagementException e) {
      LogUtils.e(e);
    }
  }
  
  private static TrustManager[] trustManagers = null;
}
