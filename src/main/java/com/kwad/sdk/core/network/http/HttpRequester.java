/*
 * Performs blocking HTTP calls over HttpURLConnection: a fetch with optional body read, two POST
 * forms, and a streaming download. Each connection is first passed to ConnectionWrapper and then
 * to ConnectionConfigurator before it is used. fetch and postRequest never throw. They catch any
 * Exception and let fillError turn it into a timeout or failure code with a message body.
 * downloadUrlToStream instead lets exceptions reach the caller and reports progress through an
 * AdHttpResponseListener. No state is kept between calls.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.framework.debug.DebugSwitch;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.network.ConnectionConfigurator;
import com.kwad.sdk.core.network.ConnectionWrapper;
import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.NetworkError;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.export.proxy.AdHttpResponseHelper;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.utils.ThrowableFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpRequester {
    /**
     * Caller headers are applied before the method, the fixed property and the configurator step,
     * so any of those that set the same key replace the caller's value. With readBody false the
     * body is the empty string. A status of 400 or above makes getInputStream throw, and that goes
     * to fillError.
     */
    public static HttpResponse fetch(String urlStr, Map<String, String> headers, boolean readBody) {
        HttpURLConnection conn = null;
        HttpResponse httpResponse = new HttpResponse();
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            ConnectionWrapper.wrapHttpURLConnection(conn);
            applyHeaders(conn, headers);
            conn.setRequestMethod(StringDecoder.decode("", ""));
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ConnectionConfigurator.configure(conn);
            // Both fields get the status here, so fillError can keep it as httpCode if reading the
            // body fails afterwards.
            httpResponse.httpCode = httpResponse.code = conn.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (readBody) {
                is = conn.getInputStream();
                byte[] bytes = new byte[1024];
                int readLen;
                while ((readLen = is.read(bytes)) != -1) {
                    body.write(bytes, 0, readLen);
                }
            }
            // toString decodes the collected bytes with the platform default charset.
            httpResponse.responseBody = body.toString();
        } catch (Exception ex) {
            fillError(httpResponse, ex);
        } finally {
            IoUtils.disconnectQuietly(conn);
            IoUtils.closeQuietly(is);
        }
        return httpResponse;
    }

    /**
     * Scans the header fields for one whose lower-cased name equals the decoded key, and returns
     * its first value as a long. Null-named entries such as the status line are skipped. A value
     * that fails to parse makes the loop continue with later entries, and -1 comes back when none
     * parses.
     */
    private static long getContentLength(HttpURLConnection connection) {
        long size = -1;
        String key = StringDecoder.decode("", "");
        Set<Entry<String, List<String>>> headers = connection.getHeaderFields().entrySet();
        Iterator<Entry<String, List<String>>> iterator = headers.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Entry<String, List<String>> entry = iterator.next();
                if (entry.getKey() != null && key.equals(entry.getKey().toLowerCase())) {
                    try {
                        size = Long.parseLong(entry.getValue().get(0));
                    } catch (Throwable th) {
                        continue;
                    }
                    break;
                }
            } else {
                break;
            }
        }
        return size;
    }

    public static HttpResponse doGet(String urlStr, Map<String, String> headers) {
        return fetch(urlStr, headers, true);
    }

    /**
     * A null JSON object sends no body, since postRequest only writes non-empty data.
     */
    public static HttpResponse doPost(String urlStr, Map<String, String> headers, JSONObject params) {
        return postRequest(urlStr, headers, params != null ? params.toString() : null, true);
    }

    /**
     * Each value goes through encode, while keys are appended as given. An empty map yields "" and
     * a null map yields null, and in both cases postRequest writes no body.
     */
    public static HttpResponse doPost(String urlStr, Map<String, String> headers, Map<String, String> params) {
        String data = null;
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = encode(entry.getValue());
                sb.append(entry.getKey());
                sb.append(StringDecoder.decode("", ""));
                sb.append(value);
                sb.append(StringDecoder.decode("", ""));
            }
            // Drops the trailing separator
            data = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        }
        return postRequest(urlStr, headers, data, false);
    }

    /**
     * Empty or null values, and an unsupported charset, all become "", so callers always get a
     * non-null string.
     */
    private static String encode(String value) {
        String result;
        if (TextUtils.isEmpty(value)) {
            result = "";
        } else {
            try {
                result = URLEncoder.encode(value, StringDecoder.decode("", ""));
            } catch (UnsupportedEncodingException e) {
                AdLogger.printStackTrace(e);
                result = "";
            }
        }
        return result;
    }

    /**
     * isJsonData only picks which of two request property pairs is set. The body string is written
     * the same way in both cases.
     */
    private static HttpResponse postRequest(String urlStr, Map<String, String> headers, String json, boolean isJsonData) {
        HttpURLConnection conn = null;
        HttpResponse httpResponse = new HttpResponse();
        OutputStream os = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            ConnectionWrapper.wrapHttpURLConnection(conn);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decode("", ""));
            if (isJsonData) {
                conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            ConnectionConfigurator.configure(conn);
            // Caller headers go after configure here, unlike in fetch, so they override same-named
            // properties set above.
            applyHeaders(conn, headers);
            // These 5-second timeouts are set after configure, so they replace any timeout it
            // applied.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.connect();
            if (!TextUtils.isEmpty(json)) {
                os = conn.getOutputStream();
                // getBytes encodes with the platform default charset.
                os.write(json.getBytes());
                os.flush();
            }
            int responseCode = conn.getResponseCode();
            httpResponse.code = responseCode;
            httpResponse.httpCode = responseCode;
            // Only a 200 response body is read. For any other status, responseBody keeps whatever
            // HttpResponse already held.
            if (httpResponse.code == 200) {
                InputStream is = conn.getInputStream();
                String raw = readStream(is);
                httpResponse.responseBody = raw;
            }
        } catch (Exception e) {
            fillError(httpResponse, e);
        } finally {
            IoUtils.disconnectQuietly(conn);
            // readStream closes the response stream itself, so only the output stream is closed
            // here.
            IoUtils.closeQuietly(os);
        }
        return httpResponse;
    }

    private static void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null && conn != null) {
            Set<Entry<String, String>> set = headers.entrySet();
            for (Entry<String, String> entry : set) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * httpCode keeps the status when one was read, else it becomes -1. For example, a 404 whose
     * body read throws ends with httpCode 404 and code FAILURE.errorCode. Timeouts get a fixed
     * message, while other errors append the formatted throwable to the failure message.
     */
    private static void fillError(@NonNull HttpResponse httpResponse, Exception e) {
        httpResponse.httpCode = httpResponse.code == 0 ? -1 : httpResponse.code;
        httpResponse.exception = e;
        if (e instanceof SocketTimeoutException) {
            httpResponse.code = NetworkError.TIMEOUT.errorCode;
            httpResponse.responseBody = NetworkError.TIMEOUT.msg;
        } else {
            httpResponse.code = NetworkError.FAILURE.errorCode;
            httpResponse.responseBody = NetworkError.FAILURE.msg + StringDecoder.decode("", "") + ThrowableFormatter.format(e);
        }
        if (DebugSwitch.isDebug) {
            AdLogger.printStackTraceOnly(e);
        }
    }

    /**
     * Returns null when reading fails, and closes the stream in every case.
     */
    private static String readStream(InputStream is) {
        String raw;
        try {
            raw = StreamUtils.readFully(is);
        } catch (IOException e) {
            AdLogger.printStackTraceOnly(e);
            raw = null;
        } finally {
            IoUtils.closeQuietly(is);
        }
        return raw;
    }

    /**
     * Unlike the other requests, exceptions are not caught. They propagate after the finally block
     * closes the streams and disconnects, and notifyResponseEnd is then not called. On normal
     * completion the result is true, including when the listener stops the copy early.
     */
    public static boolean downloadUrlToStream(String urlStr, OutputStream os, long fileSize, AdHttpResponseListener responseListener) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            ConnectionWrapper.wrapHttpURLConnection(conn);
            AdHttpResponseHelper.notifyResponseStart(responseListener);
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(120000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ConnectionConfigurator.configure(conn);
            // totalSize is only passed to the progress callbacks. It is -1 when the header is
            // absent or cannot be parsed.
            long totalSize = getContentLength(conn);
            is = new BufferedInputStream(conn.getInputStream());
            byte[] buffer = new byte[1024];
            int readed = 0;
            long totalLen = 0;
            // A positive size only reads until that many bytes arrived; a negative one copies the body to the stream
            if (fileSize > 0) {
                do {
                    readed = is.read(buffer);
                    if (readed == -1) {
                        break;
                    }
                    totalLen += readed;
                    AdHttpResponseHelper.notifyResponseProgress(responseListener, totalLen, totalSize);
                } while (totalLen <= fileSize);
            } else if (fileSize < 0) {
                if (os != null) {
                    bos = new BufferedOutputStream(os);
                }
                while (true) {
                    readed = is.read(buffer);
                    if (readed == -1) {
                        break;
                    }
                    if (bos != null) {
                        bos.write(buffer, 0, readed);
                    }
                    totalLen += readed;
                    // A true return from the progress callback stops the copy early, and the bytes
                    // already written are still flushed below.
                    if (AdHttpResponseHelper.notifyResponseProgress(responseListener, totalLen, totalSize)) {
                        break;
                    }
                }
                if (bos != null) {
                    bos.flush();
                }
            }
            AdHttpResponseHelper.notifyResponseEnd(responseListener);
            return true;
        } finally {
            // Closing bos also closes the caller's os, because BufferedOutputStream.close closes
            // the stream it wraps.
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
