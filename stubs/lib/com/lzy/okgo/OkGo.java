/*
 * Stand-in for OkGo's com.lzy.okgo.OkGo (OkGo is served by no registry), written from its callers:
 * ProductUpdateTask.init configures it and ServerApi requests through getOkHttpClient(). Each setting
 * goes to a real okhttp3.OkHttpClient.Builder.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkGo {
    private static Application context;
    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private int retryCount = 0;

    private OkGo() {
        // Failed attempts of a call are tried again, up to retryCount more times.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                for (int attempt = 0; ; attempt++) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (attempt >= retryCount) {
                            throw e;
                        }
                    }
                }
            }
        });
    }

    public static void init(Application application) {
        context = application;
    }

    public static Application getContext() {
        if (context == null) {
            throw new IllegalStateException("OkGo.init(application) was not called");
        }
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * With isDebug, requests and responses are logged under tag at level.
     */
    public OkGo debug(String tag, final Level level, boolean isDebug) {
        if (isDebug) {
            final Logger logger = Logger.getLogger(tag);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    logger.log(level, message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
            client = null;
        }
        return this;
    }

    public OkGo setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /**
     * NO_CACHE, the only mode, sends every request to the network.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        // The mode is ignored here, whereas OkGo applies it as the default cache mode of its
        // requests.
        return this;
    }

    /**
     * How long a cached answer stays valid; NO_CACHE keeps none.
     */
    public OkGo setCacheTime(long cacheTime) {
        // Ignored as well, whereas OkGo keeps cached answers for this long.
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkGo setCookieStore(PersistentCookieStore cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }
}
