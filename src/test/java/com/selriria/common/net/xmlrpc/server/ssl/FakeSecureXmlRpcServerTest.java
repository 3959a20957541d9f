/*
 * Runs the TLS variant of the server from a test keystore on the classpath and calls it through
 * the client factory, which returns a secure client for a secure configuration. Both sides use the
 * same keystore for their key and their trusted certificates, so each end trusts the other. The
 * tests cover HTTPS service limited to the listed methods, shutdown, a server that demands client
 * certificates, and a keystore that cannot be read.
 */
package com.selriria.common.net.xmlrpc.server.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selriria.common.net.xmlrpc.Calculator;
import com.selriria.common.net.xmlrpc.ISelririaXmlRpcClient;
import com.selriria.common.net.xmlrpc.Loopback;
import com.selriria.common.net.xmlrpc.ProxyException;
import com.selriria.common.net.xmlrpc.SelririaClientFactory;
import com.selriria.common.net.xmlrpc.ssl.SecureClientConfiguration;
import com.selriria.common.net.xmlrpc.ssl.SelririaSecureXmlRpcClient;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class FakeSecureXmlRpcServerTest {

    /**
     * Opens both the keystore file and the key inside it.
     */
    private static final String PASSWORD = "changeit";

    private final String keystore;

    public FakeSecureXmlRpcServerTest() throws Exception {
        // Turned into a file path because the keystore is opened with a FileInputStream.
        keystore = new File(getClass().getResource("/test-keystore.p12").toURI()).getPath();
    }

    private ISelririaXmlRpcClient client(int port, String keystoreFilepath, boolean authenticated) throws ProxyException {
        SecureClientConfiguration configuration = new SecureClientConfiguration("https://localhost:" + port,
                keystoreFilepath, PASSWORD, authenticated);
        configuration.setRetryNumber(1);
        return SelririaClientFactory.create(configuration);
    }

    @Test
    public void servesOverHttpsUntilStopped() throws Exception {
        int port = Loopback.freePort();
        FakeSecureXmlRpcServer server = new FakeSecureXmlRpcServer(keystore, PASSWORD);
        server.startServer(port, Calculator.class, "add");

        // Not authenticated, so the client checks the server's certificate but presents no key of
        // its own.
        ISelririaXmlRpcClient client = client(port, keystore, false);
        try {
            assertTrue(client instanceof SelririaSecureXmlRpcClient);
            assertEquals(5, client.execute("add", Arrays.<Object>asList(2, 3)));
            client.execute("class.echo", Arrays.<Object>asList("hello"));
            fail("a method left out of the list was reachable under the prefix");
        } catch (ProxyException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("No such handler"));
        } finally {
            server.stopServer();
        }
        Loopback.assertStops(client);
    }

    @Test
    public void authenticatedServerRequiresClientCertificate() throws Exception {
        int port = Loopback.freePort();
        FakeSecureXmlRpcServer server = new FakeSecureXmlRpcServer(keystore, PASSWORD);
        // Going by the method name, this server demands a client certificate during the handshake.
        server.startServerAuthenticated(port, Calculator.class, "add");
        try {
            assertEquals(5, client(port, keystore, true).execute("add", Arrays.<Object>asList(2, 3)));
            // Without its own key this client cannot satisfy the certificate demand, so the
            // handshake fails and, with one attempt, the call ends in ProxyException.
            client(port, keystore, false).execute("add", Arrays.<Object>asList(2, 3));
            fail("a client without a certificate was served");
        } catch (ProxyException expected) {
            // refused in the handshake
        } finally {
            server.stopServer();
        }
    }

    @Test(expected = ProxyException.class)
    public void unreadableKeystoreEndsInProxyException() throws Exception {
        // The keystore is read in the client constructor, so creating the client is enough to fail
        // and no server is needed.
        client(Loopback.freePort(), keystore + ".missing", false);
    }
}
