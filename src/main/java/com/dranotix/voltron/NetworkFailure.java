/*
 * An IOException that describes a failed HTTP request: the status code and its text, the request
 * URL, the server's message, and whether the network was unavailable. Callers create it from a
 * message or a cause, then fill in the details with the setters.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.util.HttpCodes;

import java.io.IOException;

public class NetworkFailure extends IOException {

    /**
     * Placeholder code that httpCode holds until setHttpCode is called.
     */
    public static final int NO_STATUS_CODE = -1;

    protected int httpCode = NO_STATUS_CODE;
    protected String httpCodeMessage;
    protected String url;
    protected String serverMessage;
    protected boolean isNetworkUnavailable;

    public NetworkFailure() {
        super();
    }

    public NetworkFailure(String detailMessage) {
        super(detailMessage);
    }

    public NetworkFailure(Throwable throwable) {
        super(throwable);
    }

    /**
     * Accepts only true; false throws IllegalArgumentException, so this is the only constructor
     * that sets the no-network flag.
     */
    public NetworkFailure(boolean isNetworkUnavailable, String serverMessage){
        super("No network connection. " + serverMessage);
        if(!isNetworkUnavailable){
            throw new IllegalArgumentException("This constructor is only to be used it the network is not available.");
        } else {
            this.isNetworkUnavailable = isNetworkUnavailable;
        }
    }

    /**
     * Looks up the code's text from HttpCodes, so the code and its message always change together.
     */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        this.httpCodeMessage = HttpCodes.getHttpCodeMessage(httpCode);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpCodeMessage() {
        return httpCodeMessage;
    }

    public String getUrl() {
        return url;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public boolean isNetworkUnavailable() {
        return isNetworkUnavailable;
    }
}
