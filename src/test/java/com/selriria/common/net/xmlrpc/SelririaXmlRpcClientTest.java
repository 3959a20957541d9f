/*
 * Tests the plain client against one shared server that is started on a free port before all tests
 * and publishes only add and slow from Calculator. The tests cover the factory's override hook, a
 * synchronous call, the retry loop on both a server fault and a closed port, the reply timeout,
 * and many asynchronous calls in flight at once. Each asynchronous call collects its answer
 * through a latch-based callback.
 */
package com.selriria.common.net.xmlrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selriria.common.net.xmlrpc.server.SelririaXmlRpcServer;
import com.selriria.common.net.xmlrpc.ssl.SecureClientConfiguration;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SelririaXmlRpcClientTest {

    private static SelririaXmlRpcServer server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        int port = Loopback.freePort();
        url = "http://localhost:" + port;
        server = new SelririaXmlRpcServer();
        server.startServer(port, Calculator.class, "add", "slow");
    }

    @AfterClass
    public static void stopServer() {
        server.stopServer();
    }

    /**
     * A 200 ms connection timeout keeps each attempt against a closed port short.
     */
    private static ClientConfiguration configuration(String target, int retryNumber) {
        ClientConfiguration configuration = new ClientConfiguration(target);
        configuration.setRetryNumber(retryNumber);
        configuration.setConnectionTimeout(200);
        return configuration;
    }

    @Test
    public void factoryGivesPlainClientUnlessOneIsSet() throws Exception {
        ISelririaXmlRpcClient client = SelririaClientFactory.create(new ClientConfiguration(url));
        assertTrue(client instanceof SelririaXmlRpcClient);

        // While a client is set, create returns it for any configuration, even a secure one whose
        // keystore file does not exist, so no keystore is read.
        SelririaClientFactory.setClient(client);
        try {
            assertSame(client, SelririaClientFactory.create(
                    new SecureClientConfiguration("https://localhost:1", "missing.p12", "none", true)));
        } finally {
            // Cleared in finally so that later tests get newly built clients.
            SelririaClientFactory.setClient(null);
        }
    }

    @Test
    public void executeReturnsResultFromSeveralParameters() throws Exception {
        ISelririaXmlRpcClient client = SelririaClientFactory.create(new ClientConfiguration(url));
        assertEquals(42, client.execute("add", Arrays.<Object>asList(40, 2)));
    }

    @Test
    public void failsAfterRetryNumberAttempts() throws Exception {
        // A missing method fails on the live server and an unused port fails at connect; both
        // paths must go through all retries.
        assertFailsAfterThreeAttempts(url, "missing");
        assertFailsAfterThreeAttempts("http://localhost:" + Loopback.freePort(), "add");
    }

    private static void assertFailsAfterThreeAttempts(String target, String method) throws Exception {
        ISelririaXmlRpcClient client = new SelririaXmlRpcClient(configuration(target, 3));
        long start = System.currentTimeMillis();
        try {
            client.execute(method, Arrays.<Object>asList(1, 2));
            fail("expected a ProxyException from " + target);
        } catch (ProxyException expected) {
            assertTrue(expected.getCause() instanceof XmlRpcException);
        }
        // Going by the message, three attempts 200 ms apart leave two gaps, so at least 2 × 200 =
        // 400 ms must pass.
        assertTrue("three attempts, 200 ms apart", System.currentTimeMillis() - start >= 400);
    }

    @Test
    public void replyTimeoutEndsSlowCall() throws Exception {
        ClientConfiguration configuration = configuration(url, 1);
        configuration.setReplyTimeout(300);
        ISelririaXmlRpcClient client = new SelririaXmlRpcClient(configuration);
        long start = System.currentTimeMillis();
        try {
            // slow sleeps for 3000 ms. The 300 ms reply timeout must end the call well before 2500
            // ms, and retryNumber 1 allows no second attempt.
            client.execute("slow", Arrays.<Object>asList(3000));
            fail("expected a ProxyException");
        } catch (ProxyException expected) {
            assertTrue(System.currentTimeMillis() - start < 2500);
        }
    }

    @Test
    public void executeAsyncReportsEachResultOrFault() throws Exception {
        ISelririaXmlRpcClient client = new SelririaXmlRpcClient(configuration(url, 1));
        // All eight calls are started before any is awaited, so they overlap; sums[i] expects i +
        // 100, for example 103 for i = 3.
        Outcome[] sums = new Outcome[8];
        for (int i = 0; i < sums.length; i++) {
            sums[i] = new Outcome();
            client.executeAsync("add", Arrays.<Object>asList(i, 100), sums[i]);
        }
        Outcome fault = new Outcome();
        // missing is not published, so this callback must get an XmlRpcException through
        // handleError.
        client.executeAsync("missing", Arrays.<Object>asList(2, 3), fault);

        for (int i = 0; i < sums.length; i++) {
            sums[i].await();
            assertEquals("calls in flight together each get their own answer", i + 100, sums[i].result);
        }
        fault.await();
        assertTrue(fault.error instanceof XmlRpcException);
    }

    /**
     * Records one result or one error; the latch releases await on either path, and the volatile
     * fields let the test thread read what the callback thread wrote.
     */
    private static final class Outcome implements ISelririaXmlRpcCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile Object result;
        private volatile Throwable error;

        public void handleResult(Object pResult) {
            result = pResult;
            done.countDown();
        }

        public void handleError(Throwable pError) {
            error = pError;
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test instead of hanging when no callback arrives.
            assertTrue("no callback within 10 s", done.await(10, TimeUnit.SECONDS));
        }
    }
}
