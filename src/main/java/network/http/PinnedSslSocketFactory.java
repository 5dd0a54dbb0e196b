/*
 * Supplies Apache HTTP sockets whose TLS trust rests on one pinned certificate. The constructor
 * reads the "push_crt" entry from the given keystore and rejects it if it is outside its validity
 * period. It then initialises a private TLS SSLContext with a trust manager that accepts a server
 * chain only when some certificate in it is currently valid and signed by the pinned key. Both
 * createSocket overrides take their sockets from that context, and the layered one also runs the
 * verifier set through setHostnameVerifier.
 */
package network.http;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSslSocketFactory extends SSLSocketFactory
{
    /**
     * This field initialiser runs after super(truststore), and its NoSuchAlgorithmException
     * surfaces through the constructor's throws clause.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    private final X509Certificate[] trustedCertificates;

    public PinnedSslSocketFactory(KeyStore truststore) throws CertificateException,
            NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException, IOException {
        super(truststore);
        // This alias must be present in the keystore, and its public key is what every server
        // chain is checked against.
        final Certificate trustedCertificate = truststore.getCertificate("push_crt");
        InputStream inStream = new ByteArrayInputStream(trustedCertificate.getEncoded());
        // Re-parsing the encoded bytes yields an X509Certificate whatever certificate class the
        // keystore provider returned.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(inStream);
        inStream.close();

        this.trustedCertificates = new X509Certificate[] { certificate };

        if(certificate == null) {
            throw new CertificateException("Embedded SSL certificate has expired.");
        } else {
            // Throws CertificateExpiredException or CertificateNotYetValidException, so
            // construction fails for a pinned certificate outside its dates.
            certificate.checkValidity();
        }

        X509TrustManager tm = new X509TrustManager()
        {
            public X509Certificate[] getAcceptedIssuers() {
                return trustedCertificates;
            }

            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            // Walks the chain from the first entry. Example: take [leaf, intermediate] where only
            // the intermediate is signed by the pinned key. The leaf fails verify and records a
            // SignatureException, and the leaf-to-intermediate link checks out. The intermediate
            // then verifies, the error is cleared and the chain is accepted.
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                GeneralSecurityException generalSecurityException = null;

                if (chain == null || chain.length == 0) {
                    generalSecurityException = new CertificateException("Certificate chain is invalid.");
                } else if (authType == null || authType.length() == 0) {
                    generalSecurityException = new CertificateException("Authentication type is invalid.");
                } else {
                    for (int i = 0; i < chain.length; i++) {
                        X509Certificate x509Certificate = chain[i];
                        try {
                            // An expired or not-yet-valid certificate met before a match throws
                            // CertificateException straight out of this method, because that type
                            // is not caught here.
                            x509Certificate.checkValidity();

                            x509Certificate.verify(trustedCertificate.getPublicKey());

                            generalSecurityException = null;
                            break;
                        }
                        catch (InvalidKeyException e) {
                            generalSecurityException = e;
                        } catch (NoSuchAlgorithmException e) {
                            generalSecurityException = e;
                        } catch (NoSuchProviderException e) {
                            generalSecurityException = e;
                        } catch (SignatureException e) {
                            generalSecurityException = e;
                        }

                        // Reached only when the current certificate did not match the pin. A
                        // broken link records its error and ends the walk, while a good link keeps
                        // the earlier error until a later match clears it.
                        if (i + 1 < chain.length) {
                            // Each certificate must be issued by the next one in the chain
                            try {
                                if (!x509Certificate.getIssuerX500Principal().equals(
                                        chain[i + 1].getSubjectX500Principal())) {
                                    throw new CertificateException("Certificate chain is invalid.");
                                }
                                x509Certificate.verify(chain[i + 1].getPublicKey());
                            }
                            catch (CertificateException e) {
                                generalSecurityException = e;
                                break;
                            } catch (InvalidKeyException e) {
                                generalSecurityException = e;
                                break;
                            } catch (NoSuchAlgorithmException e) {
                                generalSecurityException = e;
                                break;
                            } catch (NoSuchProviderException e) {
                                generalSecurityException = e;
                                break;
                            } catch (SignatureException e) {
                                generalSecurityException = e;
                                break;
                            }
                        }
                    }
                }

                // Any error still recorded is logged and rethrown as a CertificateException, which
                // fails the handshake.
                if (generalSecurityException != null) {
                    Log.e("SecureSSLSocketFactory", "Certificate error", generalSecurityException);

                    throw new CertificateException(generalSecurityException);
                }
            }
        };
        // No key managers are given, so no client certificate is offered.
        sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Sets the requested host name on the socket's address via reflection
        overrideHostName(socket, host);

        javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
        try {
            // On a name mismatch this throws an IOException, and the socket is closed before the
            // exception is rethrown, so no half-verified socket leaks.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }

        return sslSocket;
    }

    /**
     * Any failure, such as the field not being found, is swallowed and the address is left
     * unchanged.
     */
    private void overrideHostName(Socket socket, String host) {
        try {
            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            field.set(socket.getInetAddress(), host);
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the pinned context, used when the connection manager
        // connects the socket itself, so those connections also get the pinned trust manager.
        return sslContext.getSocketFactory().createSocket();
    }
}
