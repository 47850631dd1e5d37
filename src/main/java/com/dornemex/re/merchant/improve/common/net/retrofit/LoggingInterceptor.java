/*
 * Logs each request's URL, connection and headers, forwards the request, and then logs the
 * response URL, body text, elapsed time and headers before returning the response unchanged.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义日志拦截器，用于输出相应返回的json
 *
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Logger.json(String.format("发送请求 %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));
        Response response = chain.proceed(request);

        // The elapsed time is logged in milliseconds: for example 25,300,000 ns divided by 1e6
        // prints as 25.3ms.
        long t2 = System.nanoTime();

        // peekBody copies at most 1 MiB, so the caller can still read the original body; longer
        // bodies appear cut off in the log.
        ResponseBody responseBody = response.peekBody(1024 * 1024);

        Logger.json(String.format("接收响应: [%s] %n返回json:【%s】 %.1fms%n%s",
                response.request().url(),
                responseBody.string(),
                (t2 - t1) / 1e6d,
                response.headers()));

        return response;
    }
}
