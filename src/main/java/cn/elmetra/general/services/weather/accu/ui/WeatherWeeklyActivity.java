/*
 * Shows one location's current weather and a seven-day strip read from a content provider. Each
 * onResume registers a WeatherObserver built around mMsgHandler and then runs doQuery, and onPause
 * unregisters it. doQuery reads a JSON "forecasts" column from the query URI, parses it with Gson
 * into GeneralWeather and passes it to bindData, which fills the views that initView looked up in
 * onCreate. When the query fails, createIntent resolves ACTION_QUERY_WEATHER to a single service
 * and the activity starts it. The search row opens AccuSearchActivity.
 */
package cn.elmetra.general.services.weather.accu.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.general.services.R;
import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.WeatherObserver;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

import com.google.gson.Gson;

import java.util.List;

public class WeatherWeeklyActivity extends Activity {

	/**
	 * These view fields stay null until initView runs in onCreate, and bindData dereferences them,
	 * so data can only be bound after onCreate.
	 */
	TextView mTvTopLocation;
	TextView mTvTopDate;
	TextView mTvTopUpdate;
	ImageView mIvCurrent;
	TextView mTvCurrent;
	TextView mTvCurrentDescription;
	TextView mTvCurrentRange;
	LinearLayout mLlSearch;
	TextView mTvDate1;
	TextView mTvDate2;
	TextView mTvDate3;
	TextView mTvDate4;
	TextView mTvDate5;
	TextView mTvDate6;
	TextView mTvDate7;
	ImageView mIvDate1;
	ImageView mIvDate2;
	ImageView mIvDate3;
	ImageView mIvDate4;
	ImageView mIvDate5;
	ImageView mIvDate6;
	ImageView mIvDate7;
	TextView mTvDateRange1;
	TextView mTvDateRange2;
	TextView mTvDateRange3;
	TextView mTvDateRange4;
	TextView mTvDateRange5;
	TextView mTvDateRange6;
	TextView mTvDateRange7;
	LinearLayout mLlBg;

	private static final String CONTENT_URI = "cn.elmetra.weather.query";

	/**
	 * Action string that createIntent resolves to one service component before doQuery starts that
	 * service.
	 */
	public static final String ACTION_QUERY_WEATHER = "cn.elmetra.general.services.QUERY_WREATHER";

