/*
 * Holds the settings a client needs to reach an XML-RPC server: URL, attempt count, connection and
 * reply timeouts in milliseconds, and a log file name, each starting from a default. It can be
 * built with the default URL, from a URL string, or from a Properties object read through the key
 * constants. SelririaClientFactory checks isSecure to choose a client, and SelririaXmlRpcClient
 * copies the URL and timeouts into the library config when it is built.
 */
package com.selriria.common.net.xmlrpc;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class ClientConfiguration {

    private static String           DEFAULT_URL                 = "http://localhost:53100";

    /**
     * Total number of attempts execute makes, the first call included; 5 means at most four
     * retries.
     */
    protected static final int      DEFAULT_RETRY_NUMBER        = 5;
    /**
     * Also the spacing between attempt start times in SelririaXmlRpcClient.execute.
     */
    protected static final int      DEFAULT_CONNECTION_TIMEOUT  = 500;
    /**
     * Becomes the URLConnection read timeout, where 0 means waiting for a reply without limit.
     */
    protected static final int      DEFAULT_REPLY_TIMEOUT       = 0;
    protected static final String   DEFAULT_LOG_FILENAME        = "xmlrpc.log";

    public static final String      URL_KEY                     = "url";
    public static final String      LOG_FILE_NAME_KEY           = "logFile";
    public static final String      CONNECTION_RETRY_NUMBER_KEY = "connectionRetry";
    public static final String      CONNECTION_TIMEOUT_KEY      = "connectionTimeout";
    public static final String      REPLY_TIMEOUT_KEY           = "replyTimeout";

    private URL                     url;

    private int                     retryNumber                 = DEFAULT_RETRY_NUMBER;
    private int                     connectionTimeout           = DEFAULT_CONNECTION_TIMEOUT;
    private int						replyTimeout                = DEFAULT_REPLY_TIMEOUT;
    
    protected String                logFileName = DEFAULT_LOG_FILENAME;

    public ClientConfiguration() {
        this(DEFAULT_URL);
    }

    public ClientConfiguration(final String url) {
        super();        
        try {
            // A malformed string is ignored, leaving url null while the other fields keep their
            // defaults.
            this.url = new URL(url);
        } catch (MalformedURLException mue) {}
    }
    
    /**
     * The url, connectionRetry and connectionTimeout keys must be present and valid, or URL or
     * Integer.parseInt throws; replyTimeout falls back to 0, and a missing logFile sets the log
     * name to null.
     */
    public ClientConfiguration(Properties properties) throws MalformedURLException {

    	this.setUrl(new URL(properties.getProperty(URL_KEY)));
    	this.setRetryNumber(Integer.parseInt(properties.getProperty(CONNECTION_RETRY_NUMBER_KEY)));
    	this.setConnectionTimeout(Integer.parseInt(properties.getProperty(CONNECTION_TIMEOUT_KEY)));
    	this.setReplyTimeout(Integer.parseInt(properties.getProperty(REPLY_TIMEOUT_KEY, String.valueOf(DEFAULT_REPLY_TIMEOUT))));
    	this.setLogFileName(properties.getProperty(LOG_FILE_NAME_KEY));
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public int getRetryNumber() {
        return retryNumber;
    }

    public void setRetryNumber(int retryNumber) {
        this.retryNumber = retryNumber;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int timeout) {
        this.connectionTimeout = timeout;
    }

	public int getReplyTimeout() {
		return replyTimeout;
	}

	public void setReplyTimeout(int replyTimeout) {
		this.replyTimeout = replyTimeout;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public boolean isSecure() {
        return false;
    }

    public boolean isAuthenticated() {
        return false;
    }
}
