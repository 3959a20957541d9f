/*
 * Runs a server and a client in one process on the fixed port 53100. The client calls add and
 * blocks for the sum, then calls multiply asynchronously and waits on a latch until the callback
 * reports either a result or an error. The server is stopped in finally, so it shuts down even
 * when a call throws.
 */
package com.selriria.common.net.xmlrpc.example;

import com.selriria.common.net.xmlrpc.ClientConfiguration;
import com.selriria.common.net.xmlrpc.ISelririaXmlRpcCallback;
import com.selriria.common.net.xmlrpc.ISelririaXmlRpcClient;
import com.selriria.common.net.xmlrpc.SelririaClientFactory;
import com.selriria.common.net.xmlrpc.server.SelririaXmlRpcServer;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Publishes a small calculator on a local port, calls it synchronously and asynchronously, then stops it. */
public class Example {

    /**
     * Matches the default client URL port, so a ClientConfiguration built without a URL would
     * reach this server too.
     */
    private static final int PORT = 53100;

    public static class Calculator {

        public int add(int a, int b) {
            return a + b;
        }

        public int multiply(int a, int b) {
            return a * b;
        }
    }

    public static void main(String[] args) throws Exception {
        SelririaXmlRpcServer server = new SelririaXmlRpcServer();
        server.startServer(PORT, Calculator.class, "add", "multiply");
        try {
            ISelririaXmlRpcClient client = SelririaClientFactory.create(new ClientConfiguration("http://localhost:" + PORT));
            System.out.println("execute add(2, 3) = " + client.execute("add", Arrays.<Object>asList(2, 3)));

            // Without this wait, main could stop the server before the asynchronous answer
            // arrives.
            final CountDownLatch done = new CountDownLatch(1);
            client.executeAsync("multiply", Arrays.<Object>asList(4, 5), new ISelririaXmlRpcCallback() {
                public void handleResult(Object pResult) {
                    System.out.println("executeAsync multiply(4, 5) = " + pResult);
                    done.countDown();
                }

                // Errors count the latch down too, so a failed call cannot leave main waiting
                // forever.
                public void handleError(Throwable pError) {
                    System.out.println("executeAsync multiply(4, 5) failed: " + pError);
                    done.countDown();
                }
            });
            done.await();
        } finally {
            server.stopServer();
        }
    }
}
