/*
 * HTTP transport that sets each URLConnection it opens to time out reads after the reply timeout
 * held in the client's config when the transport was built.
 */
package com.selriria.common.net.xmlrpc;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcHttpClientConfig;
import org.apache.xmlrpc.client.XmlRpcSunHttpTransport;

public class XmlRpcSelririaHttpTransport extends XmlRpcSunHttpTransport{

	private int readTimeout;
	
	public XmlRpcSelririaHttpTransport(XmlRpcClient pClient) {
		super(pClient);

		// Assumes the client's config is an HTTP config, as the XmlRpcClientConfigImpl set by
		// SelririaXmlRpcClient is.
		this.readTimeout = ((XmlRpcHttpClientConfig)pClient.getConfig()).getReplyTimeout();
	}

	@Override
	protected URLConnection newURLConnection(URL pURL) throws IOException {
		URLConnection urlConnection = super.newURLConnection(pURL);
		
		urlConnection.setReadTimeout(this.readTimeout);
		
		return urlConnection;
	}

	public int getReadTimeout() {
		return readTimeout;
	}
	
	
	
}
