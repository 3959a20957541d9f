/*
 * Makes the XML-RPC client talk HTTPS using a keystore. The constructor builds one SSL socket
 * factory from the configured keystore and installs a transport factory whose connections all use
 * it. createSSLContext is also used by the secure web server. It loads the keystore file, trusts
 * the certificates in it and, when asked, presents its key. Keystore problems surface as
 * ProxyException at construction, before any call is made.
 */
package com.selriria.common.net.xmlrpc.ssl;

import com.selriria.common.net.xmlrpc.ProxyException;
import com.selriria.common.net.xmlrpc.SelririaXmlRpcClient;
import com.selriria.common.net.xmlrpc.XmlRpcSelririaHttpTransport;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.xmlrpc.client.XmlRpcTransport;
import org.apache.xmlrpc.client.XmlRpcTransportFactory;

public class SelririaSecureXmlRpcClient extends SelririaXmlRpcClient {

    public SelririaSecureXmlRpcClient(SecureClientConfiguration configuration) throws ProxyException {
        super(configuration);

        // Built once here; every transport created later reuses this same factory.
        final SSLSocketFactory socketFactory;
        try {
            // The client presents its own key only when the configuration is authenticated;
            // otherwise it only checks the server's certificate.
            socketFactory = createSSLContext(configuration.getKeystoreFilepath(), configuration.getKeystorePassword(),
                    configuration.isAuthenticated()).getSocketFactory();
        } catch (IOException | GeneralSecurityException e) {
            throw new ProxyException("Cannot use keystore [" + configuration.getKeystoreFilepath() + "]", e);
        }

        // Replaces whatever transport factory the superclass installed; each call gets a new
        // transport, but they all share socketFactory.
        getXmlRpcClient().setTransportFactory(new XmlRpcTransportFactory() {
            public XmlRpcTransport getTransport() {
                return new XmlRpcSelririaHttpTransport(getXmlRpcClient()) {
                    @Override
                    protected URLConnection newURLConnection(URL pURL) throws IOException {
                        // The cast needs an https URL, since only then is the connection an
                        // HttpsURLConnection.
                        HttpsURLConnection urlConnection = (HttpsURLConnection) super.newURLConnection(pURL);
                        urlConnection.setSSLSocketFactory(socketFactory);
                        return urlConnection;
                    }
                };
            }
        });
    }

    /**
     * An SSL context that trusts the certificates of the keystore and, when withOwnKey is true, presents its key.
     */
    public static SSLContext createSSLContext(String keystoreFilepath, String keystorePassword, boolean withOwnKey)
            throws IOException, GeneralSecurityException {
        char[] password = keystorePassword.toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keystoreFilepath)) {
            keyStore.load(in, password);
        }

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Peer certificates are accepted only if their chain leads to a trusted entry of this
        // keystore.
        trustManagerFactory.init(keyStore);
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password opens the keystore file and its private key entries.
        keyManagerFactory.init(keyStore, password);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null key manager array means no own key is presented; a null random source leaves the
        // default in use.
        sslContext.init(withOwnKey ? keyManagerFactory.getKeyManagers() : null, trustManagerFactory.getTrustManagers(), null);
        return sslContext;
    }
}
