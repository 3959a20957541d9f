/*
 * Creates the client for a configuration: a client registered through setClient wins over any new
 * one, otherwise isSecure chooses between the secure and the plain client.
 */
package com.selriria.common.net.xmlrpc;

import com.selriria.common.net.xmlrpc.ssl.SelririaSecureXmlRpcClient;
import com.selriria.common.net.xmlrpc.ssl.SecureClientConfiguration;

public class SelririaClientFactory {

	private static ISelririaXmlRpcClient clientToUse = null;
	
    private SelririaClientFactory() {
        super();
    }

    public static ISelririaXmlRpcClient create(ClientConfiguration parameters) throws ProxyException {
    	
    	if (clientToUse != null) {
    		return clientToUse;
    	}
    	
        if (parameters.isSecure()) {
            return new SelririaSecureXmlRpcClient((SecureClientConfiguration) parameters);
        } else {
            return new SelririaXmlRpcClient(parameters);
        }
    }

    //CSOFF: JavadocTypeCheck
    public static void setClient(ISelririaXmlRpcClient client) {
        // Shared by all callers; setting null restores normal creation.
        clientToUse = client;
    }
}
