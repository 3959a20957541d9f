/*
 * Receives an asynchronous call's outcome: its result, or the error raised.
 */
package com.selriria.common.net.xmlrpc;

public interface ISelririaXmlRpcCallback {
    public void handleResult(final Object pResult);

    public void handleError(final Throwable pError);
}
