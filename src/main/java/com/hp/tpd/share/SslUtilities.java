package com.hp.tpd.share;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS helpers.
 */
public class SslUtilities {

  private static final int TIMEOUT_MS = 10000;

  /**
   * Connects over TLS to the host and port of the URI (443 by default) and returns the certificate
   * the server presents, whoever signed it, so that it can be looked at and trusted.
   */
  public static X509Certificate extractCertificate(String uri)
      throws KeyManagementException, NoSuchAlgorithmException, IOException {
    URI target = URI.create(uri);
    // A bare name such as array1 parses as a path, and host:443 parses as a scheme, so both have
    // no host and are refused here.
    if (target.getHost() == null) {
      throw new IOException("No host in " + uri);
    }
    SSLContext context = SSLContext.getInstance("TLS");
    // With no key managers, no client certificate is offered. The trust manager lets the handshake
    // finish whatever the server presents.
    context.init(null, new TrustManager[] {new AcceptAnyCertificate()}, null);
    try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket()) {
      // A port of -1 means the URI named none, so 443 is used; the 10 s timeout bounds the
      // connect.
      socket.connect(new InetSocketAddress(target.getHost(), target.getPort() > 0 ? target.getPort() : 443),
          TIMEOUT_MS);
      // Also bounds the handshake reads, so a silent server fails within 10 s instead of hanging.
      socket.setSoTimeout(TIMEOUT_MS);
      socket.startHandshake();
      Certificate[] chain = socket.getSession().getPeerCertificates();
      // The first entry of the peer chain is the server's own certificate.
      return (X509Certificate) chain[0];
    }
  }

  private static class AcceptAnyCertificate implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
      // the certificate is what is asked for, not a trust decision
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
      // the certificate is what is asked for, not a trust decision
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  }
}
