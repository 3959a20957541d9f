/*
 * Starts a server per test on a free port and calls it with a plain client allowed a single
 * attempt, so faults surface at once. One test shows that only the listed methods are published,
 * under their bare names, and that the server stops answering after stopServer. The other turns on
 * the client's extensions to send a serialized Java object and expects the server to reject it
 * with an unknown type fault.
 */
package com.selriria.common.net.xmlrpc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selriria.common.net.xmlrpc.Calculator;
import com.selriria.common.net.xmlrpc.ClientConfiguration;
import com.selriria.common.net.xmlrpc.Loopback;
import com.selriria.common.net.xmlrpc.ProxyException;
import com.selriria.common.net.xmlrpc.SelririaXmlRpcClient;

import java.util.Arrays;
import java.util.Locale;

import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.Test;

public class SelririaXmlRpcServerTest {

    private static SelririaXmlRpcClient client(int port) {
        ClientConfiguration configuration = new ClientConfiguration("http://localhost:" + port);
        // One attempt only, so a fault is reported without retry delays.
        configuration.setRetryNumber(1);
        return new SelririaXmlRpcClient(configuration);
    }

    @Test
    public void publishesGivenMethodsUnderPlainNamesUntilStopped() throws Exception {
        int port = Loopback.freePort();
        SelririaXmlRpcServer server = new SelririaXmlRpcServer();
        server.startServer(port, Calculator.class, "add");

        SelririaXmlRpcClient client = client(port);
        try {
            assertEquals(5, client.execute("add", Arrays.<Object>asList(2, 3)));
            // echo exists on Calculator but was not listed, so it must not be reachable under a
            // prefixed name either.
            client.execute("class.echo", Arrays.<Object>asList("hello"));
            fail("a method left out of the list was reachable under the prefix");
        } catch (ProxyException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("No such handler"));
        } finally {
            server.stopServer();
        }
        // Runs after stopServer and polls until calls fail.
        Loopback.assertStops(client);
    }

    @Test
    public void refusesSerializedJavaObjects() throws Exception {
        int port = Loopback.freePort();
        SelririaXmlRpcServer server = new SelririaXmlRpcServer();
        server.startServer(port, Calculator.class, "echo");

        SelririaXmlRpcClient client = client(port);
        ((XmlRpcClientConfigImpl) client.getXmlRpcClient().getClientConfig()).setEnabledForExtensions(true);
        try {
            assertEquals("hello", client.execute("echo", Arrays.<Object>asList("hello")));
            // Locale is sent as a serialized Java object, which the server must answer with an
            // unknown type fault.
            client.execute("echo", Arrays.<Object>asList(Locale.FRANCE));
            fail("a serialized object was accepted");
        } catch (ProxyException expected) {
            // with extensions off the fault would say so instead
            assertTrue(expected.getMessage(), expected.getMessage().contains("Unknown type"));
        } finally {
            server.stopServer();
        }
    }
}
