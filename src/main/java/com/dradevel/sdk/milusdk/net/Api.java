/*
 * Builds one shared Retrofit client for the SDK's server API and hands out its ApiService. intn
 * must run first, because the constructor and both interceptors read the static application
 * Context. Each request passes through a cache-control rewriting interceptor and then a header
 * interceptor that stamps device, app, game, channel and user identity values. Responses are
 * cached on disk and converted with Gson, and calls return RxJava Observables.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradevel.sdk.milusdk.util.Constants;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitManager
 */
public class Api {
    public static final int READ_TIME_OUT = 30000;
    public static final int CONNECT_TIME_OUT = 30000;
    public static Context mContext;
    public ApiService apiService;
    public Retrofit retrofit;
    private static SparseArray<Api> sRetrofitManager = new SparseArray<>(1);
    private Cache cache = null;
    /**
     * Field initializers run before this constructor body, so mRewriteCacheControlInterceptor is
     * already set when the client is built. The disk cache holds 100 * 1024 * 1024 = 104,857,600
     * bytes in a cache folder under the app cache dir; if getCacheDir returns null, no cache is
     * configured.
     */
    private Api() {
        if (mContext.getCacheDir() != null) {
            File httpCacheDirectory = new File(mContext.getCacheDir(), "cache");
            cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);
        }
        //创建拦截器
        Interceptor headerInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                // Each header value is fetched through the util calls on every request rather than
                // once at client creation.
                Request originalRequest = chain.request();
                //设置header
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .addHeader("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel())
                        .addHeader("device-imei", DataUtil.getDeviceId(mContext))
                        .addHeader("androidid", DataUtil.getAndroidId(mContext))
                        .addHeader("mac", DeviceUtil.getMacAddres())
                        .addHeader("os-name", "android")
                        .addHeader("sdk-container", "android")
                        .addHeader("app-id", Util.getAppId(mContext))
                        .addHeader("sdk-version", DeviceUtil.getVersion(mContext))
                        .addHeader("game-id", DeviceUtil.getGameId(mContext))
                        .addHeader("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())))
                        .addHeader("agent", Util.getChannel(mContext))
                        .addHeader("username", DataUtil.getUserName(mContext))
                        .addHeader("alt-username", DataUtil.getAltUsername(mContext))
                        .addHeader("token", DataUtil.getToken(mContext))
                        .addHeader("ip", DataUtil.getIPAddress(mContext))
                        .addHeader("token", DataUtil.getToken(mContext))
                        .addHeader("device-model", DeviceUtil.getPhoneModel())
                        .addHeader("ua",DataUtil.getUserAgent(mContext));
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        // The rewrite interceptor is registered both as an application and as a network
        // interceptor, so it runs once before the cache and again on requests that reach the
        // network; application interceptors run in the order added, so the header interceptor runs
        // after the cache rewrite.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(headerInterceptor)
                .cache(cache)
                .build();


        //初始化gson
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        // Each ApiService path such as "login" is resolved against the base URL from
        // Constants.WEBROOT_SDK.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constants.WEBROOT_SDK)
                .build();

        apiService = retrofit.create(ApiService.class);

    }

    /**
     * Keeps the application Context rather than the passed one, so no Activity is held by this
     * static field; it must be called before getDefault.
     */
    public static void intn(Context context) {
        mContext = context.getApplicationContext();
    }

    //获取CommonService单例 避免重复请求网络
    public static ApiService getDefault() {
        // The SparseArray serves as a single slot under key 0: the first call builds the Api and
        // stores it, and later calls reuse its ApiService.
        Api retrofitManager = sRetrofitManager.get(0);
        if (retrofitManager == null) {
            retrofitManager = new Api();
            sRetrofitManager.put(0, retrofitManager);
        }
        return retrofitManager.apiService;
    }



    //设缓存有效期为一年
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 365L;
    //查询网络的Cache-Control设置 在网络正常的情况下为0
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    //查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    /**
     * Returns "max-age=0" when the network is connected and "only-if-cached, max-stale=31536000"
     * (365 days in seconds) when it is not, for callers that set a per-request Cache-Control.
     */
    public static String getCacheControl() {
        return NetWorkUtils.isNetConnected(mContext) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // This is the request's own Cache-Control string, empty when the caller set none.
            String cacheControl = request.cacheControl().toString();
            // Offline, a request with no Cache-Control of its own is set to FORCE_NETWORK, while
            // one that has a value is set to FORCE_CACHE so it is answered from the disk cache.
            if (!NetWorkUtils.isNetConnected(mContext)) {
                request = request.newBuilder()
                        .cacheControl(TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            if (NetWorkUtils.isNetConnected(mContext)) {
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };
}
