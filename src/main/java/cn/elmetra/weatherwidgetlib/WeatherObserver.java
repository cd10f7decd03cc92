/*
 * Turns each change notification of the content URI it is registered for into message 0 on the
 * handler it was built with.
 */
package cn.elmetra.weatherwidgetlib;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the weather observer URI for BaseWeatherView: each change sends its handler a message,
 * on which the views query the weather again.
 */
public class WeatherObserver extends ContentObserver {
    private final Handler mHandler;

    public WeatherObserver(Context context, Handler handler) {
        super(handler);
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Runs on that handler's thread, because super(handler) makes the system deliver onChange
        // through it.
        mHandler.sendEmptyMessage(0);
    }
}
