/*
 * Runs an embedded Apache XML-RPC web server that publishes chosen public methods of one class
 * under their bare names. startServer builds the handler mapping and enables extensions while
 * refusing serialized Java objects in requests, and only then starts listening on the port.
 * stopServer shuts the server down and clears the field, so it can be started again.
 */
package com.selriria.common.net.xmlrpc.server;

import java.io.IOException;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

public class SelririaXmlRpcServer {

    protected WebServer webServer;

    public SelririaXmlRpcServer() {
        super();
    }

    public void startServer(final int port, final Class<?> pClassToPublish, final String... pMethodsToPublish)
            throws XmlRpcException, IOException {
        webServer = new WebServer(port);

        XmlRpcServer xmlRpcServer = webServer.getXmlRpcServer();

        SimpleHandlerMapping simpleHandlerMapping = new SimpleHandlerMapping();
        // Registers every public method of the class under "class." plus its name.
        simpleHandlerMapping.addHandler("class", pClassToPublish);
        for (String methodName : pMethodsToPublish) {
            // Adds each listed name as a second key for the same handler; names with no matching
            // public method are skipped.
            simpleHandlerMapping.renameHandler("class." + methodName, methodName);
        }
        // Drops the "class."-prefixed keys, leaving only the bare names added above, so unlisted
        // methods cannot be called.
        simpleHandlerMapping.removeHandler("class.");
        xmlRpcServer.setHandlerMapping(simpleHandlerMapping);

        XmlRpcServerConfigImpl serverConfig = (XmlRpcServerConfigImpl) xmlRpcServer.getConfig();
        serverConfig.setEnabledForExtensions(true);
        rejectSerializableValues(xmlRpcServer);

        webServer.start();
    }

    private static void rejectSerializableValues(final XmlRpcServer xmlRpcServer) {
        xmlRpcServer.setTypeFactory(new TypeFactoryImpl(xmlRpcServer) {
            @Override
            public TypeParser getParser(XmlRpcStreamConfig pConfig, NamespaceContextImpl pContext, String pURI,
                    String pLocalName) {
                // Serialized Java objects from the extensions namespace get no parser, so they are
                // not turned back into objects even with extensions on.
                if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI)
                        && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName)) {
                    return null;
                }
                return super.getParser(pConfig, pContext, pURI, pLocalName);
            }
        });
    }

    public void stopServer() {
        if (this.webServer != null) {
            this.webServer.shutdown();
            this.webServer = null;
        }
    }
}
