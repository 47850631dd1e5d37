/*
 * Builds and caches the Retrofit instance behind MerchantApi. getRetrofit creates it on first use,
 * or again after reInitRetrofit is set, with 30-second timeouts and a Gson converter. Its first
 * interceptor adds the stored access token plus common parameters and headers to each request, and
 * a second registers the log adapter. getAuthorization pairs the current timestamp with an
 * HMAC-SHA1 signature from getEncryptSignature. getService makes a new MerchantApi proxy from the
 * cached instance on every call.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import android.text.TextUtils;

import okio.Buffer;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;

import ebuy.merchant.api.MerchantApi;

import app.json.StringTypeAdapterFactory;
import app.util.AppConfig;
import app.util.ConfigStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RetrofitManager {
    public static Retrofit retrofit;
    /**
     * Setting this to true makes the next getRetrofit call rebuild the client and read
     * AppConfig.getBaseUrl again; the flag resets at the start of that rebuild.
     */
    public static boolean reInitRetrofit = false;

    /**
     * Both key and text are encoded as UTF-8, and the result is the raw 20-byte MAC.
     */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes("UTF-8");
        SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKey);
        byte[] text = encryptText.getBytes("UTF-8");
        return mac.doFinal(text);
    }

    /**
     * Initialises a TLS context with TrustAllTrustManager and no key managers; if initialisation
     * throws, the exception is swallowed and null is returned.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {

        }
        return ssfFactory;
    }



    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Counts this response plus each earlier one in its priorResponse chain; a response reached
     * after one redirect and one auth retry gives 3.
     */
    public static int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    /**
     * 获取Authorization
     */
    public static String getAuthorization() {
        // The same millisecond timestamp string is both sent before the semicolon and signed after
        // it.
        String timeStampString = String.valueOf(System.currentTimeMillis());
        return timeStampString + ";" + getEncryptSignature(timeStampString);
    }

    /**
     * 获取签名加密字符串
     */
    public static String getEncryptSignature(String timeStamp) {
        byte[] bytes = new byte[0];
        try {
            // The signed text is the timestamp, an ampersand and a fixed salt, keyed with a fixed
            // secret; if the MAC throws, bytes stays the empty array.
            String content = timeStamp + "&" + "SIGN_SALT_PLACEHOLDER";
            String sercetkey = "SIGN_KEY_PLACEHOLDER";
            bytes = RetrofitManager.HmacSHA1Encrypt(content, sercetkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes.toString();
    }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8; a null body gives an empty
     * string and an IOException gives a fixed text. The form branch below uses it to merge bodies
     * as text.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public static Retrofit getRetrofit() {
        // The rebuild happens on the first call, or once after reInitRetrofit was set.
        if (retrofit == null || reInitRetrofit) {
            reInitRetrofit = false;

            // Rewrites each outgoing request. For GET the access token goes into the query string,
            // and for multipart or form POSTs into the body. Every request then gets
            // Authorization, os and app headers, while DELETE and other POST body types keep their
            // body as it was.
            Interceptor authInterceptor = chain -> {
                Request request = chain.request();
                String method = request.method();
                RequestBody requestBody = request.body();
                Request.Builder requestBuilder = request.newBuilder();
                // Starting from the same method and body means a branch that does not replace the
                // body sends it unchanged.
                requestBuilder = requestBuilder.method(request.method(), requestBody);


                String accessToken = ConfigStore.getAccessToken(MerchantAppLike.getContext());
                if ("GET".equals(method)) {
                    // Scheme and host are set to their current values, and the token is appended
                    // only when non-empty: /orders?page=2 becomes /orders?page=2&access_token=T.
                    HttpUrl.Builder builder = request.url().newBuilder()
                            .scheme(request.url().scheme())
                            .host(request.url().host());
                    if (!TextUtils.isEmpty(accessToken)) {
                        builder.addQueryParameter("access_token", accessToken);
                    }
                    requestBuilder = requestBuilder.url(builder.build());
                } else if ("POST".equals(method)) {
                    if (requestBody instanceof MultipartBody) {
                        // The new multipart body keeps the original type; the token part comes
                        // first, followed by the existing parts in their original order.
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(((MultipartBody) requestBody).type());
                        if (!TextUtils.isEmpty(accessToken)) {
                            builder.addFormDataPart("access_token", accessToken);
                        }
                        MultipartBody existsBuilder = (MultipartBody) requestBody;
                        for (MultipartBody.Part part : existsBuilder.parts()) {
                            builder.addPart(part);
                        }
                        requestBody = builder.build();
                        requestBuilder.post(requestBody);
                    } else if (requestBody instanceof FormBody) {
                        // The original fields are serialised, and access_token, Authorization, os
                        // and app are appended after an ampersand, so a=1 becomes
                        // a=1&access_token=T&Authorization=...&os=android&app=neighbour. When
                        // there are no original fields, the ampersand is dropped. The text
                        // replaces the body as url-encoded UTF-8.
                        FormBody.Builder builder = new FormBody.Builder();
                        if (!TextUtils.isEmpty(accessToken)) {
                            builder.add("access_token", accessToken);
                        }
                        builder.add("Authorization", RetrofitManager.getAuthorization());
                        builder.add("os", "android");
                        builder.add("app", "neighbour");

                        String oldRequestStr = bodyToString(requestBody);
                        String newRequestStr = (oldRequestStr + (oldRequestStr.length() > 0 ? "&" : "") + bodyToString(builder.build()));
                        RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), newRequestStr);
                        requestBuilder.post(newRequestBody);
                    }
                } else if ("DELETE".equals(method)) {
                    requestBuilder.delete(requestBody);
                }

                //添加公共的header参数
                requestBuilder.header("Authorization", RetrofitManager.getAuthorization());
                // header replaces any same-named header the original request carried; it runs
                // after the body branches, so every method gets these values.
                requestBuilder.header("os", "android");
                requestBuilder.header("app", "neighbour");
                Request newRequest = requestBuilder.build();
                Response response = chain.proceed(newRequest);
                return response;
            };
            // Added after authInterceptor, so it runs on the already rewritten request.
            MyLoggingInterceptor myLoggingInterceptor = new MyLoggingInterceptor();
            // Interceptors run in the order added; retryOnConnectionFailure lets OkHttp retry
            // connection-level failures within the 30-second timeouts.
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .sslSocketFactory(createSSLSocketFactory(), new TrustAllTrustManager())
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(authInterceptor)
                    .addInterceptor(myLoggingInterceptor)
                    .build();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new StringTypeAdapterFactory<>()).create();
            // The base URL is read only at build time, so changing it takes effect only after a
            // rebuild.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getBaseUrl())
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static MerchantApi getService() {
        // Each call creates a new proxy; only the Retrofit instance is cached.
        return getRetrofit().create(MerchantApi.class);
    }

    public static class TrustAllTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Server chains go to the platform's default X509 trust manager, looked up afresh on
            // each call, and its CertificateException propagates and fails the handshake.
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        /**
         * A null KeyStore makes the factory use the system's default CA store; the first
         * X509TrustManager it offers is returned, and a lookup failure is wrapped in
         * CertificateException.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


}
