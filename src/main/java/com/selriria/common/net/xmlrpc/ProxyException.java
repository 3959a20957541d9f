/*
 * Checked exception the clients throw when a remote call fails, optionally wrapping the library's
 * error as its cause.
 */
package com.selriria.common.net.xmlrpc;

public class ProxyException extends Exception {

    static final long serialVersionUID = 0;

    public ProxyException(String message) {
        super(message);
    }
    
    public ProxyException(String message, Throwable cause) {
    	super(message, cause);
    }

}
