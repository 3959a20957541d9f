package com.selriria.common.net.xmlrpc;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcTransport;
import org.apache.xmlrpc.client.XmlRpcTransportFactoryImpl;

public class XmlRpcSelririaHttpTransportFactory extends XmlRpcTransportFactoryImpl {

    private final XmlRpcSelririaHttpTransport HTTP_TRANSPORT;

    public XmlRpcSelririaHttpTransportFactory(XmlRpcClient pClient) {
        super(pClient);
        HTTP_TRANSPORT = new XmlRpcSelririaHttpTransport(pClient); 
    }

    public XmlRpcTransport getTransport() {
        return HTTP_TRANSPORT;
    }
}
