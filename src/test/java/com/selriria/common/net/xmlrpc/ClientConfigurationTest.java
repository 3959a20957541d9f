/*
 * Checks ClientConfiguration's defaults, its URL constructor and reading from Properties, where
 * the reply timeout key is optional and falls back to 0.
 */
package com.selriria.common.net.xmlrpc;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class ClientConfigurationTest {

    @Test
    public void defaultsAndUrl() {
        // The no-argument constructor targets localhost on port 53100, the same port the example
        // server uses.
        ClientConfiguration defaults = new ClientConfiguration();
        assertEquals("http://localhost:53100", defaults.getUrl().toString());
        assertEquals(5, defaults.getRetryNumber());
        assertEquals(500, defaults.getConnectionTimeout());
        assertEquals(0, defaults.getReplyTimeout());

        assertEquals("http://localhost:8080/RPC2", new ClientConfiguration("http://localhost:8080/RPC2").getUrl().toString());
    }

    @Test
    public void readsPropertiesWithOptionalReplyTimeout() throws Exception {
        Properties properties = new Properties();
        properties.setProperty(ClientConfiguration.URL_KEY, "http://localhost:9000");
        properties.setProperty(ClientConfiguration.CONNECTION_RETRY_NUMBER_KEY, "3");
        properties.setProperty(ClientConfiguration.CONNECTION_TIMEOUT_KEY, "250");
        properties.setProperty(ClientConfiguration.LOG_FILE_NAME_KEY, "client.log");

        ClientConfiguration configuration = new ClientConfiguration(properties);
        assertEquals("http://localhost:9000", configuration.getUrl().toString());
        assertEquals(3, configuration.getRetryNumber());
        assertEquals(250, configuration.getConnectionTimeout());
        // The reply timeout key is absent here, so the value stays at the default 0.
        assertEquals(0, configuration.getReplyTimeout());
        assertEquals("client.log", configuration.getLogFileName());

        // The properties are read at construction, so a fresh configuration is needed to see the
        // added key.
        properties.setProperty(ClientConfiguration.REPLY_TIMEOUT_KEY, "1500");
        assertEquals(1500, new ClientConfiguration(properties).getReplyTimeout());
    }
}