	// Re-queries the weather whenever the observer reports a change
	private Handler mMsgHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			doQuery();

		};
	};
	/**
	 * Replaced by a new instance on every resume; onPause unregisters whichever instance is held
	 * at that moment.
	 */
	WeatherObserver mWeatherObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_weekly);

		initView();
		findViewById(R.id.ll_search).requestFocus();
		// Returning from AccuSearchActivity goes through onResume again, so the screen is re-read
		// from the provider.
		findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("WeatherWeeklyActivity", "ll_search");
				Intent intent = new Intent(WeatherWeeklyActivity.this, AccuSearchActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Listens on the observer authority, which differs from the query authority doQuery reads; the
	 * true flag also reports changes on URIs below /query.
	 */
	private void registerContentObservers() {
        mWeatherObserver = new WeatherObserver(this, mMsgHandler);
        Uri uri = Uri.parse("content://cn.elmetra.weather.observer/query");
        getContentResolver().registerContentObserver(uri, true,
                mWeatherObserver);
    }
	
	protected void onResume() {
		super.onResume();
		Log.e("onResume","onResume");
		// Registered on each resume, as onPause unregisters it.
		registerContentObservers();
		// Queries right after registering, because changes made while paused reach no observer and
		// would otherwise not be shown.
		doQuery();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        if (mWeatherObserver != null) {
            getContentResolver().unregisterContentObserver(
                    mWeatherObserver);
        }
    }

	@Override
	public void onBackPressed() {
        // Same URI the observer listens on; the notification is sent before super.onBackPressed(),
        // while this activity is still resumed and registered.
        Uri uri = Uri.parse("content://cn.elmetra.weather.observer/query");
        getContentResolver().notifyChange(uri, null);
        Log.d("WeatherWeeklyActivity ","onBackPressed ");
		super.onBackPressed();
	}
	
	/**
	 * Each id must exist in activity_weather_weekly. Slots 1 to 7 of the date, icon and range
	 * views match forecast entries 1 to 7 in bindData.
	 */
	private void initView() {
		mLlBg = (LinearLayout) findViewById(R.id.ll_bg_square);
		mTvTopLocation = (TextView) findViewById(R.id.tv_top_location);
		mTvTopDate = (TextView) findViewById(R.id.tv_top_date);
		mTvTopUpdate = (TextView) findViewById(R.id.tv_top_update);
		mIvCurrent = (ImageView) findViewById(R.id.iv_current);
		mTvCurrent = (TextView) findViewById(R.id.tv_current);
		mTvCurrentDescription = (TextView) findViewById(R.id.tv_current_description);
		mTvCurrentRange = (TextView) findViewById(R.id.tv_current_range);
		mTvDate1 = (TextView) findViewById(R.id.tv_date_1);
		mTvDate2 = (TextView) findViewById(R.id.tv_date_2);
		mTvDate3 = (TextView) findViewById(R.id.tv_date_3);
		mTvDate4 = (TextView) findViewById(R.id.tv_date_4);
		mTvDate5 = (TextView) findViewById(R.id.tv_date_5);
		mTvDate6 = (TextView) findViewById(R.id.tv_date_6);
		mTvDate7 = (TextView) findViewById(R.id.tv_date_7);
		mIvDate1 = (ImageView) findViewById(R.id.iv_date_1);
		mIvDate2 = (ImageView) findViewById(R.id.iv_date_2);
		mIvDate3 = (ImageView) findViewById(R.id.iv_date_3);
		mIvDate4 = (ImageView) findViewById(R.id.iv_date_4);
		mIvDate5 = (ImageView) findViewById(R.id.iv_date_5);
		mIvDate6 = (ImageView) findViewById(R.id.iv_date_6);
		mIvDate7 = (ImageView) findViewById(R.id.iv_date_7);
		mTvDateRange1 = (TextView) findViewById(R.id.tv_date_range_1);
		mTvDateRange2 = (TextView) findViewById(R.id.tv_date_range_2);
		mTvDateRange3 = (TextView) findViewById(R.id.tv_date_range_3);
		mTvDateRange4 = (TextView) findViewById(R.id.tv_date_range_4);
		mTvDateRange5 = (TextView) findViewById(R.id.tv_date_range_5);
		mTvDateRange6 = (TextView) findViewById(R.id.tv_date_range_6);
		mTvDateRange7 = (TextView) findViewById(R.id.tv_date_range_7);
	}

	/**
	 * Reads only the first row of the cursor. If the cursor is null or empty, weather stays null,
	 * bindData changes nothing, and the views keep their previous content. An exception from the
	 * query, the Gson parse or bindData itself goes to the catch below.
	 */
	private void doQuery() {
		Log.e("doQuery--- ", "weather doQuery");
		ContentResolver resolver = getContentResolver();
		String forecasts;
		GeneralWeather weather = null;
		Uri uri = Uri.parse("content://cn.elmetra.weather.query/query");
		// The whole weather record is stored as one JSON string in this single column.
		final String[] PROJECTION = { "forecasts" };
		try {
			Cursor cursor = resolver.query(uri, PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				forecasts = cursor.getString(cursor.getColumnIndex("forecasts"));
				Gson gson = new Gson();
				// Gson fills GeneralWeather fields whose names match the JSON keys, for example a
				// "localizedName" key fills weather.localizedName.
				weather = gson.fromJson(forecasts, GeneralWeather.class);
				Log.e("doQuery---- ", "weather " + weather);
			}
			// Closing before bindData means the cursor is already released if binding throws.
			if (cursor != null) {
				cursor.close();
			}
			bindData(weather);
		} catch (Exception e) {
			// Provider unavailable: ask the weather service to refresh
			Log.e("doQuery ", "cursor " + e.toString());
			try {
				// Has its own try so that a failure to start the service is only logged and
				// doQuery returns normally.
				startService(createIntent(this, ACTION_QUERY_WEATHER));
			} catch (Exception e2) {
				Log.e("doQuery ", "getContext().startService " + e2.toString());
			}
		}
	}

	/**
	 * Asks the package manager which services answer the action. Only when exactly one matches
	 * does it return a copy of the intent pinned to that service's package and class. With none or
	 * several matches it returns null. For example, one match in package p with class p.S gives an
	 * intent with this action and component p/p.S.
	 */
	public static Intent createIntent(Context context, String action) {

		Intent intent = new Intent(action);
		Intent intentWeather = null;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
		if (resolveInfo == null || resolveInfo.size() != 1) {
			return null;
		}
		ResolveInfo resolved = resolveInfo.get(0);
		String packageName = resolved.serviceInfo.packageName;
		String className = resolved.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		intentWeather = new Intent(intent);
		intentWeather.setComponent(component);
		return intentWeather;
	}

	/**
	 * A null weather leaves every view untouched. The background and the main icon both derive
	 * from weather.weatherIcon through WeatherImgUtil. The current temperature gains a degree
	 * sign, so 21 shows as 21°. The range puts max before min with two spaces, so max 25 and min
	 * 18 show as "25  18".
	 */
	private void bindData(GeneralWeather weather) {
		Log.e("doQuery ", "weather bindData");
		if (weather != null) {
			mLlBg.setBackgroundResource(WeatherImgUtil.getWeatherBgByCode(WeatherImgUtil.WidgetShape.SVT, weather.weatherIcon));
			mTvTopLocation.setText(weather.localizedName);
			mTvTopUpdate.setText(weather.updateTime);
			mTvCurrent.setText(weather.currentTemperature + "°");
			mIvCurrent.setImageResource(WeatherImgUtil.getIconByType(weather.weatherIcon));
			mTvCurrentDescription.setText(weather.weatherText);
			mTvCurrentRange.setText(weather.max + "  " + weather.min);
			// The seven date slots read forecast entries 1 through 7, so entry 0 is never shown.
			// With fewer than eight entries the date slots are left as they are.
			if (weather.forecasts.size() > 7) {
				// Slot n takes forecasts.get(n): first the day label, then the icon mapped by
				// getIconByType, then the range.
				mTvDate1.setText(weather.forecasts.get(1).day);
				mTvDate2.setText(weather.forecasts.get(2).day);
				mTvDate3.setText(weather.forecasts.get(3).day);
				mTvDate4.setText(weather.forecasts.get(4).day);
				mTvDate5.setText(weather.forecasts.get(5).day);
				mTvDate6.setText(weather.forecasts.get(6).day);
				mTvDate7.setText(weather.forecasts.get(7).day);
				mIvDate1.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(1).weatherIcon));
				mIvDate2.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(2).weatherIcon));
				mIvDate3.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(3).weatherIcon));
				mIvDate4.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(4).weatherIcon));
				mIvDate5.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(5).weatherIcon));
				mIvDate6.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(6).weatherIcon));
				mIvDate7.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(7).weatherIcon));
				// Forecast ranges also put max first, but with three spaces, so max 25 and min 18
				// give "25   18".
				mTvDateRange1.setText(weather.forecasts.get(1).max + "   " + weather.forecasts.get(1).min);
				mTvDateRange2.setText(weather.forecasts.get(2).max + "   " + weather.forecasts.get(2).min);
				mTvDateRange3.setText(weather.forecasts.get(3).max + "   " + weather.forecasts.get(3).min);
				mTvDateRange4.setText(weather.forecasts.get(4).max + "   " + weather.forecasts.get(4).min);
				mTvDateRange5.setText(weather.forecasts.get(5).max + "   " + weather.forecasts.get(5).min);
				mTvDateRange6.setText(weather.forecasts.get(6).max + "   " + weather.forecasts.get(6).min);
				mTvDateRange7.setText(weather.forecasts.get(7).max + "   " + weather.forecasts.get(7).min);
			}
		}
	}
}
