/*
 * Shows a square weather card with a background picked from the current weather code and a header
 * with location, date and update time. Below that come the current temperature in a bold condensed
 * font, its icon, description and max/min pair, and a five-day forecast row. getLayoutRes names
 * the layout, initView looks up every view into fields and sets the font, and bindData writes one
 * GeneralWeather into them. initView must therefore run first, or the setters act on null fields.
 * A null weather leaves the card exactly as it was.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

public class WeatherSquareView extends BaseWeatherView {
    TextView mTvTopLocation;
    TextView mTvTopDate;
    TextView mTvTopUpdate;
    ImageView mIvCurrent;
    TextView mTvCurrent;
    TextView mTvCurrentDescription;
    TextView mTvCurrentRange;
    TextView mTvDate1;
    TextView mTvDate2;
    TextView mTvDate3;
    TextView mTvDate4;
    TextView mTvDate5;
    ImageView mIvDate1;
    ImageView mIvDate2;
    ImageView mIvDate3;
    ImageView mIvDate4;
    ImageView mIvDate5;
    TextView mTvDateRange1;
    TextView mTvDateRange2;
    TextView mTvDateRange3;
    TextView mTvDateRange4;
    TextView mTvDateRange5;
    /**
     * Root of the card; its background drawable is replaced on every non-null bind.
     */
    LinearLayout mLlBg;

    public WeatherSquareView(Context context) {
        super(context);
    }

    public WeatherSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Loaded from the library's assets each time initView runs and applied only to the
        // current-temperature text.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Bold.otf");
        mLlBg = findViewById(R.id.ll_bg_square);
        mTvTopLocation = findViewById(R.id.tv_top_location);
        mTvTopDate = findViewById(R.id.tv_top_date);
        mTvTopUpdate = findViewById(R.id.tv_top_update);
        mIvCurrent = findViewById(R.id.iv_current);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvCurrent.setTypeface(tf);
        mTvCurrentDescription = findViewById(R.id.tv_current_description);
        mTvCurrentRange = findViewById(R.id.tv_current_range);
        mTvDate1 = findViewById(R.id.tv_date_1);
        mTvDate2 = findViewById(R.id.tv_date_2);
        mTvDate3 = findViewById(R.id.tv_date_3);
        mTvDate4 = findViewById(R.id.tv_date_4);
        mTvDate5 = findViewById(R.id.tv_date_5);
        mIvDate1 = findViewById(R.id.iv_date_1);
        mIvDate2 = findViewById(R.id.iv_date_2);
        mIvDate3 = findViewById(R.id.iv_date_3);
        mIvDate4 = findViewById(R.id.iv_date_4);
        mIvDate5 = findViewById(R.id.iv_date_5);
        mTvDateRange1 = findViewById(R.id.tv_date_range_1);
        mTvDateRange2 = findViewById(R.id.tv_date_range_2);
        mTvDateRange3 = findViewById(R.id.tv_date_range_3);
        mTvDateRange4 = findViewById(R.id.tv_date_range_4);
        mTvDateRange5 = findViewById(R.id.tv_date_range_5);
    }

    @Override
    protected void bindData(GeneralWeather generalWeather) {
        if (generalWeather != null) {
            // The background and the current icon both derive from the same weatherIcon code, one
            // through getWeatherBgByCode with the SQUARE key and one through getIconByType.
            mLlBg.setBackgroundResource(WeatherImgUtil.getWeatherBgByCode(WeatherImgUtil.WidgetShape.SQUARE, generalWeather.weatherIcon));
            mTvTopLocation.setText(generalWeather.localizedName);
            mTvTopDate.setText(generalWeather.day);
            mTvTopUpdate.setText(generalWeather.updateTime);
            // The temperature gets only a trailing degree sign, e.g. 23 shows as "23°".
            mTvCurrent.setText(generalWeather.currentTemperature + "°");
            mIvCurrent.setImageResource(WeatherImgUtil.getIconByType(generalWeather.weatherIcon));
            mTvCurrentDescription.setText(generalWeather.weatherText);
            // Today's pair is joined by two spaces, e.g. "28  19", while the forecast rows below
            // use three.
            mTvCurrentRange.setText(generalWeather.max + "  " + generalWeather.min);
            // Forecast entries 1..5 are shown, so at least six are needed
            if(generalWeather.forecasts.size()>5) {
                // Entry 0 is not shown in the row, only the five after it. If the list has five or
                // fewer entries, the whole row is skipped and keeps what an earlier bind put
                // there, while the header and current block above are still updated.
                mTvDate1.setText(generalWeather.forecasts.get(1).day);
                mTvDate2.setText(generalWeather.forecasts.get(2).day);
                mTvDate3.setText(generalWeather.forecasts.get(3).day);
                mTvDate4.setText(generalWeather.forecasts.get(4).day);
                mTvDate5.setText(generalWeather.forecasts.get(5).day);
                // Each small icon uses its own entry's weatherIcon code, so the row can differ
                // from the current icon.
                mIvDate1.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(1).weatherIcon));
                mIvDate2.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(2).weatherIcon));
                mIvDate3.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(3).weatherIcon));
                mIvDate4.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(4).weatherIcon));
                mIvDate5.setImageResource(WeatherImgUtil.getIconByType(generalWeather.forecasts.get(5).weatherIcon));
                // Each range reads max then min of the same entry, e.g. max 30 and min 21 give "30
                // 21".
                mTvDateRange1.setText(generalWeather.forecasts.get(1).max + "   " + generalWeather.forecasts.get(1).min);
                mTvDateRange2.setText(generalWeather.forecasts.get(2).max + "   " + generalWeather.forecasts.get(2).min);
                mTvDateRange3.setText(generalWeather.forecasts.get(3).max + "   " + generalWeather.forecasts.get(3).min);
                mTvDateRange4.setText(generalWeather.forecasts.get(4).max + "   " + generalWeather.forecasts.get(4).min);
                mTvDateRange5.setText(generalWeather.forecasts.get(5).max + "   " + generalWeather.forecasts.get(5).min);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_weather_square;
    }
}
