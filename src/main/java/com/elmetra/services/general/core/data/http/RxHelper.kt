/*
 * Extension helpers for running Retrofit observables off the main thread, retrying network
 * failures with a growing delay, and subscribing with plain lambdas. Both subscribe variants
 * deliver on the main thread and dispose after completion or error. The subscribe calls return
 * Unit, so retryWhenHttpException and doOn403Error must be chained before them.
 */
package com.elmetra.services.general.core.data.http

import android.widget.Toast
import com.elmetra.services.general.BuildConfig
import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.bean.BaseResponse
import com.elmetra.services.general.bean.GeneralException
import com.elmetra.services.general.util.AccuUtil
import com.elmetra.services.general.util.getUTC
import com.elmetra.services.general.util.logD
import com.elmetra.services.general.util.logE
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.TimeUnit

/**
 * 转换线程
 */
fun <T> rxSchedulerHelper(): ObservableTransformer<T, T> {
    // subscribeOn runs the upstream call on the io pool, and observeOn hands every item and
    // terminal event to the main thread.
    return ObservableTransformer { observable ->
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * Each subscription counts its own retries.
 */
fun <T : Any> Observable<T>.retryWhenHttpException(retryCount: Int = 3): Observable<T> {
    return retryWhen { errorObservable ->
        var currentRetryCount = 0
        errorObservable.flatMap { throwable ->
            logD("retryWhenHttpException... currentRetryCount: $currentRetryCount, throwable: ${throwable.message}")
            when (throwable) {
                is HttpException, is SocketTimeoutException, is RuntimeException,
                is UnknownHostException, is UnknownServiceException -> {
                    // The count rises before the check. With retryCount 3, the first failure waits
                    // 6 seconds, the second waits 9, and the third is passed on: two retries,
                    // three attempts in all.
                    currentRetryCount++
                    if (currentRetryCount < retryCount) {
                        Observable.just(1).delay(
                            3L + 3 * currentRetryCount,
                            TimeUnit.SECONDS
                        )
                    } else {
                        Observable.error(throwable)
                    }
                }
                else -> {
                    // Any other type, such as a plain IOException, is passed on at once with no
                    // retry.
                    Observable.error(throwable)
                }
            }
        }
    }
}

/**
 * Acts as a side effect only, so the error still flows downstream. A GeneralException's HTTP Date
 * header goes through AccuUtil.getUTC, falling back to getUTC() on null.
 */
fun <T : Any> Observable<T>.doOn403Error(onError: (String) -> Unit): Observable<T> {
    return doOnError {
        if (it is GeneralException) {
            val dateStr = AccuUtil.getUTC(it.response.header("Date"))
            onError.invoke(dateStr ?: getUTC())
        }
    }
}

/**
 * Errors are only logged.
 */
fun <T : Any> Observable<T>.subscribeNext(action: (T) -> Unit) = subscribeReal(onNext = action)

fun <T : Any> Observable<T>.subscribeError(action: (Throwable) -> Unit) =
    subscribeReal(onError = action)

fun <T : Any> Observable<T>.subscribeReal(
    onNext: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    // The observer keeps its Disposable just to dispose itself. The caller gets nothing back, so
    // the request cannot be cancelled from outside.
    compose(rxSchedulerHelper<T>()).subscribe(object : Observer<T> {
        private var disposable: Disposable? = null

        override fun onComplete() {
            disposable?.dispose()
        }

        override fun onSubscribe(d: Disposable) {
            this.disposable = d
        }

        override fun onNext(t: T) {
            onNext?.invoke(t)
        }

        override fun onError(e: Throwable) {
            logE("onError... ${e.message}")
            onError?.invoke(e)
            disposable?.dispose()
        }
    })
}

fun <T : Any> Observable<BaseResponse<T>>.subscribeBaseNext(action: (T) -> Unit) =
    subscribeBaseReal(onNext = action)

fun <T : Any> Observable<BaseResponse<T>>.subscribeBaseError(action: (Throwable) -> Unit) =
    subscribeBaseReal(onError = action)

fun <T : Any> Observable<BaseResponse<T>>.subscribeBaseReal(
    onNext: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    compose(rxSchedulerHelper<BaseResponse<T>>()).subscribe(object : Observer<BaseResponse<T>> {
        private var disposable: Disposable? = null

        override fun onComplete() {
            disposable?.dispose()
        }

        override fun onSubscribe(d: Disposable) {
            this.disposable = d
        }

        override fun onNext(t: BaseResponse<T>) {
            // A business failure calls onError without ending or disposing the stream. For
            // example, error 0 with null datas still counts as a failure.
            if (t.error == 0 && t.datas != null) {
                onNext?.invoke(t.datas!!)
            } else {
                onError?.invoke(Throwable("${t.error} ${t.message}"))
                // The toast appears in debug builds only.
                if (BuildConfig.BUILD_TYPE == "debug") {
                    Toast.makeText(GeneralApp.app, "${t.error} ${t.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onError(e: Throwable) {
            logE("onError... ${e.message}")
            onError?.invoke(e)
            disposable?.dispose()
        }
    })
}
