/*
 * Shows the current weather and a five-day strip in a horizontal layout. initView runs from the
 * base constructor, looks up every child view and applies the bundled font to the current
 * temperature. bindData then fills those views from a GeneralWeather, choosing the background and
 * icons through WeatherImgUtil with the HORIZONTAL shape. A null argument leaves every view
 * unchanged.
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

public class WeatherHorizontalView extends BaseWeatherView {

    /**
     * initView assigns these fields during the superclass constructor. Giving them initializers
     * here would run afterwards and overwrite the views already looked up.
     */
    ImageView mIvCurrent;
    TextView mTvCurrent;
    TextView mTvCurrentDescription;
    TextView mTvCurrentRange;
    TextView mTvTopDate;
    TextView mTvTopUpdate;
    TextView mTvTopLocation;
    TextView mTvDate1;
    TextView mTvDate2;
    TextView mTvDate3;
    TextView mTvDate4;
    TextView mTvDate5;
    TextView mTvDateRange1;
    TextView mTvDateRange2;
    TextView mTvDateRange3;
    TextView mTvDateRange4;
    TextView mTvDateRange5;
    ImageView mIvDate1;
    ImageView mIvDate2;
    ImageView mIvDate3;
    ImageView mIvDate4;
    ImageView mIvDate5;
    LinearLayout mLlBg;

    public WeatherHorizontalView(Context context) {
        super(context);
    }

    public WeatherHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化widget中的控件
     */
    @Override
    protected void initView() {
        // The font is loaded from assets on each initView call and applied only to the current
        // temperature.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Bold.otf");
        // Each lookup needs its id to exist in widget_weather_horizontal. A missing id leaves the
        // field null, and bindData would then throw.
        mLlBg = findViewById(R.id.ll_bg_horizontal);

        mTvTopLocation = findViewById(R.id.tv_top_location);
        mTvTopDate = findViewById(R.id.tv_top_date);
        mTvTopUpdate = findViewById(R.id.tv_top_update);

        mIvCurrent = findViewById(R.id.iv_current);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvCurrent.setTypeface(typeFace);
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
    protected void bindData(GeneralWeather gw) {
        if (gw != null) {
            // The horizontal table has no entries for codes 8, 10, 11 and 12. Those codes show the
            // sunny background, while the icon below still matches the code.
            mLlBg.setBackgroundResource(WeatherImgUtil.getWeatherBgByCode(WeatherImgUtil.WidgetShape.HORIZONTAL,gw.weatherIcon));
            mTvTopLocation.setText(gw.localizedName);
            mTvTopDate.setText(gw.day);
            mTvTopUpdate.setText(gw.updateTime);

            // A current temperature of 21 shows as "21°". The range below joins max and min with
            // one space, giving "28 19".
            mTvCurrent.setText(gw.currentTemperature + "°");
            mIvCurrent.setImageResource(WeatherImgUtil.getIconByType(gw.weatherIcon));
            mTvCurrentDescription.setText(gw.weatherText);
            mTvCurrentRange.setText(gw.max + " " + gw.min);

            // Entries 1 to 5 fill the five slots and entry 0 is never shown. The slots are filled
            // only when the list holds at least six items, and forecasts must be non-null whenever
            // gw is.
            if (gw.forecasts.size() > 5) {

                // When the list is too short, these views keep whatever they showed last.
                mTvDate1.setText(gw.forecasts.get(1).day);
                mTvDate2.setText(gw.forecasts.get(2).day);
                mTvDate3.setText(gw.forecasts.get(3).day);
                mTvDate4.setText(gw.forecasts.get(4).day);
                mTvDate5.setText(gw.forecasts.get(5).day);

                mIvDate1.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(1).weatherIcon));
                mIvDate2.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(2).weatherIcon));
                mIvDate3.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(3).weatherIcon));
                mIvDate4.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(4).weatherIcon));
                mIvDate5.setImageResource(WeatherImgUtil.getIconByType(gw.forecasts.get(5).weatherIcon));

                // Forecast ranges use three spaces, so a max of 28 and a min of 19 give "28   19".
                mTvDateRange1.setText(gw.forecasts.get(1).max + "   " + gw.forecasts.get(1).min);
                mTvDateRange2.setText(gw.forecasts.get(2).max + "   " + gw.forecasts.get(2).min);
                mTvDateRange3.setText(gw.forecasts.get(3).max + "   " + gw.forecasts.get(3).min);
                mTvDateRange4.setText(gw.forecasts.get(4).max + "   " + gw.forecasts.get(4).min);
                mTvDateRange5.setText(gw.forecasts.get(5).max + "   " + gw.forecasts.get(5).min);
            }
        }

    }

    @Override
    public int getLayoutRes() {
        // The base constructor inflates this layout into the view before initView runs.
        return R.layout.widget_weather_horizontal;
    }
}
