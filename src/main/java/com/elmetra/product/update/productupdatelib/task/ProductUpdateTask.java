/*
 * Wraps two update steps behind one shared instance: asking a server for a product update record,
 * and downloading the file it points to. init sets up OkGo and FileDownloader with one timeout for
 * connect, read and write. startDownload goes through the FileDownloader that init prepared, so
 * init should be called first. CheckClientUpdate subscribes to the request from ServerApi, unwraps
 * the response to its data, delivers the result or error on the Android main thread, and then
 * drops its subscription. startDownload reports progress, completion and errors through a
 * DownloadInterface.
 */
package com.elmetra.product.update.productupdatelib.task;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.elmetra.product.update.productupdatelib.callback.DownloadInterface;
import com.elmetra.product.update.productupdatelib.callback.ResponseInterface;
import com.elmetra.product.update.productupdatelib.model.BaseDataResponse;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.net.ServerApi;

import java.util.logging.Level;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductUpdateTask {
    private static final String TAG = "ProductUpdateTask";

    static ProductUpdateTask mProductUpdateTask;
    /**
     * Holds only the most recent CheckClientUpdate subscription. A second call before the first
     * finishes replaces this reference, and unSubscribe then acts on the newer one.
     */
    private Subscription mSubscription;

    /**
     * Creates the instance on the first call and returns that same one afterwards. The implicit
     * public constructor still lets other code create separate instances.
     */
    public static ProductUpdateTask getInstance() {
        if (mProductUpdateTask == null) {
            mProductUpdateTask = new ProductUpdateTask();
        }
        return mProductUpdateTask;
    }

    public void CheckClientUpdate(Context context,String productCode,String channel,String accountToken,final ResponseInterface responseInterface) {

        mSubscription = ServerApi.getProductUpdate(productCode,channel,context,accountToken)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .map(new Func1<BaseDataResponse<ProductUpdateModel>, ProductUpdateModel>() {
                    // Unwraps the response to its data field. A null data field reaches
                    // succeedAction as null, since RxJava 1 lets nulls pass through map.
                    @Override
                    public ProductUpdateModel call(BaseDataResponse<ProductUpdateModel> productUpdateModelBaseDataResponse) {
                        return productUpdateModelBaseDataResponse.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProductUpdateModel>() {
                               // Both callbacks run on the main thread because of the observeOn
                               // above. Each one releases the subscription after notifying
                               // responseInterface, so nothing further is delivered after the
                               // first result or the error.
                               @Override
                               public void call(ProductUpdateModel productUpdateModel) {
                                   responseInterface.succeedAction(productUpdateModel);
                                   unSubscribe();
                               }
                           },
                        new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                                responseInterface.failedAction(throwable);
                                unSubscribe();
                            }

                        });
    }

    /**
     * Does nothing when no check has been started yet.
     */
    void unSubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Exceptions from the configuration chain are printed and swallowed, so init returns normally
     * even if OkGo setup stops partway. The two init calls run before the try and are not covered
     * by it.
     */
    public void init(Application application,boolean isDebug,int timeOut){
        OkGo.init(application);
        FileDownloader.init(application);
        try{
            OkGo.getInstance()
                    .debug("OkGo", Level.INFO,isDebug)
                    .setConnectTimeout(timeOut)   //全局的连接超时时间
                    .setReadTimeOut(timeOut)      //全局的读取超时时间
                    .setWriteTimeOut(timeOut)     //全局的写入超时时间

                    //全局缓存模式
                    .setCacheMode(CacheMode.NO_CACHE)
                    //全局缓存时间
                    .setCacheTime(-1L)
                    //全局超时重连次数
                    .setRetryCount(3)
                    .setCookieStore(new PersistentCookieStore());      //cookie持久化存储
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Downloads the model's download URL into filePath and returns the id that FileDownloader's
     * start() gives the task. downloadInterface may be null, and each forwarding callback checks
     * it. Only progress, completed and error reach the caller; the other callbacks only log.
     */
    public int startDownload(ProductUpdateModel productUpdateModel, final String filePath, final DownloadInterface downloadInterface) {
        return FileDownloader.getImpl().create(productUpdateModel.getDownloadUrl())
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "pending");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "connected");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "Client download progress:" + soFarBytes + ", totalBytes:" + totalBytes);
                        if (downloadInterface != null) {
                            downloadInterface.progress(soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d(TAG, "blockComplete");
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        Log.d(TAG, "retry");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d(TAG, "completed");
                        if (downloadInterface != null) {
                            // Reports the filePath passed in rather than reading a path back from
                            // the task.
                            downloadInterface.completed(filePath);
                        }

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "pause");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e(TAG, "error:" + e.toString());
                        if (downloadInterface != null) {
                            downloadInterface.error(e);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d(TAG, "pause");
                    }
                }).start();
    }

}
