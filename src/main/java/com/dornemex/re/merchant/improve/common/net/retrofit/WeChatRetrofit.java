/*
 * Lazily builds one Retrofit instance for the fixed WeChat API host, separate from
 * RetrofitManager's and without its token interceptor. The client reuses RetrofitManager's socket
 * factory and trust manager, the same 30-second timeouts and connection retry, and the same string
 * type adapter factory. Unlike RetrofitManager, it has no flag to rebuild the instance once it
 * exists.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import okhttp3.logging.HttpLoggingInterceptor;
import app.json.StringTypeAdapterFactory;
import app.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class WeChatRetrofit {
    public static final String BASE_URL = "https://api.weixin.qq.com";
    public static Retrofit retrofit;

    public WeChatRetrofit() {
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(Logger::json);
            // BODY level logs the headers and complete bodies of both requests and responses
            // through Logger.json.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient okHttpClient = new OkHttpClient.Builder().sslSocketFactory(RetrofitManager.createSSLSocketFactory(), new RetrofitManager.TrustAllTrustManager()).retryOnConnectionFailure(true).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).addInterceptor(loggingInterceptor).build();
            Gson gson = (new GsonBuilder()).registerTypeAdapterFactory(new StringTypeAdapterFactory<>()).create();
            retrofit = (new Retrofit.Builder()).baseUrl("https://api.weixin.qq.com").client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }

        return retrofit;
    }

}
