/*
 * An abstract base for weather widgets that inflate a layout, read the current weather from a
 * content provider and hand it to a subclass to display. The constructor reads the size
 * attributes, inflates getLayoutRes, calls initView and then doQuery once, all before any subclass
 * constructor body or field initializer runs. doQuery parses the provider's JSON into
 * GeneralWeather and passes the result to bindData. While the view is attached, an observer is
 * registered, and any message reaching mMsgHandler starts a new doQuery. UPDATE_FREQUENCY and
 * failCount are static, so every instance shares them.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.WeatherObserver;

import com.google.gson.Gson;

import java.util.List;

public abstract class BaseWeatherView extends LinearLayout {
    public final static String ACTION_JUMP_WEEKLY = "cn.elmetra.general.services.OPEN_WEEKLY";
    public final static String ACTION_JUMP_SEARCH = "cn.elmetra.general.services.OPEN_SEARCH";
    public final static String ACTION_QUERY_WEATHER = "cn.elmetra.general.services.QUERY_WREATHER";
    private static final String QUERY_AUTHORITY = "cn.elmetra.weather.query";
    private static final int MINUTE_MILLIS = 1000 * 60;
    private static final int DEFAULT_UPDATE_FREQUENCY = 5;
    private static final int MIN_UPDATE_FREQUENCY = 5;
    private static final int MAX_UPDATE_FREQUENCY = 720;
    /**
     * Minutes between reposts of weatherRunnable. Because it is static, the most recently
     * constructed view sets it for all views.
     */
    private static int UPDATE_FREQUENCY = 5;
    /**
     * A retry counter shared by all views. A returned row resets it to 0, and the query service is
     * requested only while it stays below 5.
     */
    private static int failCount = 1;
    boolean isFirstCreat = true;
    /**
     * One observer per view, built with its context and handler, so every view re-reads on a change.
     */
    WeatherObserver mWeatherObserver;
    /**
     * Text sizes in pixels from the WeatherView attributes, or -1 when absent. They are set before
     * initView runs, so subclasses can apply them there.
     */
    protected int city_size = -1;
    protected int temp_size = -1;
    protected int day_size = -1;
    /**
     * Field initializers run before the constructor body, so this handler exists when the
     * constructor calls doQuery. The no-argument Handler binds to the constructing thread's
     * Looper.
     */
    private Handler mMsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.e("BaseWeatherView ", getClass().getSimpleName() + "handleMessage ");
            doQuery();
        }

    };

    Runnable weatherRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("BaseWeatherView ", "weatherRunnable ");
            // Each run reposts itself. With UPDATE_FREQUENCY 30, the delay is 30 * 60000 =
            // 1,800,000 ms.
            mMsgHandler.postDelayed(this, UPDATE_FREQUENCY * MINUTE_MILLIS);
        }
    };

    /**
     * 刷新界面
     */
    public void doQuery() {
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri uri = Uri.parse("content://" + QUERY_AUTHORITY + "/query");
        String[] projection = {"forecasts"};
        Cursor c = null;
        GeneralWeather weather = null;
        try {
            c = contentResolver.query(uri, projection, null, null, null);
            // Only the first row's forecasts column is read. A null or empty cursor leaves weather
            // null, and bindData still runs with null, so subclasses must accept it.
            if (null != c && c.moveToNext()) {
                failCount = 0;
                String jsonResult = c.getString(c.getColumnIndex("forecasts"));
                Gson gson = new Gson();
                weather = gson.fromJson(jsonResult, GeneralWeather.class);
                Log.e("doQuery ", "weather " + weather);
            }
            bindData(weather);
        } catch (Exception e) {
            // Any exception counts as a failed query, including one thrown by a subclass's
            // bindData. Example: after a success sets the count to 0, four failures raise it to 1
            // through 4 and each one requests the service. The fifth failure makes it 5, and
            // requests stop until a row is read again.
            Log.e("doQuery ", "cursor " + e.toString());
            failCount++;
            if (failCount < 5) {
                try {
                    // createIntent returns null unless exactly one service matches. Any exception
                    // from this call is only logged.
                    getContext().startService(createIntent(getContext(), BaseWeatherView.ACTION_QUERY_WEATHER));
                } catch (Exception e1) {
                    Log.e("doQuery ", "getContext().startService " + e1.toString());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The view observes the weather while it is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is created once and reused, so each attach after a detach registers the
        // same instance again.
        registerContentObservers(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(mWeatherObserver);
    }

    public BaseWeatherView(Context context) {
        this(context, null);
    }

    private void registerContentObservers(Context context) {
        Log.e("BaseWeatherView ", "registerContentObservers ");
        try {
            if (mWeatherObserver == null) {
                mWeatherObserver = new WeatherObserver(context, mMsgHandler);
            }
            Uri observerUri = Uri.parse("content://cn.elmetra.weather.observer/query");
            // notifyForDescendants is true, so changes to URIs below this path are reported too. A
            // failure here is logged, and the view then gets no change updates.
            context.getContentResolver().registerContentObserver(observerUri, true, mWeatherObserver);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    public BaseWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleTypedArray(context, attrs);
        initLayout(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.weather);
        // A missing attribute reads as 0. Values outside 5 to 720 fall back to 5: for example, 3
        // or 1000 become 5, while 60 is kept.
        int frequency = a.getInt(R.styleable.weather_frequency, 0);
        if (frequency < MIN_UPDATE_FREQUENCY || frequency > MAX_UPDATE_FREQUENCY) {
            UPDATE_FREQUENCY = DEFAULT_UPDATE_FREQUENCY;
        } else {
            UPDATE_FREQUENCY = frequency;
        }
        a.recycle();
        Log.e("doQuery ", "UPDATE_FREQUENCY " + UPDATE_FREQUENCY);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutRes(), this);
        initView();
        if (isFirstCreat) {
            isFirstCreat = false;
            doQuery();
        }
    }

    /**
     * With no attributes, all three sizes stay at -1.
     */
    protected void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WeatherView);
        city_size = a.getDimensionPixelSize(R.styleable.WeatherView_city_size, -1);
        temp_size = a.getDimensionPixelSize(R.styleable.WeatherView_temp_size, -1);
        day_size = a.getDimensionPixelSize(R.styleable.WeatherView_day_size, -1);
        a.recycle();
    }

    protected abstract void bindData(GeneralWeather gw);

    protected abstract void initView();

    protected abstract int getLayoutRes();

    public static Intent createIntent(Context context, String action) {
        // Resolve the action to an explicit service intent
        Intent implicitIntent = new Intent(action);
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(implicitIntent, 0);
        // Make sure we only have one result
        if (services == null || services.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = services.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Now make an intent with our explicit service
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
