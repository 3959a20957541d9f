/*
 * Runs the XML-RPC web server over TLS. Its server socket comes from an SSL context built from one
 * keystore, which supplies the server's own key and also decides which peer certificates are
 * trusted. Client certificates are demanded only when the authenticated flag is set. The flag and
 * keystore settings are fixed at construction and read each time the socket is created.
 */
package com.selriria.common.net.xmlrpc.server.ssl;

import com.selriria.common.net.xmlrpc.ssl.SelririaSecureXmlRpcClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLServerSocket;

import org.apache.xmlrpc.webserver.WebServer;

public class SecureWebServer extends WebServer {

    private final boolean authenticated;
    private final String keystoreFilepath;
    private final String keystorePassword;

    public SecureWebServer(int port, boolean authenticated, String keystoreFilepath, String keystorePassword) {
        super(port);

        this.authenticated = authenticated;
        this.keystoreFilepath = keystoreFilepath;
        this.keystorePassword = keystorePassword;
    }

    @Override
    protected ServerSocket createServerSocket(int pPort, int backlog, InetAddress addr) throws IOException {
        try {
            SSLServerSocket serverSocket = (SSLServerSocket) SelririaSecureXmlRpcClient
                    .createSSLContext(keystoreFilepath, keystorePassword, true)
                    .getServerSocketFactory().createServerSocket(pPort, backlog, addr);
            // When false, clients are not required to present a certificate during the handshake.
            serverSocket.setNeedClientAuth(authenticated);
            return serverSocket;
        } catch (GeneralSecurityException gse) {
            // Keystore and TLS setup failures are rethrown as IOException, the only checked type
            // the overridden method may throw.
            throw new IOException("Cannot use keystore [" + keystoreFilepath + "]", gse);
        }
    }
}
