/*
 * Makes XML-RPC calls through the Apache client built from a ClientConfiguration. The constructor
 * copies the URL and timeouts into the library config and installs
 * XmlRpcSelririaHttpTransportFactory, so HTTP connections read with the reply timeout. execute
 * retries a failed call up to the configured number of attempts, while executeAsync makes one
 * attempt and forwards its outcome to an ISelririaXmlRpcCallback.
 */
package com.selriria.common.net.xmlrpc;

import java.util.List;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.AsyncCallback;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class SelririaXmlRpcClient implements ISelririaXmlRpcClient {
	
	private ClientConfiguration configuration;
	
	private XmlRpcClient xmlRpcClient;
	
	public SelririaXmlRpcClient(ClientConfiguration configuration) {
	
		this.configuration = configuration;
				
	    XmlRpcClientConfigImpl xmlRpcConfiguration = new XmlRpcClientConfigImpl();
	    	    
	    xmlRpcConfiguration.setServerURL(configuration.getUrl());
	    // Library type extensions stay off for calls from this client.
	    xmlRpcConfiguration.setEnabledForExtensions(false);
	    xmlRpcConfiguration.setConnectionTimeout(configuration.getConnectionTimeout());
	    xmlRpcConfiguration.setReplyTimeout(configuration.getReplyTimeout());
	    
	    this.xmlRpcClient = new XmlRpcClient();
	    this.xmlRpcClient.setConfig(xmlRpcConfiguration);
	    
	    this.xmlRpcClient.setTransportFactory(new XmlRpcSelririaHttpTransportFactory(xmlRpcClient));	    

	}
	
	public Object execute(final String proxyName, final List<Object> parameters) throws ProxyException {

        // Attempt start times are planned from now in steps of the connection timeout: with 500
        // ms, a first attempt failing after 120 ms waits 380 ms, and one slower than 500 ms is
        // retried at once.
        long nextRetryTime = System.currentTimeMillis();
        int connectionTimeout = this.configuration.getConnectionTimeout();
        int retryNumber = this.configuration.getRetryNumber();

        // With a retry number below 1 no call is made and the exception after the loop is thrown.
        for (int call = 1; call <= retryNumber; call++) {
		
			nextRetryTime += connectionTimeout;
			
			try {				
				return this.xmlRpcClient.execute(proxyName, parameters);				
			} catch (XmlRpcException e) {
				
				// The last failure is wrapped with its message and cause instead of waiting again.
				if (call == retryNumber) {
					throw new ProxyException("Proxy exception : [" + e.getMessage() + "]", e);
				}
				
				long timeToWait = nextRetryTime - System.currentTimeMillis();
				if(timeToWait > 0)
				{
					try {
						Thread.sleep(timeToWait);
					} catch (InterruptedException ie) {
						// nothing todo
					}
				}

			}
		}
        throw new ProxyException("Proxy exception : []");
	}
	
	public ClientConfiguration getConfiguration() {
		return this.configuration;
	}
	
	public void executeAsync(final String proxyName, final List<Object> parameters, final ISelririaXmlRpcCallback callback) throws ProxyException {
		
		AsyncCallback xmlRpcCallback = new AsyncCallback() {

			@Override
			public void handleError(XmlRpcRequest request, Throwable error) {
				callback.handleError(error);
			}

			@Override
			public void handleResult(XmlRpcRequest request, Object result) {
				callback.handleResult(result);
			}
		};
		
		try {
			// Only a failure to start the call is thrown here; later errors reach
			// callback.handleError, and no retry is made.
			this.xmlRpcClient.executeAsync(proxyName, parameters, xmlRpcCallback);
		} catch (XmlRpcException e) {			
			throw new ProxyException("Proxy exception : [" + e.getMessage() + "]", e);
		}	
	}
	
	
	public XmlRpcClient getXmlRpcClient() {
		return xmlRpcClient;
	}
}
