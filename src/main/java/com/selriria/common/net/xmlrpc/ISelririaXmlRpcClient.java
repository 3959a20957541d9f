/*
 * Contract for calling a named remote method with positional parameters, either blocking for the
 * result or delivering it to a callback.
 */
package com.selriria.common.net.xmlrpc;

import java.util.List;

public interface ISelririaXmlRpcClient {
	
    public Object execute(final String proxyName, final List<Object> parameters) throws ProxyException;

    public void executeAsync(final String proxyName, final List<Object> parameters, ISelririaXmlRpcCallback callback) throws ProxyException;
}
