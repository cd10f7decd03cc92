/*
 * A background service that keeps cached weather data fresh, shows a corner dialog, and checks for
 * and installs updates of its own package. Weather requests are chained through GeneralNetManager
 * observables: a geo lookup feeds an Accu location lookup, then Accu forecasts and current
 * conditions, and Yahoo is the fallback whenever the Accu location step fails. Each step stamps
 * its result with WeatherUtil.getLocalTime() and stores it through PreferenceUtil, so later
 * queries can reuse the cache until it is stale. The isNeedUpdate flag links the ad path to the
 * weather chain: a stale cache defers the dialog until fresh data has been stored. Two main-thread
 * handlers drive a 30-minute update check and a one-off delayed ad.
 */
package cn.elmetra.general.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.elmetra.general.services.R;
import cn.elmetra.general.services.ad.AdDialog;
import cn.elmetra.general.services.observer.BaseSubscriber;
import cn.elmetra.general.services.receiver.NetWorkStateReceiver;
import cn.elmetra.general.services.service.GeneralNetManager;
import cn.elmetra.general.services.util.AccuUtil;
import cn.elmetra.general.services.util.GeneralLog;
import cn.elmetra.general.services.util.PreferenceUtil;
import cn.elmetra.general.services.util.WeatherUtil;
import cn.elmetra.general.services.util.YoutubeUtil;
import cn.elmetra.general.services.weather.GeoInfo;
import cn.elmetra.general.services.weather.accu.AccuCurrentconditions;
import cn.elmetra.general.services.weather.accu.AccuLocation;
import cn.elmetra.general.services.weather.accu.ForecastsResponse;
import cn.elmetra.general.services.weather.accu.ui.AccuSearchActivity;
import cn.elmetra.general.services.weather.accu.ui.WeatherWeeklyActivity;
import cn.elmetra.general.services.weather.yahoo.YahooQueryResponse;
import cn.elmetra.general.services.weather.yahoo.YahooResults;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.elmetra.product.update.productupdatelib.callback.ResponseInterface;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.net.ServerApi;
import com.elmetra.product.update.productupdatelib.task.ProductUpdateTask;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GeneralService extends Service {
    /**
     * Network facade taken from ServiceApplication in onCreate; every weather request goes through
     * it, so it is null until onCreate has run.
     */
    GeneralNetManager manager = null;
    ServiceApplication application = null;
    NetWorkStateReceiver myReceiver;
    /**
     * Created at field initialisation, so both handlers bind to the looper of the thread that
     * builds the service, which is the main thread.
     */
    Handler updateHandler = new Handler();
    Handler adHandler = new Handler();
    /**
     * Set by showAd when the cache is stale, and cleared by whichever weather callback first
     * stores fresh data and then shows the deferred dialog.
     */
    private boolean isNeedUpdate=false;
    /**
     * Posted 30 minutes (30 * 60 * 1000 ms = 1,800,000 ms) after onCreate, and again through
     * sendPost after each update check reports back.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            GeneralLog.warn(getClass(), "updateRunnable run");
            update();
        }
    };

    /**
     * Posted once from onCreate with a three-hour delay (3 * 60 * 60 * 1000 = 10,800,000 ms);
     * nothing in this class posts it again.
     */
    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            GeneralLog.warn(getClass(), "adRunnable run");
            showAd();
        }
    };

    /**
     * Binding is not supported: returning null means clients can only start the service, and they
     * use the intent actions handled in onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        GeneralLog.warn(getClass(), "onBind ");
        return null;
    }

    /**
     * Wires the net manager, schedules the first update check, and starts listening for
     * connectivity and locale changes before any ad work begins.
     */
    @Override
    public void onCreate() {
        GeneralLog.warn(getClass(), "onCreate ");
        super.onCreate();

        application = (ServiceApplication) getApplication();
        manager = application.getGeneralNetManager();
        updateHandler.postDelayed(updateRunnable, 30 * 60 * 1000);
        registerReceiver();
        // When ads are enabled, one ad is attempted right away and a second is queued for three
        // hours later.
        if (ServiceApplication.isAdOpen) {
            adHandler.postDelayed(adRunnable, 3 * 60 * 60 * 1000);
            showAd();
        }
    }

    private void registerReceiver() {
        GeneralLog.warn(getClass(), "registerReceiver ");

        // Connectivity changes and locale changes share one receiver, which is given this service
        // so that it can call back into it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        myReceiver = new NetWorkStateReceiver(this);
        registerReceiver(myReceiver, filter);
    }

    /**
     * Public hook that runs the cache-first weather query; it is synchronized on the service
     * instance, like the other request starters.
     */
    public synchronized void onEvent(){
        doQueryWeather();
    }

    /**
     * Public hook that restarts the whole chain from a fresh geo lookup, ignoring the cached
     * location and forecasts.
     */
    public synchronized void onLocaleChangedEvent() {
        getGeoInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restarted service can be handed a null intent, and in that case no action is taken.
        if (intent != null) {

            GeneralLog.warn(getClass(), "onStartCommand "+ intent.getAction());

            // Callers must send these exact action strings; any other action, or OPEN_YOUTUBE
            // without a non-empty videoId extra, falls through without any effect.
            if ("cn.elmetra.general.services.OPEN_YOUTUBE".equals(intent.getAction()) &&
                    !TextUtils.isEmpty(intent.getStringExtra("videoId"))) {
                GeneralLog.warn(getClass(), "onStartCommand "+ TextUtils.isEmpty(intent.getStringExtra("videoId")));
                YoutubeUtil.startVideo(getBaseContext(),intent.getStringExtra("videoId"));
            } else if ("cn.elmetra.general.services.QUERY_WREATHER".equals(intent.getAction())) {
                doQueryWeather();
            } else if ("cn.elmetra.general.services.SHOW_AD".equals(intent.getAction())) {
                showAd();
            } else if ("cn.elmetra.general.services.OPEN_SEARCH".equals(intent.getAction())) {
                doCitySearch();
            } else if ("cn.elmetra.general.services.OPEN_WEEKLY".equals(intent.getAction())) {
                doWeeklyShow();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void doCitySearch() {
        Intent intent = new Intent(getBaseContext(), AccuSearchActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when a Service context starts an activity, because
        // there is no existing task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void doWeeklyShow() {
        Intent intent = new Intent(getBaseContext(), WeatherWeeklyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Decides whether to show the dialog now or only after the weather is refreshed. For example,
     * if no LATEST_UPDATE time is stored, "0" is used, and the check against the limit of 60 marks
     * the cache as stale.
     */
    private void showAd() {

        String time = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.LATEST_UPDATE);
        // The empty-string default keeps Long.valueOf from throwing on a missing preference.
        if (TextUtils.isEmpty(time)) {
            time = "0";
        }
        boolean stale = WeatherUtil.isNeedUpdate(Long.valueOf(time), 60);
        if (stale){
            // The flag has to be set before getGeoInfo starts, because the callbacks of that chain
            // read it to decide whether to show the dialog.
            isNeedUpdate = true;
            getGeoInfo();
        }else {
            showDialog();
        }

    }

    /**
     * Builds the dialog from the service context and places it in the bottom-end corner, which is
     * bottom-right in a left-to-right layout.
     */
    private void showDialog() {
        AdDialog dialog = new AdDialog(getBaseContext(), R.style.dialog);

        // A fresh LayoutParams defaults to a full-size application window; only the gravity is
        // changed here.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.END;

        Window window = dialog.getWindow();
        window.setAttributes(params);
        // This must follow setAttributes, which replaced the whole parameter set and with it the
        // window type. A system-alert type is what lets a window be shown from a non-activity
        // context.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.show();

    }

    /**
     * Cache-first query. A stored Accu location wins and goes straight to forecasts. Otherwise the
     * cached geo either triggers a new geo lookup plus Yahoo fetch (when the 60 check reports it
     * stale) or reuses it for a Yahoo query. With nothing cached, the full chain starts from
     * getGeoInfo.
     */
    private synchronized void doQueryWeather() {
        GeneralLog.warn(getClass(), "缓存geo doQueryWeather");
        String geo = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.GEO);
        String locations = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.ACCU_LOCATIONS);
        GeneralLog.warn(getClass(), "缓存geo " + geo);
        GeneralLog.warn(getClass(), "缓存locations " + locations);
        if (TextUtils.isEmpty(geo) && TextUtils.isEmpty(locations)) {
            getGeoInfo();
        } else {
            Gson gson = new Gson();
            GeneralLog.warn(getClass(),"缓存" + locations);
            if (!TextUtils.isEmpty(locations)) {
                AccuLocation accuLocation = gson.fromJson(locations, AccuLocation.class);
                boolean isMertic = true;
                // isMertic is false only for the country ID "US"; every other country requests
                // with it set to true.
                if (accuLocation.Country.ID.equals("US")) {
                    isMertic = false;
                }
                getAccuForecasts(accuLocation.Key, isMertic);
            } else {
                // The Yahoo branch is reached only when geo is non-empty, since the case with both
                // values empty was already handled above.
                GeoInfo geoinfo = gson.fromJson(geo, GeoInfo.class);
                boolean geoUpdate = WeatherUtil.isNeedUpdate(geoinfo.updateTime, 60);

                if (geoUpdate) {
                    getGeoInfoWithYahoo();
                } else {
                    doYahooWeatherQuery(geoinfo);
                }
            }

        }

    }

    /**
     * Entry point of the full chain: it fetches geo info, stamps and stores it as GEO, and then
     * resolves an Accu location from geoInfo.query.
     */
    private synchronized void getGeoInfo() {
        GeneralLog.warn(getClass(), "getGeoInfo ");
        manager.fetchGeoInfo().subscribe(new BaseSubscriber<GeoInfo>() {
            @Override
            public void onNext(GeoInfo geoInfo) {
                super.onNext(geoInfo);
                geoInfo.updateTime = WeatherUtil.getLocalTime();
                Gson gson = new Gson();
                PreferenceUtil.storeType(getBaseContext(), gson.toJson(geoInfo), PreferenceUtil.StoreType.GEO);
                // Reading the stored value back is used only for the log line below.
                String geo = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.GEO);
                GeneralLog.warn(getClass(), "getGeoInfo " + geo);
                getAccuLocations(geoInfo.query);
            }
        });
    }


    /**
     * Same geo fetch and GEO store as getGeoInfo, but it skips Accu and goes straight to the Yahoo
     * forecast for the new location.
     */
    private synchronized void getGeoInfoWithYahoo() {
        manager.fetchGeoInfo().subscribe(new BaseSubscriber<GeoInfo>() {
            @Override
            public void onNext(GeoInfo geoInfo) {
                super.onNext(geoInfo);
                GeneralLog.warn(getClass(), "getGeoInfo ");
                geoInfo.updateTime = WeatherUtil.getLocalTime();
                Gson gson = new Gson();
                PreferenceUtil.storeType(getBaseContext(), gson.toJson(geoInfo), PreferenceUtil.StoreType.GEO);
                getYahooWeather(geoInfo);
            }
        });
    }

    /**
     * Reuses the stored Yahoo forecast while the 30 check reports it fresh. In that case nothing
     * is fetched and doNotify is not called. A missing or unparsable cache falls back to a network
     * fetch.
     */
    private void doYahooWeatherQuery(GeoInfo geoInfo) {
        String channel = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.YAHOO_FORECAST);
        if (!TextUtils.isEmpty(channel)) {
            Gson gson = new Gson();
            YahooResults yahooResults = gson.fromJson(channel, YahooResults.class);
            if (yahooResults != null) {
                if (WeatherUtil.isNeedUpdate(yahooResults.channel.updateTime, 30)) {
                    getYahooWeather(geoInfo);
                    GeneralLog.warn(getClass(), "doYahooWaatherQuery update");
                }else {
                    GeneralLog.warn(getClass(), "doYahooWaatherQuery not update");
                }
            } else {
                getYahooWeather(geoInfo);
            }
        } else {
            getYahooWeather(geoInfo);
        }
    }

    /**
     * Fetches the Yahoo forecast for the given geo, stamps the channel, stores it, and notifies
     * observers. Errors are only logged, so the previous cache stays in place.
     */
    private void getYahooWeather(GeoInfo geoInfo) {
        GeneralLog.warn(getClass(),"getYahooWeather GeoInfo ");
        manager.fetchForecasts(geoInfo).subscribe(new BaseSubscriber<YahooQueryResponse>() {
            @Override
            public void onNext(YahooQueryResponse yahooQueryResponse) {
                super.onNext(yahooQueryResponse);
                GeneralLog.warn(getClass(),"getYahooWeather " + yahooQueryResponse.query.results.channel.toString());
                yahooQueryResponse.query.results.channel.updateTime = WeatherUtil.getLocalTime();

                // The Accu cache is cleared before the Yahoo data is stored, so that
                // doQueryWeather, which prefers a stored Accu location, will not fall back to the
                // older Accu results.
                GeneralUtil.clearAccuCache(getBaseContext());

                // The channel is stored through its toString(), whereas the other stores here use
                // Gson JSON.
                PreferenceUtil.storeType(getBaseContext(), yahooQueryResponse.query.results.channel.toString(), PreferenceUtil.StoreType.YAHOO_FORECAST);
                doNotify();
                // The deferred dialog is shown only after fresh data has been stored and observers
                // have been told.
                if (isNeedUpdate){
                    GeneralLog.warn(getClass(),"getYahooWeather isNeedUpdate");
                    isNeedUpdate = false;
                    showDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GeneralLog.warn(getClass(),"getYahooWeather  onError"+e.toString());
            }
        });
    }


    /**
     * Resolves an Accu location through fetchLoactionInfo and the current UTC. A success goes on
     * to forecasts, and an error falls back to the Yahoo path using the cached GEO.
     */
    private synchronized void getAccuLocationsByCityKey(String latlng) {
        manager.fetchLoactionInfo(latlng, AccuUtil.getUTC()).subscribe(new BaseSubscriber<AccuLocation>() {
            @Override
            public void onNext(AccuLocation accuLocation) {
                super.onNext(accuLocation);
                GeneralLog.warn(getClass(), "getAccuLocationsByCityKey onNext");
                onAccuLocationSuccess(accuLocation, accuLocation.Country.ID);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GeneralLog.warn(getClass(), "getAccuLocationsByCityKey onError");
                String geo = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.GEO);
                Gson gson = new Gson();
                GeoInfo geoinfo = gson.fromJson(geo, GeoInfo.class);
                // Same freshness rule as doQueryWeather: a stale geo is fetched again before the
                // Yahoo request, and a fresh one is reused.
                boolean geoUpdate = WeatherUtil.isNeedUpdate(geoinfo.updateTime, 60);

                if (geoUpdate) {
                    getGeoInfoWithYahoo();
                } else {
                    doYahooWeatherQuery(geoinfo);
                }
            }

            @Override
            protected void on403Reload(String requestDate) {
                super.on403Reload(requestDate);
                BaseSubscriber<AccuLocation> subscribe = new BaseSubscriber<AccuLocation>() {
                    @Override
                    public void onNext(AccuLocation accuLocation) {
                        super.onNext(accuLocation);
                        GeneralLog.warn(getClass(), "getAccuLocations on403Reload success");
                        onAccuLocationSuccess(accuLocation, accuLocation.Country.ID);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        GeneralLog.warn(getClass(), "on403Reload onError");
                        String geo = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.GEO);
                        // When the retry also fails, Yahoo is queried with the cached geo without
                        // a freshness check, and only if a geo is stored at all.
                        if (!TextUtils.isEmpty(geo)){
                            Gson gson = new Gson();
                            GeoInfo geoinfo = gson.fromJson(geo, GeoInfo.class);
                            getYahooWeather(geoinfo);
                        }
                    }
                };
                manager.fetchLoactionByIp(latlng, requestDate).subscribe(subscribe);
            }
        });
    }

    /**
     * Same flow as getAccuLocationsByCityKey, but the first request also uses fetchLoactionByIp.
     * getGeoInfo passes geoInfo.query here as the ip argument.
     */
    private synchronized void getAccuLocations(String ip) {
        manager.fetchLoactionByIp(ip, AccuUtil.getUTC()).subscribe(new BaseSubscriber<AccuLocation>() {
            @Override
            public void onNext(AccuLocation accuLocation) {
                GeneralLog.warn(getClass(), "getAccuLocations success" + accuLocation.EnglishName + " " + accuLocation.LocalizedName);
                onAccuLocationSuccess(accuLocation, accuLocation.Country.ID);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GeneralLog.warn(getClass(), "getAccuLocations onError");
                String geo = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.GEO);
                Gson gson = new Gson();
                GeoInfo geoinfo = gson.fromJson(geo, GeoInfo.class);
                boolean geoUpdate = WeatherUtil.isNeedUpdate(geoinfo.updateTime, 60);

                if (geoUpdate) {
                    getGeoInfoWithYahoo();
                } else {
                    doYahooWeatherQuery(geoinfo);
                }
            }

            // The retry reuses the same ip with the server-supplied requestDate, so a clock
            // mismatch on the first attempt can still succeed.
            @Override
            protected void on403Reload(String requestDate) {
                super.on403Reload(requestDate);
                BaseSubscriber<AccuLocation> subscribe = new BaseSubscriber<AccuLocation>() {
                    @Override
                    public void onNext(AccuLocation accuLocation) {
                        super.onNext(accuLocation);
                        GeneralLog.warn(getClass(), "getAccuLocations on403Reload success");
                        onAccuLocationSuccess(accuLocation, accuLocation.Country.ID);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        GeneralLog.warn(getClass(), "on403Reload onError");
                        String geo = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.GEO);
                        if (!TextUtils.isEmpty(geo)){
                            Gson gson = new Gson();
                            GeoInfo geoinfo = gson.fromJson(geo, GeoInfo.class);
                            getYahooWeather(geoinfo);
                        }
                    }
                };
                manager.fetchLoactionByIp(ip, requestDate).subscribe(subscribe);

            }
        });
    }

    /**
     * Shared success path for every location lookup: it stamps the location, caches it as
     * ACCU_LOCATIONS for the next doQueryWeather, and moves on to forecasts.
     */
    private void onAccuLocationSuccess(AccuLocation accuLocation, String countryCode) {
        GeneralLog.warn(getClass(), "onAccuLocationSuccess void " + accuLocation.LocalizedName + " " + accuLocation.EnglishName);


        accuLocation.updateTime = WeatherUtil.getLocalTime();
        Gson gson = new Gson();
        GeneralLog.warn(getClass(), "onAccuLocationSuccess" + accuLocation.toString());
        PreferenceUtil.storeType(getBaseContext(), gson.toJson(accuLocation), PreferenceUtil.StoreType.ACCU_LOCATIONS);

        // Same rule as in doQueryWeather: "US" gives isMertic false, and any other code gives
        // true.
        boolean isMertic = true;
        if (countryCode.equals("US")) {
            isMertic = false;
        }
        getAccuForecasts(accuLocation.Key, isMertic);

    }

    /**
     * Fetches forecasts for the location key and, only after they are stored, fetches current
     * conditions. The ordering means doNotify fires only after both results are stored. This
     * subscriber has no onError override, so failures get only BaseSubscriber's default handling.
     */
    private synchronized void getAccuForecasts(final String locationKey, final boolean isMertic) {
        manager.fetchForecasts(locationKey, AccuUtil.getUTC(), isMertic)
                .subscribe(new BaseSubscriber<ForecastsResponse>() {
                    @Override
                    public void onNext(ForecastsResponse forecastsResponse) {
                        GeneralLog.warn(getClass(), "getAccuForecasts success");
                        persistForecasts(forecastsResponse);
                        getAccuCurrentconditions(locationKey, isMertic);
                    }

                    @Override
                    protected void on403Reload(String requestDate) {
                        super.on403Reload(requestDate);

                        BaseSubscriber<ForecastsResponse> subscribe = new BaseSubscriber<ForecastsResponse>() {
                            @Override
                            public void onNext(ForecastsResponse forecastsResponse) {
                                GeneralLog.warn(getClass(), "getAccuForecasts on403Reload success");
                                persistForecasts(forecastsResponse);
                                getAccuCurrentconditions(locationKey, isMertic);
                            }
                        };
                        manager.fetchForecasts(locationKey, requestDate, isMertic).subscribe(subscribe);
                    }
                });

    }

    /**
     * Stamps the response with the local time before serialising it, so the stored JSON carries
     * its own age for later freshness checks.
     */
    private void persistForecasts(ForecastsResponse forecastsResponse) {
        forecastsResponse.updateTime = WeatherUtil.getLocalTime();
        Gson gson = new Gson();
        PreferenceUtil.storeType(getBaseContext(), gson.toJson(forecastsResponse), PreferenceUtil.StoreType.ACCU_FORECAST);
    }

    /**
     * Last step of the Accu chain: it stores current conditions, shows any deferred dialog, and
     * then notifies observers.
     */
    private synchronized void getAccuCurrentconditions(final String locationKey, final boolean isMertic) {
        manager.fetchCurrentconditions(locationKey, AccuUtil.getUTC(), isMertic)
                .subscribe(new BaseSubscriber<List<AccuCurrentconditions>>() {
                    @Override
                    public void onNext(List<AccuCurrentconditions> accuCurrentconditionses) {
                        super.onNext(accuCurrentconditionses);
                        // Only the first entry is stamped, and get(0) requires the response list
                        // to hold at least one entry.
                        accuCurrentconditionses.get(0).updateTime = WeatherUtil.getLocalTime();
                        Gson gson = new Gson();
                        GeneralLog.warn(getClass(), "1 " + gson.toJson(accuCurrentconditionses));
                        PreferenceUtil.storeType(getBaseContext(), gson.toJson(accuCurrentconditionses), PreferenceUtil.StoreType.ACCU_CURRENT);
                        // Reading the flag and clearing it before showDialog means the dialog is
                        // shown at most once per stale-cache ad request.
                        if (isNeedUpdate){
                            isNeedUpdate = false;
                            showDialog();
                        }
                        doNotify();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        GeneralLog.warn(getClass(), "1 " + e.toString());
                    }

                    // Same retry pattern as the other Accu requests, using the server's
                    // requestDate; the retried result is stored under ACCU_CURRENT as well.
                    @Override
                    protected void on403Reload(String requestDate) {
                        super.on403Reload(requestDate);

                        BaseSubscriber<List<AccuCurrentconditions>> subscribe = new BaseSubscriber<List<AccuCurrentconditions>>() {
                            @Override
                            public void onNext(List<AccuCurrentconditions> accuCurrentconditionses) {
                                GeneralLog.warn(getClass(), "getAccuCurrentconditions on403Reload success");
                                Gson gson = new Gson();
                                PreferenceUtil.storeType(getBaseContext(), gson.toJson(accuCurrentconditionses), PreferenceUtil.StoreType.ACCU_CURRENT);
                                if (isNeedUpdate){
                                    isNeedUpdate = false;
                                    showDialog();
                                }
                                doNotify();
                            }
                        };
                        manager.fetchCurrentconditions(locationKey, requestDate, isMertic).subscribe(subscribe);

                    }
                });

    }

    /**
     * Tells content observers registered on the weather query URI that new data is stored; passing
     * a null observer means no registered observer is skipped.
     */
    private synchronized void doNotify() {
        Uri uri = Uri.parse("content://cn.elmetra.weather.observer/query");
        getContentResolver().notifyChange(uri, null);
    }

    /**
     * Checks for a newer build of this package. Both callbacks end in sendPost, which keeps the
     * 30-minute cycle going. An exception thrown here, before a callback runs, is only printed,
     * and no new check is scheduled.
     */
    private void update() {
        GeneralLog.warn(getClass(), "update ");
        try {
            // The server config is expected in the form "a:b", where channel[0] is "a" and
            // channel[1] is "b". Without a colon, channel[1] throws
            // ArrayIndexOutOfBoundsException, and the catch below handles it.
            String[] channel = GeneralUtil.loadServerConfig(getBaseContext()).split(":");
            // The server base URL is set before the task is built, so the check goes to that
            // server.
            ServerApi.setServerUrlUse("https://smarttv.example/BluePortServlets/");
            ProductUpdateTask productUpdateTask = new ProductUpdateTask(this, channel[0], channel[1]);
            productUpdateTask.CheckClientUpdate(new ResponseInterface() {
                @Override
                public void succeedAction(ProductUpdateModel productUpdateModel) {
                    // A download starts only when the model carries a download URL; in every case
                    // the next check is scheduled.
                    if (productUpdateModel != null && productUpdateModel.getDownloadUrl() != null) {
                        GeneralLog.warn(getClass(), "succeedAction " + productUpdateModel.getDownloadUrl());
                        download(productUpdateModel.getDownloadUrl(), getBaseContext());
                    } else {
                        GeneralLog.warn(getClass(), "succeedAction else ");
                    }
                    sendPost();
                }

                @Override
                public void failedAction(Throwable throwable) {
                    GeneralLog.warn(getClass(), "failedAction throwable " + throwable.toString());
                    if (throwable.getMessage() != null) {
                    }
                    sendPost();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the update to the storage path under a fixed file name, so each download
     * overwrites the last one. The OkGo tag ties the request to this service.
     */
    private void download(String downloadURL, final Context mContext) {
        OkGo.get(downloadURL)
                .tag(this)
                .execute(new FileCallback(GeneralUtil.getStoragePath(mContext), "GeneralServices.apk") {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        try {
                            // chmod 644 makes the downloaded file world-readable so that another
                            // process can open it; this is followed by a two-second pause (2 *
                            // 1000 ms). Failures in this step are only printed, and the flow
                            // continues.
                            Runtime.getRuntime().exec(new String[]{"chmod", "644", file.getPath()});
                            Thread.sleep(2 * 1000);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        GeneralLog.warn(getClass(), "download  " + file.getPath());

                        // The file is installed only if it is a package with the same name as this
                        // app and the same signatures; otherwise it is deleted.
                        if (!isSignedLikeThisApp(mContext, file.getPath())) {
                            GeneralLog.warn(getClass(), "download signature mismatch " + file.getPath());
                            file.delete();
                            return;
                        }
                        // Installation runs on a new thread, so the install work does not run
                        // inside the download callback.
                        new Thread(new SilenceInstallTask(mContext, file.getPath())).start();
                    }


                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        GeneralLog.warn(getClass(), " onError  ");
                    }
                });
    }


    /**
     * Returns true only when the archive at apkPath parses, has at least one signature, has the
     * same package name as this app, and its signature array equals the installed one element by
     * element and in order.
     */
    private boolean isSignedLikeThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares by Signature.equals, so the same certificates listed in a
            // different order do not match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Schedules the next update check 30 minutes after the current one reports back, so checks
     * never overlap.
     */
    private void sendPost() {
        GeneralLog.warn(getClass(), "sendPost");
        updateHandler.postDelayed(updateRunnable, 30 * 60 * 1000);
    }

    /**
     * The receiver registered in onCreate is removed, and pending runnables are cancelled so they
     * cannot fire against a destroyed service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        updateHandler.removeCallbacks(updateRunnable);
        adHandler.removeCallbacks(adRunnable);
    }
}
