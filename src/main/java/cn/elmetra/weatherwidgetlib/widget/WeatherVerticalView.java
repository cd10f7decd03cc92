/*
 * Fills a tall weather card with the current conditions and the three forecast days that follow.
 * initView looks up every child view of the inflated layout, and bindData then writes the weather
 * fields into those views, so bindData depends on initView having run. The background comes from
 * the current icon code for the vertical shape. Each icon image comes from the icon code of the
 * current weather or of its forecast entry.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.weatherwidgetlib.GeneralWeather;
import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

public class WeatherVerticalView extends BaseWeatherView {

    LinearLayout mLlBg;
    TextView mTvTopLocation;
    TextView mTvTopUpdate;
    ImageView mIvCurrent;
    TextView mTvCurrent;
    TextView mTvCurrentDay;
    TextView mTvCurrentDate;
    TextView mTvCurrentDescription;
    TextView mTvCurrentRange;
    TextView mTvDate1;
    TextView mTvDate2;
    TextView mTvDate3;
    ImageView mIvDate1;
    ImageView mIvDate2;
    ImageView mIvDate3;
    TextView mTvDateRange1;
    TextView mTvDateRange2;
    TextView mTvDateRange3;

    public WeatherVerticalView(Context context) {
        super(context);
    }

    public WeatherVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData(GeneralWeather weather) {
        // A null weather leaves every view showing what it showed before.
        if (weather != null) {
            mLlBg.setBackgroundResource(WeatherImgUtil.getWeatherBgByCode(WeatherImgUtil.WidgetShape.VERTICAL, weather.weatherIcon));
            mTvTopLocation.setText(weather.localizedName);
            mTvTopUpdate.setText(weather.updateTime);
            mTvCurrent.setText(weather.currentTemperature);
            mIvCurrent.setImageResource(WeatherImgUtil.getIconByType(weather.weatherIcon));

            Log.e("e", weather.day + "");
            // Expects weather.day to split on single spaces into at least three parts. The first
            // part goes to the day view, and the second and third, joined by two spaces, go to the
            // date view, so "A B C" shows "A" and "B  C". Fewer parts make the index reads throw
            // ArrayIndexOutOfBoundsException.
            String day[] = weather.day.split(" ");
            mTvCurrentDay.setText(day[0]);
            mTvCurrentDate.setText(day[1] + "  " + day[2]);

            mTvCurrentDescription.setText(weather.weatherText);
            mTvCurrentRange.setText(weather.max + "      " + weather.min);

            // The three slots show forecast entries 1 to 3 and skip entry 0, so at least four
            // entries are needed. With three or fewer, all three slots keep whatever they showed
            // before.
            if (weather.forecasts.size() > 3) {
                mTvDate1.setText(weather.forecasts.get(1).day);
                mTvDate2.setText(weather.forecasts.get(2).day);
                mTvDate3.setText(weather.forecasts.get(3).day);

                mIvDate1.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(1).weatherIcon));
                mIvDate2.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(2).weatherIcon));
                mIvDate3.setImageResource(WeatherImgUtil.getIconByType(weather.forecasts.get(3).weatherIcon));

                mTvDateRange1.setText(weather.forecasts.get(1).max + "   " + weather.forecasts.get(1).min);
                mTvDateRange2.setText(weather.forecasts.get(2).max + "   " + weather.forecasts.get(2).min);
                mTvDateRange3.setText(weather.forecasts.get(3).max + "   " + weather.forecasts.get(3).min);
            }

        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_wearher_vertical;
    }

    @Override
    protected void initView() {
        //大TextView处，使用BOLD字体
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Bold.otf");

        mLlBg = findViewById(R.id.ll_bg_vertical);
        mTvTopLocation = findViewById(R.id.tv_top_location);
        mTvTopUpdate = findViewById(R.id.tv_top_update);
        mIvCurrent = findViewById(R.id.iv_current);
        mTvCurrent = findViewById(R.id.tv_current);
        // Only the current-temperature text gets the bold asset font, and the font is read from
        // assets again on every initView call.
        mTvCurrent.setTypeface(typeFace);
        mTvCurrentDay = findViewById(R.id.tv_current_day);
        mTvCurrentDate = findViewById(R.id.tv_current_date);
        mTvCurrentDescription = findViewById(R.id.tv_current_description);
        mTvCurrentRange = findViewById(R.id.tv_current_range);
        mTvDate1 = findViewById(R.id.tv_date_1);
        mTvDate2 = findViewById(R.id.tv_date_2);
        mTvDate3 = findViewById(R.id.tv_date_3);
        mIvDate1 = findViewById(R.id.iv_date_1);
        mIvDate2 = findViewById(R.id.iv_date_2);
        mIvDate3 = findViewById(R.id.iv_date_3);
        mTvDateRange1 = findViewById(R.id.tv_date_range_1);
        mTvDateRange2 = findViewById(R.id.tv_date_range_2);
        mTvDateRange3 = findViewById(R.id.tv_date_range_3);
    }
}
