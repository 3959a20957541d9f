package com.selriria.common.net.xmlrpc;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

/** Free local ports for the tests, and a wait for a server to stop answering. */
public final class Loopback {

    private Loopback() {
    }

    /**
     * Port 0 lets the OS pick a free port. It is released on close, so another process could take
     * it before the test binds it.
     */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The server stops accepting within the listener's 4 s socket timeout. */
    public static void assertStops(ISelririaXmlRpcClient client) throws InterruptedException {
        // This polls every 200 ms for up to 10 s, which leaves room past the 4 s timeout. Any
        // ProxyException counts as stopped.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            try {
                client.execute("add", Arrays.<Object>asList(1, 1));
            } catch (ProxyException stopped) {
                return;
            }
            Thread.sleep(200);
        }
        fail("the server still answers after stopServer()");
    }
}
