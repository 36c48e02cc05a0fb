/*
 * Provides one process-wide set of networking objects: a Retrofit instance built on a configured
 * OkHttp client, plus a ModelCache with disk caching turned on. The constructor builds the HTTP
 * client first and then hands it to the Retrofit builder, so every API proxy returned by create
 * shares the same timeouts, converter and RxJava call adapter. Because the constructor reads
 * YouBangContext.getInstance(), the first getInstance call must come after the application's
 * onCreate has run.
 */
package com.briviza.mobile.study.app;

import java.util.concurrent.TimeUnit;

import me.pelsatix.android.cache.ModelCache;
import me.pelsatix.android.retrofit.convert.FastjsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApplicationModule {

    private Retrofit mRetrofit;

    /**
     * Created with the field, so it exists before the constructor turns on its disk cache.
     */
    private ModelCache mModelCache = new ModelCache(10, 2L, 2);

    public static ApplicationModule getInstance() {
        return SingtonInstance.instance;
    }

    private ApplicationModule() {
        mModelCache.enableDiskCache(YouBangContext.getInstance());

        OkHttpClient httpClient = provideHttpClient();
        mRetrofit = provideRetrofit(httpClient);
    }

    private OkHttpClient provideHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The logging interceptor is registered at level NONE, so requests and responses are not
        // logged until this level is raised.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // A request that fails to connect may be retried once more by OkHttp, on top of the 20 s
        // connect and 30 s read timeouts.
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    private Retrofit provideRetrofit(OkHttpClient httpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(httpClient);
        builder.addConverterFactory(FastjsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // The base URL comes from the "study.server" system property when it is set, or else from
        // the fixed default in getServerURL.
        builder.baseUrl(getServerURL());

        return builder.build();
    }

    /**
     * Holder idiom: the JVM initializes this class only on the first getInstance call, and it does
     * so thread-safely, so the module is built once and lazily.
     */
    private static class SingtonInstance {

        private static ApplicationModule instance = new ApplicationModule();
    }

    /**
     * Each call returns a new proxy for the given Retrofit interface, but all proxies share this
     * module's client and converters.
     */
    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    public ModelCache getModelCache() {
        return mModelCache;
    }

    private final String getServerURL() {
        return System.getProperty("study.server", "https://api.example/");
    }
}
