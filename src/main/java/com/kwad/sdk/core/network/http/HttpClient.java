/*
 * Runs blocking HTTP requests over one shared OkHttpClient and turns each outcome into an
 * HttpResponse. The request methods build a Request, add headers, attach a body, execute it
 * synchronously on the calling thread and read the body as text through readBody. Failures are not
 * thrown but recorded by handleError as an error code and message. downloadUrlToStream is the
 * exception: it lets IOException escape and streams raw bytes through downloadToStream. The
 * client, the text charset and the compression check are static and shared by all calls.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.framework.config.FrameworkConfig;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.network.ConnectionConfigurator;
import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.NetworkError;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.export.proxy.AdHttpBodyBuilder;
import com.kwad.sdk.export.proxy.AdHttpFormDataBuilder;
import com.kwad.sdk.export.proxy.AdHttpResponseHelper;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.utils.ThrowableFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpClient {
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE; handleError reads the first capture group of a match as
     * a status code.
     */
    private static final Pattern ERROR_CODE_PATTERN = Pattern.compile(StringDecoder.decode("", ""), 2);
    /**
     * Public and mutable; readBody decodes each text body with whatever value this holds at the
     * moment the body is read.
     */
    public static String charset = StringDecoder.decode("", "");
    /**
     * Built once during class initialisation; createClient returns the existing instance if one is
     * already set.
     */
    public static OkHttpClient client = createClient();
    /**
     * Only used while FrameworkConfig.DEBUG is on.
     */
    private static OkHttpClient lazyClient = null;

    /**
     * In debug builds the first call derives a second client with newBuilder, which copies the
     * base client's configuration, and later calls return that same copy; otherwise the shared
     * client is returned.
     */
    public static OkHttpClient getClient() {
        if (FrameworkConfig.DEBUG) {
            if (lazyClient == null) {
                lazyClient = client.newBuilder().build();
            }
            return lazyClient;
        }
        return client;
    }

    private static OkHttpClient createClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // The 3000 ms connect timeout and 6000 ms read timeout apply to every request made
            // through this client.
            OkHttpClient.Builder readTimeout = builder.connectTimeout(3000, timeUnit).readTimeout(6000, timeUnit);
            // Listing CLEARTEXT next to both TLS specs lets plain http URLs connect as well as
            // https ones.
            List asList = Arrays.asList(new ConnectionSpec[]{ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT});
            readTimeout.connectionSpecs(asList);
            // If installing DirectDns fails, the error is logged and the client is built with
            // OkHttp's default resolver.
            try {
                readTimeout.dns(new DirectDns());
            } catch (Throwable th) {
                AdLogger.printStackTrace(th);
            }
            client = readTimeout.build();
        }
        return client;
    }

    /**
     * When z is false the body is not read and content is set to an empty string. Any exception,
     * including a URL that Request.Builder.url rejects, goes to handleError, so the caller always
     * gets a response object.
     */
    public static HttpResponse executeGet(String str, @Nullable Map<String, String> map, boolean z) {
        HttpResponse httpResponse = new HttpResponse();
        try {
            Request.Builder builder = new Request.Builder().url(str);
            // Defaults are added first so that addHeaders can remove and replace any of them by
            // name.
            addDefaultHeaders(builder);
            addHeaders(builder, map);
            Response execute = getClient().newCall(builder.build()).execute();
            httpResponse.code = execute.code();
            httpResponse.statusCode = execute.code();
            httpResponse.content = !z ? "" : readBody(execute);
        } catch (Exception e) {
            handleError(httpResponse, e);
        }
        return httpResponse;
    }

    /**
     * Values are URL-encoded here and added with addEncoded so OkHttp does not encode them again;
     * keys are added as given, and an entry that throws is skipped. With a null or empty map no
     * body is attached and the request stays a GET.
     */
    private static void setFormBody(Request.Builder builder, Map<String, String> map) {
        FormBody formBody;
        if (map == null || map.isEmpty()) {
            formBody = null;
        } else {
            FormBody.Builder builder2 = new FormBody.Builder();
            for (Map.Entry next : map.entrySet()) {
                if (next != null) {
                    try {
                        builder2.addEncoded((String) next.getKey(), encode((String) next.getValue()));
                    } catch (Exception unused) {
                    }
                }
            }
            formBody = builder2.build();
        }
        if (!(builder == null || formBody == null)) {
            builder.post(formBody);
        }
    }

    /**
     * A null jSONObject makes postJson throw NullPointerException, which is caught here and
     * reported through handleError as a network error.
     */
    public static HttpResponse doPost(String str, Map<String, String> map, JSONObject jSONObject) {
        HttpResponse httpResponse = new HttpResponse();
        try {
            Request.Builder builder = new Request.Builder().url(str);
            addDefaultHeaders(builder);
            addHeaders(builder, map);
            postJson(builder, jSONObject);
            Response execute = getClient().newCall(builder.build()).execute();
            httpResponse.code = execute.code();
            httpResponse.statusCode = execute.code();
            httpResponse.content = readBody(execute);
        } catch (Exception e) {
            handleError(httpResponse, e);
        }
        return httpResponse;
    }

    /**
     * Same flow as the JSON variant but with a form body from setFormBody, so a null or empty
     * formParams sends the request as a GET.
     */
    public static HttpResponse doPost(String url, Map<String, String> headers, Map<String, String> formParams) {
        HttpResponse httpResponse = new HttpResponse();
        try {
            Request.Builder builder = new Request.Builder().url(url);
            addDefaultHeaders(builder);
            addHeaders(builder, headers);
            setFormBody(builder, formParams);
            Response execute = getClient().newCall(builder.build()).execute();
            httpResponse.code = execute.code();
            httpResponse.statusCode = execute.code();
            httpResponse.content = readBody(execute);
        } catch (Exception e) {
            handleError(httpResponse, e);
        }
        return httpResponse;
    }

    /**
     * The caller's body builder receives an adapter that forwards text parts and binary parts into
     * the multipart builder. Unlike the other posts, no default headers are added, only the
     * caller's. With a null body builder there are no parts, OkHttp's build throws, and the
     * failure is reported through handleError.
     */
    public static HttpResponse doPost(String str, Map<String, String> map, final AdHttpBodyBuilder adHttpBodyBuilder) {
        HttpResponse httpResponse = new HttpResponse();
        try {
            final MultipartBody.Builder type = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (adHttpBodyBuilder != null) {
                adHttpBodyBuilder.buildFormData(new AdHttpFormDataBuilder() {
                    @Override
                    public final void addFormDataPart(String str, String str2) {
                        type.addFormDataPart(str, str2);
                    }

                    @Override
                    public final void addFormDataPart(String str, String str2, String str3, byte[] bArr) {
                        // MediaType.parse returns null for an unparsable type string, and the part
                        // is then sent without a content type.
                        RequestBody create = RequestBody.create(MediaType.parse(str3), bArr);
                        type.addFormDataPart(str, str2, create);
                    }
                });
            }
            MultipartBody build = type.build();
            Request.Builder post = new Request.Builder().url(str).post(build);
            addHeaders(post, map);
            Response execute = getClient().newCall(post.build()).execute();
            httpResponse.code = execute.code();
            httpResponse.statusCode = execute.code();
            httpResponse.content = readBody(execute);
        } catch (Exception e) {
            handleError(httpResponse, e);
        }
        return httpResponse;
    }

    /**
     * The body is unwrapped through GZIPInputStream when any value of the looked-up response
     * header matches the fixed token, ignoring case. The text is then decoded with charset.
     * readLine drops line terminators, so a body "a\nb" comes back as "ab". The finally block
     * closes every stream even when reading fails, and the IOException propagates to the caller's
     * catch.
     */
    private static String readBody(Response response) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream byteStream = null;
        InputStream gZIPInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            byteStream = response.body().byteStream();
            List<String> headers = response.headers(StringDecoder.decode("", ""));
            boolean z = false;
            if (headers != null) {
                for (String header : headers) {
                    if (StringDecoder.decode("", "").equalsIgnoreCase(header)) {
                        z = true;
                        break;
                    }
                }
            }
            InputStream inputStream;
            if (z) {
                gZIPInputStream = new GZIPInputStream(byteStream);
                inputStream = gZIPInputStream;
            } else {
                inputStream = byteStream;
            }
            inputStreamReader = new InputStreamReader(inputStream, charset);
            // The 8-character buffer only changes how the text is read in chunks, not the result.
            bufferedReader = new BufferedReader(inputStreamReader, 8);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(inputStreamReader);
            IoUtils.closeQuietly(gZIPInputStream);
            IoUtils.closeQuietly(byteStream);
        }
    }

    /**
     * A status other than 200 throws FileNotFoundException carrying the URL; a 200 response is
     * streamed by downloadToStream with the same limit and listener. The three fixed headers are
     * added after the defaults and replace any default with the same name.
     */
    public static boolean downloadUrlToStream(String str, OutputStream outputStream, long j, @Nullable AdHttpResponseListener adHttpResponseListener) throws IOException {
        HttpResponse httpResponse = new HttpResponse();
        Request.Builder url = new Request.Builder().url(str);
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        addDefaultHeaders(url);
        addHeaders(url, hashMap);
        Response execute = getClient().newCall(url.build()).execute();
        httpResponse.code = execute.code();
        httpResponse.statusCode = execute.code();
        if (execute.code() == 200) {
            return downloadToStream(execute, outputStream, j, adHttpResponseListener);
        }
        throw new FileNotFoundException(str);
    }

    /**
     * Same as executeGet with the body always read into content.
     */
    public static HttpResponse doGet(String str, @Nullable Map<String, String> map) {
        return executeGet(str, map, true);
    }

    /**
     * Each call adds these three headers, with values fetched from ConnectionConfigurator at
     * request time.
     */
    private static void addDefaultHeaders(Request.Builder builder) {
        builder.addHeader(StringDecoder.decode("", ""), ConnectionConfigurator.getUserAgent());
        builder.addHeader(StringDecoder.decode("", ""), ConnectionConfigurator.getRequestHeaderValue());
        builder.addHeader(StringDecoder.decode("", ""), ConnectionConfigurator.getExtraHeaderValue());
    }

    /**
     * Removing before adding keeps one value per name, so a caller header overrides a default of
     * the same name. A null builder or map adds nothing, and an entry the builder rejects, such as
     * a null name or value, is skipped.
     */
    private static void addHeaders(Request.Builder builder, @Nullable Map<String, String> map) {
        if (!(builder == null || map == null || map.isEmpty())) {
            for (Map.Entry next : map.entrySet()) {
                if (next != null) {
                    try {
                        builder.removeHeader((String) next.getKey());
                        builder.addHeader((String) next.getKey(), (String) next.getValue());
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }

    /**
     * A missing or non-numeric header makes parseLong throw, and -1 is returned and passed to the
     * listener as the total length.
     */
    private static long parseContentLength(Response response) {
        try {
            return Long.parseLong(response.header(StringDecoder.decode("", "")));
        } catch (Throwable unused) {
            return -1;
        }
    }

    /**
     * A positive limit only reads (without writing) until more than that many bytes were seen;
     * a negative limit copies the whole body into the output stream until the listener asks to stop.
     */
    private static boolean downloadToStream(Response response, OutputStream outputStream, long limit, AdHttpResponseListener adHttpResponseListener) throws IOException {
        InputStream byteStream = null;
        GZIPInputStream gZIPInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // The listener hears about the start before the body stream is opened, so it is
            // notified even when opening fails.
            AdHttpResponseHelper.notifyResponseStart(adHttpResponseListener);
            byteStream = response.body().byteStream();
            List<String> headers = response.headers(StringDecoder.decode("", ""));
            long parseContentLength = parseContentLength(response);
            boolean gzipped = false;
            if (headers != null) {
                for (String header : headers) {
                    if (StringDecoder.decode("", "").equalsIgnoreCase(header)) {
                        gzipped = true;
                        break;
                    }
                }
            }
            InputStream inputStream;
            if (gzipped) {
                gZIPInputStream = new GZIPInputStream(byteStream);
                inputStream = gZIPInputStream;
            } else {
                inputStream = byteStream;
            }
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            long bytesRead = 0;
            // Example: with limit 1000 and a first read of 1024 bytes, bytesRead is 1024, which
            // exceeds the limit, so the loop stops after one chunk. The listener's return value is
            // ignored in this branch. A limit of exactly 0 takes neither branch, reads nothing and
            // still returns true.
            if (limit > 0) {
                do {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bytesRead += (long) read;
                    AdHttpResponseHelper.notifyResponseProgress(adHttpResponseListener, bytesRead, parseContentLength);
                } while (bytesRead <= limit);
            } else if (limit < 0) {
                // With a null output stream the body is still drained and progress still reported,
                // just without writing.
                if (outputStream != null) {
                    bufferedOutputStream = new BufferedOutputStream(outputStream);
                }
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                    bytesRead += (long) read;
                    // Progress carries the running byte count and the length from
                    // parseContentLength. A true return from the listener stops the copy early,
                    // and the method still returns true.
                    if (AdHttpResponseHelper.notifyResponseProgress(adHttpResponseListener, bytesRead, parseContentLength)) {
                        break;
                    }
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                }
            }
            return true;
        } finally {
            IoUtils.closeQuietly(bufferedInputStream);
            // Closing the BufferedOutputStream also closes the caller's outputStream, so the
            // caller cannot write to it after this returns.
            IoUtils.closeQuietly(bufferedOutputStream);
            IoUtils.closeQuietly(gZIPInputStream);
            IoUtils.closeQuietly(byteStream);
        }
    }

    /**
     * Null or empty input yields an empty string. An unsupported charset name is logged and also
     * yields an empty string, so that form field is sent with an empty value.
     */
    private static String encode(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        try {
            return URLEncoder.encode(str, StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            AdLogger.printStackTrace(e);
            return str2;
        }
    }

    /**
     * The status is parsed from an IOException message only while statusCode is still -1. Example:
     * if the pattern's first group matches "404", statusCode becomes 404; a non-numeric group
     * leaves it unchanged.
     */
    private static void handleError(@NonNull HttpResponse httpResponse, Exception exc) {
        httpResponse.exception = exc;
        if (httpResponse.statusCode == -1 && (exc instanceof IOException)) {
            String message = exc.getMessage();
            if (message != null) {
                Matcher matcher = ERROR_CODE_PATTERN.matcher(message);
                if (matcher.find()) {
                    try {
                        httpResponse.statusCode = Integer.parseInt(matcher.group(1));
                    } catch (Exception unused) {
                    }
                }
            }
        }
        // A timeout gets the TIMEOUT code and message. Every other exception gets NETWORK_ERROR,
        // with the formatted throwable appended to its message.
        if (exc instanceof SocketTimeoutException) {
            NetworkError networkError = NetworkError.TIMEOUT;
            httpResponse.code = networkError.errorCode;
            httpResponse.content = networkError.msg;
        } else {
            httpResponse.code = NetworkError.NETWORK_ERROR.errorCode;
            httpResponse.content = NetworkError.NETWORK_ERROR.msg + StringDecoder.decode("", "") + ThrowableFormatter.format(exc);
        }
        if (FrameworkConfig.DEBUG) {
            AdLogger.printStackTraceOnly(exc);
        }
    }

    private static void postJson(Request.Builder builder, JSONObject jSONObject) {
        // The body is the object's compact toString() form, sent with a fixed media type.
        builder.post(RequestBody.create(MediaType.parse(StringDecoder.decode("", "")), jSONObject.toString()));
    }
}
