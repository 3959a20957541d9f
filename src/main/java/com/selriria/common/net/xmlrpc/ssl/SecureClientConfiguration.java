/*
 * Adds the keystore path and password needed to build TLS sockets to the plain client
 * configuration. It reports itself as secure, and as authenticated according to the constructor
 * flag.
 */
package com.selriria.common.net.xmlrpc.ssl;

import com.selriria.common.net.xmlrpc.ClientConfiguration;

public class SecureClientConfiguration extends ClientConfiguration {

    private final String  keystoreFilepath;
    private final String  keystorePassword;
    private final boolean authenticated;

    public SecureClientConfiguration(final String url, final String keystoreFilepath, final String keystorePassword,
            final boolean authenticated) {
        super(url);

        this.keystoreFilepath = keystoreFilepath;
        this.keystorePassword = keystorePassword;
        this.authenticated = authenticated;
    }

    public String getKeystoreFilepath() {
        return keystoreFilepath;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    @Override
    public boolean isSecure() {
        // Secure whatever URL string was passed to the constructor.
        return true;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }
}
