/*
 * Transport factory for the XML-RPC client that hands out a new XmlRpcSelririaHttpTransport on
 * each getTransport call, so each one reads the reply timeout then held in the client's config.
 */
package com.selriria.common.net.xmlrpc;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcTransport;
import org.apache.xmlrpc.client.XmlRpcTransportFactoryImpl;

public class XmlRpcSelririaHttpTransportFactory extends XmlRpcTransportFactoryImpl {

    public XmlRpcSelririaHttpTransportFactory(XmlRpcClient pClient) {
        super(pClient);
    }

    public XmlRpcTransport getTransport() {
        return new XmlRpcSelririaHttpTransport(getClient());
    }
}
