/*
 * Registers a DefaultFilteredPrinter with Logger the first time any instance intercepts a request.
 * Because the flag is static, the adapter is added at most once per process, however many clients
 * share this interceptor. isPlaintext and bodyEncoded help decide whether a body can be logged as
 * text, though intercept never calls them.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import okio.Buffer;

import app.log.DefaultFilteredPrinter;
import app.log.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Registers a log adapter, then passes the request on unchanged.
 */
public final class MyLoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Shared by every instance; compareAndSet from false to true succeeds for exactly one caller,
     * even under concurrent requests.
     */
    private static final AtomicBoolean ADAPTER_ADDED = new AtomicBoolean(false);

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or identity counts as unencoded; gzip, for example, returns true.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most the first 64 bytes are copied and at most 16 code points are decoded; copyTo
            // leaves the source buffer unread.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // A non-whitespace control character such as NUL marks the body as binary, while
                // tab and newline pass; an empty buffer counts as plain text.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {


        if (ADAPTER_ADDED.compareAndSet(false, true)) {
            DefaultFilteredPrinter adapter = new DefaultFilteredPrinter();
            Logger.addAdapter(adapter);
        }

        return chain.proceed(chain.request());
    }
}
