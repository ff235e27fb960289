// Stand-in for the ad SDK's HTTP result (outside code): codes, body and the exception of a failed request.
package com.kwad.sdk.core.network;

public class HttpResponse {
    public int code;
    public int httpCode;
    /** -1 until a server answered. */
    public int statusCode = -1;
    public String content;
    public String responseBody;
    public Exception exception;
}
