/*
 * Builds the update-check request for a product and channel, sends it on an IO thread and parses
 * the JSON envelope. The base URL is held in a static field shared by the whole process.
 * setServerType chooses between two built-in servers until setServerUrlUse fixes a custom URL,
 * after which setServerType has no effect.
 */
package com.elmetra.product.update.productupdatelib.net;

import android.content.Context;

import com.elmetra.product.update.productupdatelib.model.BaseDataResponse;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Asks the update server through the OkHttp client that ProductUpdateTask.init configured.
 */
public class ServerApi {
    private static final String SERVER_URL_PROD = "https://update.example/productupdate/";
    private static final String SERVER_URL_TEST = "https://update-test.example/productupdate/";

    /**
     * Must end with a slash, because getProductUpdate appends product/update to it directly.
     */
    private static String serverUrl = SERVER_URL_PROD;
    /**
     * Set by setServerUrlUse; from then on setServerType no longer changes the URL.
     */
    private static boolean serverUrlUsed = false;

    /**
     * "test" picks the test server, any other type the production one.
     */
    public static void setServerType(String type) {
        if (!serverUrlUsed) {
            serverUrl = "test".equals(type) ? SERVER_URL_TEST : SERVER_URL_PROD;
        }
    }

    public static void setServerUrlUse(String url) {
        serverUrl = url;
        serverUrlUsed = true;
    }

    /**
     * The newest version of the product on the channel; its data is null when the server holds
     * none.
     */
    public static Observable<BaseDataResponse<ProductUpdateModel>> getProductUpdate(final String productCode, final String channel,
                                                                                   final Context context, final String accountToken) {
        // fromCallable defers all work until subscription, and serverUrl is read at that point, so
        // a server change made before subscribing still applies. subscribeOn(io) runs the blocking
        // call off the caller's thread. With no observeOn, the results arrive on that IO thread.
        return Observable.fromCallable(new Callable<BaseDataResponse<ProductUpdateModel>>() {
            @Override
            public BaseDataResponse<ProductUpdateModel> call() throws Exception {
                // An unparsable base URL makes HttpUrl.get throw IllegalArgumentException, which
                // reaches the subscriber through onError.
                HttpUrl url = HttpUrl.get(serverUrl + "product/update").newBuilder()
                        .addQueryParameter("productCode", productCode)
                        .addQueryParameter("channel", channel)
                        .addQueryParameter("accountToken", accountToken)
                        .addQueryParameter("packageName", context.getPackageName())
                        .build();
                Request request = new Request.Builder().url(url).get().build();
                // try-with-resources closes the response, and its body with it, on both the error
                // path and the success path.
                try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    // Only a 2xx body is parsed. Any other status reaches the subscriber as an
                    // IOException.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + url);
                    }
                    return new Gson().fromJson(response.body().string(),
                            new TypeToken<BaseDataResponse<ProductUpdateModel>>() {
                            }.getType());
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
