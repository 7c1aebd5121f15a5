/*
 * Builds one shared OkHttpClient and hands out Retrofit proxies of BaseHttpApi that are created on
 * first use, one per base URL, each with Gson conversion and RxJava2 call adapters. The client is
 * created when the class loads and checked again at the start of every getter, so every proxy uses
 * the same client: its 10 MiB disk cache, body-level logging, forced-network request rewrite and
 * 6-second timeouts. Three getters take their base URL from code, and three read a host from
 * SPUtils and return null while that stored value is empty. Each proxy is cached in its own static
 * field, so a stored host that changes after the first build is not picked up.
 */
package com.zennetia.s22.http.base;

import android.text.TextUtils;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkRequest {

    //超时时间
    public static final int DEFAULT_TIMEOUT = 6;
    /**
     * One Gson converter instance is shared by every Retrofit instance built below, so all proxies
     * parse JSON the same way.
     */
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create(); //Gson转换器
    /**
     * Shared RxJava2 adapter factory, so BaseHttpApi methods can return RxJava2 types on every
     * proxy.
     */
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create(); //适配器工厂
    /**
     * The single client passed to every proxy; it is null only until getOkHttpClient first runs,
     * which the static block does at class load.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Each proxy field starts null, is filled by the first call of its getter that builds it, and
     * is then returned unchanged on every later call.
     */
    private static BaseHttpApi baseHttpApi;
    private static BaseHttpApi basePayHttpApi;
    private static BaseHttpApi baseFixedHttpApi;
    private static BaseHttpApi baseDJKHttpApi;
    private static BaseHttpApi baseYMXHttpApi;
    private static BaseHttpApi baseSocketHttpApi;

    static {
        // Runs at class load and calls getCacheDir on BaseApps.getInstance(), so the application
        // instance must already exist before anything touches this class, or class initialization
        // fails.
        getOkHttpClient();
    }


    /**
     * 固定域名
     *
     * @return 返回接口类
     */
    public static BaseHttpApi getFixedObserve() {
        // Makes sure mOkHttpClient exists before it is handed to the builder, so no proxy is built
        // without the shared client.
        getOkHttpClient();
        // BaseUrl.WEB_BASE is read only on this first build, so a later change to it does not
        // reach the cached proxy.
        if (baseFixedHttpApi == null) {
            baseFixedHttpApi = new Retrofit.Builder()
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(mOkHttpClient)
                    .baseUrl(BaseUrl.WEB_BASE)
                    .build()
                    .create(BaseHttpApi.class);
        }
        return baseFixedHttpApi;
    }

    /**
     * 固定域名
     *
     * @return 返回接口类
     */
    public static BaseHttpApi getYMXObserve() {
        getOkHttpClient();
        // Built once from BaseUrl.WEB_BASE_YMX under the same rule as getFixedObserve.
        if (baseYMXHttpApi == null) {
            baseYMXHttpApi = new Retrofit.Builder()
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(mOkHttpClient)
                    .baseUrl(BaseUrl.WEB_BASE_YMX)
                    .build()
                    .create(BaseHttpApi.class);
        }
        return baseYMXHttpApi;
    }

    /**
     * 固定域名
     *
     * @return 返回接口类
     */
    public static BaseHttpApi getDJKObserve() {
        getOkHttpClient();
        // The base URL here is a literal rather than a BaseUrl constant, and as with the other
        // fixed getters it is applied only on the first call.
        if (baseDJKHttpApi == null) {
            baseDJKHttpApi = new Retrofit.Builder()
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(mOkHttpClient)
                    .baseUrl("http://api.fixed-host.example")
                    .build()
                    .create(BaseHttpApi.class);
        }
        return baseDJKHttpApi;
    }

    /**
     * 正常域名
     *
     * @return 返回接口类
     */
    public static BaseHttpApi getObserve() {
        getOkHttpClient();
        // The stored value is read on every call but used only while baseHttpApi is still null.
        String domain = SPUtils.get(BaseApps.getInstance(), "DOMAIN");
        // Example: a first call with nothing stored returns null; a later call after DOMAIN is
        // saved builds and caches the proxy; saving a different DOMAIN after that still returns
        // the proxy bound to the first value. The value goes to baseUrl unchanged, so it must
        // carry its scheme, and Retrofit throws IllegalArgumentException if it is not a valid http
        // or https URL.
        if (!TextUtils.isEmpty(domain) && baseHttpApi == null) {
            baseHttpApi = new Retrofit.Builder()
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(mOkHttpClient)
                    .baseUrl(domain)
                    .build()
                    .create(BaseHttpApi.class);
        }
        return baseHttpApi;
    }

    /**
     * socket域名
     *
     * @return 返回接口类
     */
    public static BaseHttpApi getSocketObserve() {
        getOkHttpClient();
        String domain = SPUtils.get(BaseApps.getInstance(), "DOMAIN_SOCKET");
        if (!TextUtils.isEmpty(domain) && baseSocketHttpApi == null) {
            baseSocketHttpApi = new Retrofit.Builder()
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(mOkHttpClient)
                    .baseUrl("https://" + domain)
                    .build()
                    .create(BaseHttpApi.class);
        }
        return baseSocketHttpApi;
    }

    /**
     * 支付域名
     *
     * @return 返回接口类
     */
    public static BaseHttpApi getPayObserve() {
        getOkHttpClient();
        String domain = SPUtils.get(BaseApps.getInstance(), "DOMAIN_PAY");
        // Follows the same rules as getObserve: it returns null while DOMAIN_PAY is empty and
        // stays bound to the first non-empty value once built.
        if (!TextUtils.isEmpty(domain) && basePayHttpApi == null) {
            basePayHttpApi = new Retrofit.Builder()
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(mOkHttpClient)
                    .baseUrl(domain)
                    .build()
                    .create(BaseHttpApi.class);
        }
        return basePayHttpApi;
    }

    //http日志拦截器
    private static HttpLoggingInterceptor getHttpLog() {
        // BODY level logs request and response lines, headers and full bodies, so every payload
        // passes through the logger below.
        HttpLoggingInterceptor.Level log = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                lg.e("Network", "OkHttp====Message:" + message);
            }
        });
        httpLoggingInterceptor.setLevel(log);
        return httpLoggingInterceptor;
    }

    //获取OkHttp
    public static void getOkHttpClient() {
        // Creates the client lazily; because the static block normally runs this first, later
        // calls usually just return.
        if (mOkHttpClient == null) {
            synchronized (NetworkRequest.class) {
                // Responses are cached on disk under the app cache directory in BYCache, capped at
                // 1024 * 1024 * 10 = 10,485,760 bytes.
                Cache cache = new Cache(new File(BaseApps.getInstance().getCacheDir(), "BYCache"),
                        1024 * 1024 * 10);  //缓存文件的大小
                // Order matters for what each interceptor sees: the cache interceptor is a network
                // interceptor, so it sees only requests that actually go to the network, while the
                // logging interceptor is an application interceptor and sees each call once, cache
                // hits included.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .cache(cache)
                        .addNetworkInterceptor(new CacheInterceptor())
                        .addInterceptor(getHttpLog())
                        .retryOnConnectionFailure(true)
                        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
                //设置缓存
                builder.cache(cache);
                mOkHttpClient = builder.build();
            }
        }
    }

    //强制走网络的拦截器
    public static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // FORCE_NETWORK is a no-cache directive, so the outgoing request carries
            // Cache-Control: no-cache and asks the server for a fresh answer instead of a stored
            // copy.
            CacheControl cacheBuilder = CacheControl.FORCE_NETWORK; // 强制获取网络数据
            Request request = chain.request();
            //根据cacheControl指定请求策略
            Request newRequest = request.newBuilder()
                    .cacheControl(cacheBuilder)
                    .build();
            // The rewritten request, not the original, is passed on; the response comes back to
            // the cache layer unchanged.
            return chain.proceed(newRequest);
        }
    }

}
